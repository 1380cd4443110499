/*
 * Checks the splash and TabMainActivity against the ApiServer. The tests cover skipping the
 * splash, a push notification that opens the message tab, switching tabs by tap, by a static call
 * and by an intent extra, the home list's load failure and pull-to-refresh, and the login gate in
 * front of service tiles, hot departments and the more link, which each open a web page. Helpers
 * find views by their shown text and tap the nearest clickable ancestor, tell which tab activity
 * fills the tab frame, and pull the refresh layout with real touch events; AppTestBase supplies
 * the server, the login and the looper polling.
 */
package service.wlkj.cn.hoswholeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hooyee.getui.GetuiIntentService;
import com.zunyi.school.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;

import service.wlkj.cn.hoswholeservice.activity.LoginActivity;
import service.wlkj.cn.hoswholeservice.activity.MyActivity;
import service.wlkj.cn.hoswholeservice.activity.TabMainActivity;
import service.wlkj.cn.hoswholeservice.activity.message.MessageCenterActivity;
import service.wlkj.cn.hoswholeservice.activity.tabhome.TabHomeActivity;
import service.wlkj.cn.hoswholeservice.utils.AppConfig;

/** Issue 4: the splash, the tab bar and the home tab's data, tiles and hot departments. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h900dp-xhdpi")
public class HomeTabTest extends AppTestBase {

    /** The home list as the stand-in's data gives it: top grid in topOrder, hot departments, bottom grid. */
    private static final String HOME_LIST = "当天挂号\n预约挂号\n门诊缴费\n预约取号\n报告查询\n住院服务\n电子病历\n满意度调查\n"
            + "热门科室\n更多\n内科\n外科\n儿科\n妇产科\n眼科\n口腔科\n皮肤科\n中医科\n"
            + "医院微站\n医院介绍与新闻\n就医指南\n就诊流程与楼层分布\n智能导诊\n按症状推荐科室\n";


    /**
     * Builds a fresh TabMainActivity from the given intent, as a launcher or a notification would,
     * and sets it up.
     */
    private static TabMainActivity openMain(Intent intent) {
        return Robolectric.buildActivity(TabMainActivity.class, intent).setup().get();
    }

    private static Activity home(TabMainActivity main) {
        // Tab activities live in the LocalActivityManager under ids 0, 1 and 2, and 0 is the home
        // tab.
        return main.getLocalActivityManager().getActivity("0");
    }

    private static View homeList(TabMainActivity main) {
        View list = home(main).findViewById(R.id.rv_content);
        // The two texts come late in the hot-department and bottom-grid parts of HOME_LIST, so
        // their presence means the list is filled.
        idleUntil("the home data", () -> screenText(list).contains("中医科") && screenText(list).contains("智能导诊"));
        return list;
    }

    /** The tab screen whose window is shown above the tab bar, and checks that only its tab is marked. */
    private static Class<?> shownTab(TabMainActivity main) {
        // The tab frame holds the decor view of whichever tab activity is shown, so comparing it
        // with each tab's decor view tells which tab it is.
        View shown = ((ViewGroup) main.findViewById(R.id.fl_tab_content)).getChildAt(0);
        int[] tabs = {R.id.tv_tab_home, R.id.tv_tab_message, R.id.tv_tab_mine};
        for (int i = 0; i < 3; i++) {
            Activity screen = main.getLocalActivityManager().getActivity(String.valueOf(i));
            if (screen != null && screen.getWindow().getDecorView() == shown) {
                for (int j = 0; j < 3; j++) {
                    // Only the shown tab's label may be selected, so any mismatch fails here
                    // before a class is returned.
                    assertEquals("tab " + j + " marked", i == j, main.findViewById(tabs[j]).isSelected());
                }
                return screen.getClass();
            }
        }
        // Returns null when no created tab owns the shown view.
        return null;
    }

    /** Taps the shown text as a finger would: the nearest view from it upwards that takes clicks. */
    private static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no \"" + text + "\" on the screen", view);
        // Walks up the parents until one has a click listener; the text must have such an
        // ancestor, or the walk runs past the root and fails.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // contentEquals compares characters, so styled or spanned text matches a plain string; the
        // first match in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A finger pulling the list down from its top starts the spinner; the layout tells its listener when
     * the spinner's view animation ends, which Robolectric's animation runner doesn't report to the view.
     */
    private static void pullDown(SwipeRefreshLayout layout) throws Exception {
        // All events share one down time, and event times step 100 ms per move up to 900 ms at
        // release.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // Down at y 50, then moves every 100 px up to 800, and release there: a pull long enough
        // for the assertion below to see the spinner.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        for (int y = 100; y <= 800; y += 100) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 800, 0));
        assertTrue("spinner", layout.isRefreshing());
        // mListener is the layout's private refresh listener; calling onRefresh directly does what
        // the animation-end callback would do.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static String closedPort() throws Exception {
        // The socket is closed on return, which leaves a port with no listener, so requests to it
        // are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/index.php";
        }
    }

    private static Intent nextStarted(Activity activity) {
        // getNextStartedActivity consumes the intent, so each started screen is seen only once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started", next);
        return next;
    }

    private static Intent awaitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent it consumed, since a local variable used in a
        // lambda must be effectively final.
        idleUntil("a started screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void assertLoginGate(Intent intent) {
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The default of 0 makes a missing extra fail, because 2 is required.
        assertEquals(2, intent.getIntExtra("set_tab_after_login", 0));
    }

    private static void assertWebView(Intent intent, String url) {
        assertEquals(CommonWebView.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
    }

    @Test
    public void splashShowsImageButtonOpensMainAndPushNotifies() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ImageView image = splash.findViewById(R.id.iv_img);
        // The image arrives after setup, so the test waits until a drawable is set.
        idleUntil("the splash image", () -> image.getDrawable() != null);

        splash.findViewById(R.id.button).performClick();
        assertEquals(TabMainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue("skipping leaves the splash", splash.isFinishing());
        // 2.5 s of wall-clock time lets any pending splash timer fire, and it must not start a
        // second main screen.
        long timerDone = System.currentTimeMillis() + 2500;
        idleUntil("the splash timer's time", () -> System.currentTimeMillis() > timerDone);
        assertNull("the timer opens no second main screen", shadowOf(splash).getNextStartedActivity());

        // A JSON payload with a title and content, delivered as the push service would; the
        // content must become the notification's text.
        GetuiIntentService.deliverMessage("{\"title\":\"新消息\",\"content\":\"您的报告已出\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10);
        assertNotNull("push notification", shown);
        assertEquals("您的报告已出", shadowOf(shown).getContentText().toString());
        // The saved intent is what tapping the notification would launch, and opening the main
        // screen with it must show the message tab.
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MessageCenterActivity.class, shownTab(openMain(tapped)));
    }

    @Test
    public void tabBarSelectTabAndIndexExtraChooseTheTab() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<TabMainActivity> controller =
                Robolectric.buildActivity(TabMainActivity.class, new Intent(app, TabMainActivity.class)).setup();
        TabMainActivity main = controller.get();
        assertEquals(TabHomeActivity.class, shownTab(main));
        Activity home = home(main);

        // Tabs are switched by tapping their labels in the tab bar, then by
        // TabMainActivity.selectTab, then by an index extra on a new intent.
        tap(main.getWindow().getDecorView(), "我的");
        assertEquals(MyActivity.class, shownTab(main));
        tap(main.getWindow().getDecorView(), "消息");
        assertEquals(MessageCenterActivity.class, shownTab(main));
        tap(main.getWindow().getDecorView(), "首页");
        assertEquals(TabHomeActivity.class, shownTab(main));
        // assertSame shows the home activity instance outlived switching away and back.
        assertSame("the home screen is kept, not started again", home, home(main));

        TabMainActivity.selectTab(2);
        assertEquals(MyActivity.class, shownTab(main));
        // newIntent hands the intent to the existing activity, so index 1 must switch that same
        // screen to messages.
        controller.newIntent(new Intent(app, TabMainActivity.class).putExtra("index", 1));
        assertEquals(MessageCenterActivity.class, shownTab(main));
    }

    @Test
    public void homeLoadFailureShowsMessagePullReloadsAndKeepsShownOnFailure() throws Exception {
        // The closed port makes the first load fail, and the refused connection is reported in a
        // toast.
        AppConfig.apiUrl = closedPort();
        TabMainActivity main = openMain(new Intent(RuntimeEnvironment.getApplication(), TabMainActivity.class));
        idleUntil("the failure message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("refused"));
        SwipeRefreshLayout refresh = home(main).findViewById(R.id.srl_refresh_layout);
        View list = home(main).findViewById(R.id.rv_content);
        // The first tile's text must be absent, so no partial list was drawn.
        assertFalse(screenText(list).contains("当天挂号"));

        AppConfig.apiUrl = server.baseUrl();
        // pullDown asserts that the spinner started and then calls the refresh listener itself.
        pullDown(refresh);
        assertEquals(HOME_LIST, screenText(homeList(main)));
        // The spinner must stop after a successful load as well as after the failure below.
        idleUntil("the spinner to stop", () -> !refresh.isRefreshing());

        // Resetting the toasts makes the next failure toast detectable.
        ShadowToast.reset();
        AppConfig.apiUrl = closedPort();
        pullDown(refresh);
        idleUntil("the failure message", () -> ShadowToast.getTextOfLatestToast() != null);
        idleUntil("the spinner to stop", () -> !refresh.isRefreshing());
        // After the failed refresh the list still shows exactly the earlier text.
        assertEquals(HOME_LIST, screenText(list));
    }

    @Test
    public void serviceTileLoginGateThenOneLinkPerPendingTap() {
        TabMainActivity main = openMain(new Intent(RuntimeEnvironment.getApplication(), TabMainActivity.class));
        View list = homeList(main);
        tap(list, "预约挂号");
        assertLoginGate(nextStarted(main));
        tap(main.getWindow().getDecorView(), "消息"); // whatever tab shows, home comes back
        // A second of looper time lets the switch back to the home tab complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(TabHomeActivity.class, shownTab(main));

        // Logging in with the home activity as context makes the list's next taps pass the login
        // gate.
        logIn(home(main));
        tap(list, "预约挂号");
        tap(list, "当天挂号"); // while the first link is pending: ignored
        String root = server.baseUrl().replace("/index.php", "");
        // The page URL is built from the server root, the same root AppTestBase gives AppConfig.
        assertWebView(awaitStarted(main), root + "/page/service/yuyue_guahao");
        // Half a second passes before the next tap, so the earlier pending link no longer blocks
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tap(list, "报告查询");
        assertWebView(awaitStarted(main), root + "/page/service/report");
        // A tap that was not ignored would have left one more started intent here.
        assertNull("the ignored tap opened a page", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void hotDepartmentAndMoreOpenTheirLinksAfterLogin() {
        TabMainActivity main = openMain(new Intent(RuntimeEnvironment.getApplication(), TabMainActivity.class));
        View list = homeList(main);
        // Hot departments and the more link pass through the same login gate as the service tiles.
        tap(list, "儿科");
        assertLoginGate(nextStarted(main));
        tap(list, "更多");
        assertLoginGate(nextStarted(main));

        logIn(home(main));
        String root = server.baseUrl().replace("/index.php", "");
        tap(list, "儿科");
        // The department link starts at once, while the more link below needs awaitStarted.
        assertWebView(nextStarted(main), root + "/page/dep/1003");
        tap(list, "更多");
        assertWebView(awaitStarted(main), root + "/page/dep/more");
    }
}
