/*
 * Hosts the three tab screens inside one window using ActivityGroup's LocalActivityManager. Each
 * tab's activity is started under its index as id, and its window's decor view is placed in the
 * content frame. A static instance lets other screens switch tabs through selectTab; onDestroy
 * clears it only while it still refers to this object. The tab buttons, the starting intent and
 * later intents all go through showTab.
 */
package service.wlkj.cn.hoswholeservice.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zunyi.school.R;

import service.wlkj.cn.hoswholeservice.activity.message.MessageCenterActivity;
import service.wlkj.cn.hoswholeservice.activity.tabhome.TabHomeActivity;
import service.wlkj.cn.hoswholeservice.popup.PermissionManager;

/**
 * Main screen: the home, message and mine screens as tabs (0, 1, 2) above a tab bar. The int
 * extra "index" picks the tab shown at start and when the screen is opened again.
 */
public class TabMainActivity extends ActivityGroup {

    /**
     * The order matches the tab buttons in onCreate and the index values. index is used directly
     * as an array index, so values outside 0 to 2 throw ArrayIndexOutOfBoundsException.
     */
    private static final Class<?>[] TAB_SCREENS = {
            TabHomeActivity.class, MessageCenterActivity.class, MyActivity.class};

    /** The running instance, for selectTab. */
    private static TabMainActivity instance;

    private FrameLayout content;
    private TextView[] tabs;

    /** Shows tab index (0 home, 1 messages, 2 mine) on the running main screen, if there is one. */
    public static void selectTab(int index) {
        if (instance != null) {
            instance.showTab(index);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_main);
        instance = this;
        content = findViewById(R.id.fl_tab_content);
        tabs = new TextView[]{findViewById(R.id.tv_tab_home),
                findViewById(R.id.tv_tab_message), findViewById(R.id.tv_tab_mine)};
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local so each listener keeps its own index rather than the loop
            // variable.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        showTab(getIntent().getIntExtra("index", 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras. A new intent
        // without "index" keeps the current tab.
        setIntent(intent);
        if (intent.hasExtra("index")) {
            showTab(intent.getIntExtra("index", 0));
        }
    }

    /** Starts (or brings back) the tab's screen and puts its window into the content area. */
    private void showTab(int index) {
        Intent intent = new Intent(this, TAB_SCREENS[index]);
        // The id is the index and the intent names the same class each time, so
        // LocalActivityManager hands back the running tab activity's window instead of creating it
        // again.
        View screen = getLocalActivityManager().startActivity(String.valueOf(index), intent).getDecorView();
        // Only the chosen tab's window is attached; the other tab activities stay alive in the
        // manager.
        content.removeAllViews();
        content.addView(screen, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.registra_by_hos_normal_color : R.color.black));
        }
    }

    /** The tabs' permission requests come back to this host. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if no newer main screen has already replaced it, so
        // selectTab keeps reaching that newer one.
        if (instance == this) {
            instance = null;
        }
    }
}
