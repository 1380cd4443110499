/*
 * Shared setup for the mine-tab tests: it opens TabMainActivity as the launcher would, logs a user
 * in, switches to the mine tab and returns the embedded MyActivity. Every screen built through
 * open is kept in screens and destroyed after each test. The helpers tap with real touch events,
 * check and consume the next started intent, count HTTP requests from the http log tag and read
 * the text of views.
 */
package service.wlkj.cn.hoswholeservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zunyi.school.R;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import service.wlkj.cn.hoswholeservice.activity.MyActivity;
import service.wlkj.cn.hoswholeservice.activity.TabMainActivity;

/** Screens of the mine tab opened as the app opens them, for a user logged in through the app's LoginPresenter. */
public abstract class MineTestBase extends AppTestBase {

    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openMine; subclasses send permission results to it because it hosts the mine tab.
     */
    protected ActivityController<TabMainActivity> main;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's static click debounce re-enables itself here
        // Newest first, so a screen is destroyed before the screens that opened it.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).destroy(); // unregisters them from EventBus
        }
    }

    protected <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup takes the screen through create, start, resume and visible.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen;
    }

    /** The intent the app started last: its screen's class name, or its action when it names none. */
    protected Intent nextStarted(String screenOrAction) {
        // Consumes the started intent, so each start can be checked only once and the next call
        // sees the following one.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screenOrAction, intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName());
        return intent;
    }

    /** Taps a row of the screen and opens the screen it starts, with the app's own intent. */
    protected <T extends Activity> T openFrom(Activity screen, int row, Class<T> type) {
        tap(screen, row);
        return open(type, nextStarted(type.getName())).get();
    }

    /** A finger's tap (MyButton clicks only on touch; ButterKnife ignores a click before the looper has run). */
    protected static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up go to the view's centre with the same timestamp, as a quick tap; the
            // idle after lets click handlers run.
            MotionEvent touch = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(touch);
            touch.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen as the launcher opens it, with this user logged in, on the mine tab. */
    protected MyActivity openMine(String phone) {
        main = open(TabMainActivity.class, new Intent(app, TabMainActivity.class));
        logIn(main.get(), phone);
        main.get().findViewById(R.id.tv_tab_mine).performClick();
        // A short idle lets the tab host lay out and resume the mine activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the tab out
        // The host's local activity manager keeps the mine tab under id "2".
        MyActivity mine = (MyActivity) main.get().getLocalActivityManager().getActivity("2");
        shadowOf(mine).setParent(main.get()); // Robolectric's getParent() hides the host LocalActivityManager gave it
        return mine;
    }

    protected static int requests(String action) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("http")) {
            // The trailing ampersand stops one action from matching a longer action name that
            // starts with it.
            count += item.msg.contains("&a=" + action + "&") ? 1 : 0;
        }
        return count;
    }

    protected static String shown(Activity screen, int id) {
        return shown(screen.findViewById(id));
    }

    protected static String shown(View text) {
        // Only for TextView or its subclasses; the text is copied into a plain String.
        return ((TextView) text).getText().toString();
    }
}
