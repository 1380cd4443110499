/*
 * Drives the messages tab and push messages from a launcher start: the splash is built from the
 * launch intent, the main screen from the intent the splash starts, and a user is then logged in.
 * Messages are put on the test server, and the list in the tab is awaited and read. Tabs are child
 * activities in the main screen's LocalActivityManager, so the messages tab is fetched by id after
 * a tab click. Helpers count rows by the drawer view each message row has, drive swipes as raw
 * touch events on the window and wait for threads named http to go quiet. startLoggedIn sets
 * mainController and main for the other helpers.
 */
package service.wlkj.cn.hoswholeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.arch.lifecycle.ViewModelProvider;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hooyee.getui.GetuiIntentService;
import com.zunyi.school.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import service.wlkj.cn.hoswholeservice.activity.LoginActivity;
import service.wlkj.cn.hoswholeservice.activity.ScanActivity;
import service.wlkj.cn.hoswholeservice.activity.SettingActivity;
import service.wlkj.cn.hoswholeservice.activity.SmsVerificationActivity;
import service.wlkj.cn.hoswholeservice.activity.TabMainActivity;
import service.wlkj.cn.hoswholeservice.activity.message.MessageCenterActivity;
import service.wlkj.cn.hoswholeservice.utils.AppConfig;
import service.wlkj.cn.hoswholeservice.utils.PrefsHelper;
import service.wlkj.cn.hoswholeservice.utils.ViewUtils;

/** The messages tab and push messages, from the app's start against the API and push stand-ins. */
public class MessageCenterTest extends AppTestBase {

    /**
     * Kept so a notification's intent can be delivered to the same main activity through pause,
     * newIntent and resume.
     */
    private ActivityController<TabMainActivity> mainController;
    private TabMainActivity main;

    /** The support library's view-model factory keeps the first Application it saw; each test has a new one. */
    @Before
    public void forgetEarlierApplication() throws ReflectiveOperationException {
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        // set(null, null) clears the static field, so the next factory request builds a new
        // factory for this test's Application.
        factory.set(null, null);
    }

    /** Launcher → main screen, then a new user logged in through the app's LoginPresenter; returns the phone. */
    private String startLoggedIn() {
        Context app = RuntimeEnvironment.getApplication();
        // The package manager's launch intent starts the splash as the launcher would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        new PrefsHelper(app).putString("isShowGuide", "1"); // not the first launch: the guide was seen
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash finishes when its timer runs out; the intent it started is then the main
        // screen.
        idleUntil("the splash timer", splash::isFinishing);
        mainController = Robolectric.buildActivity(TabMainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        main = mainController.get();
        return logIn(main);
    }

    private MessageCenterActivity showTab(int id) {
        main.findViewById(id).performClick();
        return (MessageCenterActivity) main.getLocalActivityManager().getActivity("1");
    }

    private static RecyclerView list(Activity tab) {
        return tab.findViewById(R.id.rv_content);
    }

    /**
     * The empty-state row's text as screenText renders it: one line per text, ending in a newline.
     */
    private static final String NO_MESSAGES = "暂无消息数据\n";

    /** The message rows shown; the empty-state row is none. */
    private static int rows(RecyclerView list) {
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only message rows contain dl_drawer, so the empty-state row counts zero; only
            // attached children are counted, so rows off screen are missed.
            rows += list.getChildAt(i).findViewById(R.id.dl_drawer) != null ? 1 : 0;
        }
        return rows;
    }

    private static View unreadDot(RecyclerView list, int row) {
        // row is a child position, which matches the message's position in the data only while the
        // list is not scrolled.
        return list.getChildAt(row).findViewById(R.id.iv_unread);
    }

    /** Runs the main looper until no request of the app is in flight any more. */
    private static void idleUntilNetworkQuiet() {
        int[] quiet = {0};
        // quiet[0] counts consecutive checks with no running http thread; a running one resets it
        // to 0, and (0) > 0 yields false, so the wait ends only after three quiet checks in a row.
        // For example, running, idle, idle, idle ends on the fourth check.
        idleUntil("the requests' answers", () -> Thread.getAllStackTraces().keySet().stream().anyMatch(
                t -> "http".equals(t.getName()) && t.getState() == Thread.State.RUNNABLE) ? (quiet[0] = 0) > 0 : ++quiet[0] >= 3);
    }

    /** Drags a row leftwards by 60 % of its width as a finger would, then lets the drawers settle frame by frame. */
    private void swipeLeft(View row, long frameMillis) {
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The drag starts at 80 % of the width at mid-height; five steps of 12 % each move it 60 %
        // left, ending at 20 %.
        float x = at[0] + row.getWidth() * 0.8f, y = at[1] + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 20 ms apart, so the gesture lasts 100 ms; each is sent through the main
            // window's decor view and recycled once dispatched.
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, action, x - i * row.getWidth() * 0.12f, y, 0);
            main.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
        // The drawers' settle animation reposts itself until its time has passed: run it frame by frame.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!looper.isIdle()) {
            // The clock moves one frame before each task so the next delayed frame falls due; a
            // large frameMillis makes one frame jump past an animation's end.
            ShadowSystemClock.advanceBy(Duration.ofMillis(frameMillis));
            looper.runOneTask();
        }
    }

    private static boolean deleteShown(View row) {
        View delete = row.findViewById(R.id.btn_delete);
        // The delete button counts as shown when its left edge lies inside the row and its right
        // edge does not pass the row's width.
        return delete.getLeft() < row.getWidth() && delete.getRight() <= row.getWidth();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listShowsMessagesAndKeepsThemOnEmptyOrFailedLoad() {
        String phone = startLoggedIn();
        server.sendMessage(phone, "预约成功", "您已预约内科门诊", "");
        server.sendMessage(phone, "缴费提醒", "请于今日缴费", "");
        RecyclerView list = list(showTab(R.id.tv_tab_message));
        idleUntil("the messages", () -> rows(list) == 2);
        String text = screenText(list);
        // Rows come newest first, each preceded by its delete label and holding a timestamp line;
        // the second row's timestamp is matched loosely.
        assertTrue(text, text.matches("(?s)删除\n缴费提醒\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n请于今日缴费\n删除\n预约成功\n.*\n您已预约内科门诊\n"));
        assertEquals(View.VISIBLE, unreadDot(list, 0).getVisibility());
        assertEquals(View.VISIBLE, unreadDot(list, 1).getVisibility());
        // NATIVE graphics mode lets the list draw into a real bitmap, so pixel colours can be
        // read.
        Bitmap drawn = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(drawn));
        int bottom = list.getChildAt(0).getBottom(), lead = ViewUtils.dp2px(main, 10);
        // Every pixel of a 1 dp band under the first row is checked: the first 10 dp must be white
        // and the rest the divider colour.
        for (int y = bottom; y < bottom + ViewUtils.dp2px(main, 1); y++) { // the gap: a white lead, then the divider colour
            for (int x = 0; x < list.getWidth(); x++) {
                assertEquals(x + "," + y, main.getResources().getColor(x < lead ? R.color.white : R.color.bg_select_color), drawn.getPixel(x, y));
            }
        }

        logIn(main); // another user, who has no messages: an empty load
        showTab(R.id.tv_tab_home);
        // The push marks the list for reload; the assert shows that an empty answer leaves the
        // shown rows as they were.
        GetuiIntentService.deliverMessage("{\"title\":\"t\",\"content\":\"c\"}");
        showTab(R.id.tv_tab_message);
        idleUntilNetworkQuiet();
        assertEquals(text, screenText(list));

        AppConfig.apiUrl = "http://127.0.0.1:1/index.php"; // the network fails
        showTab(R.id.tv_tab_home);
        GetuiIntentService.deliverMessage("{\"title\":\"t\",\"content\":\"c\"}");
        showTab(R.id.tv_tab_message);
        idleUntilNetworkQuiet();
        // A failed reload must keep the rows too.
        assertEquals(text, screenText(list));
    }

    @Test
    public void loggingInOnTheSmsScreenReloadsTheTitledList() {
        String phone = startLoggedIn(); // a user of an earlier session, who has since logged out
        server.sendMessage(phone, "预约成功", "您已预约内科门诊", "");
        // An empty token is the logged-out state, so the tab shows only the empty-state row.
        new PrefsHelper(main).putString("access_token", "");
        MessageCenterActivity tab = showTab(R.id.tv_tab_message);
        assertEquals("消息", ((TextView) tab.findViewById(R.id.tv_top_title)).getText().toString());
        RecyclerView list = list(tab);
        idleUntilNetworkQuiet();
        assertEquals("the empty-state row", NO_MESSAGES, screenText(list));

        // The SMS screen is started directly with only the phone extra, bypassing the gate.
        Intent intent = new Intent(main, SmsVerificationActivity.class).putExtra("phone", phone);
        SmsVerificationActivity sms = Robolectric.buildActivity(SmsVerificationActivity.class, intent).setup().get();
        View send = sms.findViewById(R.id.tv_send_code);
        send.performClick(); // the phone passed the image code at its first login
        idleUntil("the SMS", () -> !send.isEnabled());
        ((EditText) sms.findViewById(R.id.edit_sms_code)).setText(server.lastSmsCode(phone));
        sms.findViewById(R.id.btn_login).performClick();
        idleUntil("the login", sms::isFinishing);
        showTab(R.id.tv_tab_message);
        // Logging in on the SMS screen must make the tab reload and show that user's message.
        idleUntil("the messages", () -> rows(list) == 1 && screenText(list).contains("预约成功"));
    }

    @Test
    public void tappingMessageOpensItsLinkAndMarksItRead() {
        String phone = startLoggedIn();
        // The link is built from the server's base URL by swapping its index.php path.
        String link = server.baseUrl().replace("index.php", "page/protocol");
        server.sendMessage(phone, "就诊通知", "请按时就诊", link);
        RecyclerView list = list(showTab(R.id.tv_tab_message));
        idleUntil("the message", () -> rows(list) == 1);
        assertEquals(View.VISIBLE, unreadDot(list, 0).getVisibility());

        // A tap on the row's parent layout starts CommonWebView with the link as the url extra and
        // marks the message read.
        list.getChildAt(0).findViewById(R.id.ll_parent_layout).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebView.class.getName(), web.getComponent().getClassName());
        assertEquals(link, web.getStringExtra("url"));
        idleUntil("the dot to go", () -> unreadDot(list, 0).getVisibility() == View.GONE);

        // A fresh MessageCenterActivity loads from the server again, so a hidden dot there shows
        // that the read state was stored remotely, not only in the adapter.
        RecyclerView reloaded = list(Robolectric.buildActivity(MessageCenterActivity.class).setup().get());
        idleUntil("the reloaded message", () -> rows(reloaded) == 1);
        assertEquals("read on the server", View.GONE, unreadDot(reloaded, 0).getVisibility());
    }

    @Test
    public void swipingRowShowsDeleteWhichDeletesTheMessage() {
        String phone = startLoggedIn();
        server.sendMessage(phone, "消息一", "内容一", "");
        server.sendMessage(phone, "消息二", "内容二", "");
        RecyclerView list = list(showTab(R.id.tv_tab_message));
        idleUntil("the messages", () -> rows(list) == 2);
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertFalse(deleteShown(first));

        // 16 ms frames run the settle animation in small steps.
        swipeLeft(first, 16);
        assertTrue(deleteShown(first));
        assertFalse(deleteShown(second));
        swipeLeft(second, 400); // the other row's closing gets one late frame, past its 250 ms
        assertTrue(deleteShown(second));
        assertFalse("touching another row closes the open one", deleteShown(first));

        // Deleting goes through the server: the row leaves, a success toast shows, and a fresh
        // screen loads only the other message.
        second.findViewById(R.id.btn_delete).performClick();
        idleUntil("the row to go", () -> rows(list) == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screenText(list).contains("消息二"));
        RecyclerView reloaded = list(Robolectric.buildActivity(MessageCenterActivity.class).setup().get());
        idleUntil("the reloaded message", () -> rows(reloaded) == 1);
        assertTrue(screenText(reloaded).contains("消息二"));
    }

    @Test
    public void pushShowsNotificationThatOpensTheReloadedMessagesTab() {
        String phone = startLoggedIn();
        server.sendMessage(phone, "旧消息", "内容", "");
        RecyclerView list = list(showTab(R.id.tv_tab_message));
        idleUntil("the message", () -> rows(list) == 1);
        showTab(R.id.tv_tab_home);

        Map<String, String> payload = new HashMap<>();
        // sendMessage returns the new message's id, which the payload carries as msg_id.
        payload.put("msg_id", server.sendMessage(phone, "检查报告已出", "请查看您的检查报告", ""));
        payload.put("title", "检查报告已出");
        payload.put("content", "请查看您的检查报告");
        // The JSON is handed to the push service as a pushed message would arrive; the
        // notification is posted asynchronously.
        GetuiIntentService.deliverMessage(new Gson().toJson(payload));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
        idleUntil("the notification", () -> notifications.size() == 1);
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("检查报告已出", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("请查看您的检查报告", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The notification's PendingIntent is read back through its shadow and must target
        // TabMainActivity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TabMainActivity.class.getName(), tap.getComponent().getClassName());
        // pause, newIntent and resume mimic the running main screen receiving the tap, which must
        // select the messages tab and reload the list to two rows.
        mainController.pause().newIntent(tap).resume();
        assertTrue(main.findViewById(R.id.tv_tab_message).isSelected());
        idleUntil("the reloaded list", () -> rows(list) == 2 && screenText(list).contains("检查报告已出"));
    }

    @Test
    public void logoutClearsTheListAndScanIconGoesThroughScanHelper() {
        String phone = startLoggedIn();
        server.sendMessage(phone, "一条消息", "内容", "");
        MessageCenterActivity tab = showTab(R.id.tv_tab_message);
        RecyclerView list = list(tab);
        idleUntil("the message", () -> rows(list) == 1);
        // Camera permission is granted first, so the scan icon goes straight to ScanActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tab.findViewById(R.id.iv_right).performClick();
        assertEquals(ScanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        showTab(R.id.tv_tab_mine);
        // Settings are reached from the mine tab's settings row; logout is confirmed in a dialog
        // and then finishes the settings screen.
        main.getLocalActivityManager().getActivity("2").findViewById(R.id.ll_setting_layout).performClick();
        Activity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.ll_login_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        idleUntil("the logout", setting::isFinishing);

        showTab(R.id.tv_tab_message);
        // After logout the list must fall back to the empty-state row alone.
        idleUntil("the list to clear", () -> NO_MESSAGES.equals(screenText(list)));
        // Logged out, the scan icon goes through the login gate, which asks for tab 2 to be shown
        // after login.
        tab.findViewById(R.id.iv_right).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(2, login.getIntExtra("set_tab_after_login", 0));
    }
}
