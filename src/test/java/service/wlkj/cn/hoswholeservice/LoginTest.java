/*
 * Drives the login flow end to end under Robolectric: the main screen is built, a tap on the mine
 * tab makes the login gate start LoginActivity, and the phone is typed and confirmed with
 * synthetic touches. The SmsVerificationActivity that login starts is then built from the captured
 * intent. Each step reads the next screen from the shadow's queue of started intents, so the
 * helpers must run in order and each intent is consumed only once. Answers from the inherited test
 * server are awaited with idleUntil, and captcha and SMS codes are read back from it. The field
 * main is shared by the helpers and the tests, and the After hook drains the main looper between
 * tests.
 */
package service.wlkj.cn.hoswholeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zunyi.school.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import service.wlkj.cn.hoswholeservice.activity.LoginActivity;
import service.wlkj.cn.hoswholeservice.activity.SmsVerificationActivity;
import service.wlkj.cn.hoswholeservice.activity.TabMainActivity;
import service.wlkj.cn.hoswholeservice.utils.AppConfig;
import service.wlkj.cn.hoswholeservice.utils.CommonUtils;
import service.wlkj.cn.hoswholeservice.utils.PrefsHelper;

/** Login by SMS code with the image captcha, reached through the app's login gate, and the gate itself. */
public class LoginTest extends AppTestBase {

    /**
     * Set by startMain and read by later helpers and test steps; it stays null until startMain
     * runs in a test.
     */
    private TabMainActivity main;

    /** ButterKnife's click debouncing re-enables clicks from the looper: let that run before the next test. */
    @After
    public void runPendingTasks() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen as the splash opens it. */
    private TabMainActivity startMain() {
        // setup() runs the activity through create, start, resume and visible, so the tab views
        // exist when findViewById runs right after.
        main = Robolectric.buildActivity(TabMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabMainActivity.class)).setup().get();
        return main;
    }

    /** Logged out, a tap on the mine tab: the gate opens the login screen. */
    private LoginActivity openLoginFromMineTab() {
        startMain().findViewById(R.id.tv_tab_mine).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // gives the next one or null; the intent is reused as is, so LoginActivity gets the gate's
        // extras such as set_tab_after_login.
        Intent gate = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, gate).setup().get();
    }

    /** A finger's tap: the confirm button (MyButton) takes clicks from touches only. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp and the point (1,1) inside the view, which makes a plain
        // tap rather than a long press; performClick would skip the touch path entirely.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Types the phone on the login screen, confirms, and opens the SMS screen it starts. */
    private static SmsVerificationActivity enterPhone(LoginActivity login, String phone) {
        // Draining pending looper tasks first lets a debounced earlier click re-enable clicks, so
        // the confirm tap is not swallowed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.input_login_phone)).setText(phone);
        tap(login.findViewById(R.id.login_confirm));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SmsVerificationActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SmsVerificationActivity.class, next).setup().get();
    }

    private static PopupWindow latestPopup() {
        // The application shadow records the most recently created popup; callers compare it by
        // identity to detect a new one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps send; the server asks for an image code: returns the captcha popup's view. */
    private static View sendForCaptcha(SmsVerificationActivity sms) {
        // Kept so the wait below can tell a freshly shown popup from one left showing by an
        // earlier send; without it, a still-visible old popup would end the wait at once.
        PopupWindow before = latestPopup();
        sms.findViewById(R.id.tv_send_code).performClick();
        idleUntil("the captcha popup", () -> latestPopup() != before && latestPopup().isShowing());
        return latestPopup().getContentView();
    }

    /** The captcha image URL's random code. */
    private static String nonce(SmsVerificationActivity sms) throws Exception {
        Field field = SmsVerificationActivity.class.getDeclaredField("nonce");
        // setAccessible lets the read succeed whatever the field's declared access.
        field.setAccessible(true);
        return (String) field.get(sms);
    }

    /** Waits for the next millisecond, as captcha nonces are made from the time. */
    private static void nextMillisecond() {
        long now = System.currentTimeMillis();
        // The wait compares the wall clock, not the looper's clock, so it lasts until real time
        // moves on; two refreshes within one millisecond could give equal nonces and break
        // assertNotEquals.
        idleUntil("a later moment", () -> System.currentTimeMillis() > now);
    }

    private static void confirmCaptcha(View popup, String code) {
        ((EditText) popup.findViewById(R.id.et_code)).setText(code);
        // The answer to confirm may arrive asynchronously, so callers idle or read the toast
        // afterwards.
        popup.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void phoneEntryOpensSmsScreenWithTab() {
        LoginActivity login = openLoginFromMineTab();
        EditText phone = login.findViewById(R.id.input_login_phone);
        View confirm = login.findViewById(R.id.login_confirm);
        View clear = login.findViewById(R.id.input_login_phone_cancl);
        assertFalse(confirm.isEnabled());
        phone.requestFocus();
        // Seven digits are enough to enable confirm and show the clear icon, but short of eleven,
        // so the tap gives the too-short toast and starts nothing.
        phone.setText("1380000");
        assertTrue(confirm.isEnabled());
        assertEquals(View.VISIBLE, clear.getVisibility());
        tap(confirm);
        assertEquals("手机号码位数不够~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Idling lets the debounced tap handling finish before the clear icon is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        clear.performClick();
        assertEquals("", phone.getText().toString());
        assertFalse(confirm.isEnabled());

        SmsVerificationActivity sms = enterPhone(login, "13800000001");
        assertEquals("13800000001", sms.getIntent().getStringExtra("phone"));
        // Tab index 2 is the one the gate asked to select after login; the default of -1 shows
        // when the extra is missing.
        assertEquals(2, sms.getIntent().getIntExtra("set_tab_after_login", -1));
        // The SMS screen shows the phone with its middle four digits masked, so 13800000001
        // appears as 138****0001.
        assertTrue(screenText(sms.getWindow().getDecorView()).contains("138****0001"));
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.iv_login_back).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void smsCodeWithCaptchaLogsInAndShowsMineTab() throws Exception {
        String phone = "13800000002";
        LoginActivity login = openLoginFromMineTab();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the gate puts the home tab back meanwhile
        // The mine tab is not selected before login, so the later assert that it is selected shows
        // that the login switched it.
        assertFalse(main.findViewById(R.id.tv_tab_mine).isSelected());
        SmsVerificationActivity sms = enterPhone(login, phone);
        TextView send = sms.findViewById(R.id.tv_send_code);

        View popup = sendForCaptcha(sms);
        ImageView image = popup.findViewById(R.id.iv_code);
        idleUntil("the captcha image", () -> image.getDrawable() != null);
        String first = nonce(sms);
        nextMillisecond();
        image.performClick();
        // The image click must produce a new nonce; nextMillisecond makes the time differ, so the
        // assert cannot fail on a refresh within the same millisecond.
        assertNotEquals(first, nonce(sms));
        // An empty code is refused with a toast, and the same popup is reused below for the right
        // code.
        confirmCaptcha(popup, "");
        assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());
        // captchaCode gives the answer for the current nonce, so it must be read after the
        // refresh, not from first.
        confirmCaptcha(popup, server.captchaCode(nonce(sms)));
        // The send button disables while its countdown runs, which marks the SMS as sent.
        idleUntil("the SMS", () -> !send.isEnabled());
        assertFalse(latestPopup().isShowing());
        assertTrue(send.getText().toString().endsWith("秒后重新发送"));
        // Advancing 61 s of looper time lets the countdown run out, after which send is enabled
        // again with the resend label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isEnabled());
        assertEquals("重新发送", send.getText().toString());

        ((EditText) sms.findViewById(R.id.edit_sms_code)).setText(server.lastSmsCode(phone));
        sms.findViewById(R.id.btn_login).performClick();
        // The SMS screen finishes once the login answer is handled; only then are the stored
        // session values checked.
        idleUntil("the login", sms::isFinishing);
        PrefsHelper prefs = new PrefsHelper(sms);
        assertEquals(phone, prefs.getString("mobile"));
        assertFalse(prefs.getString("access_token").isEmpty());
        assertFalse(prefs.getString("token_expire").isEmpty());
        assertFalse(prefs.getString("f_id").isEmpty());
        assertTrue(login.isFinishing());
        assertTrue(main.findViewById(R.id.tv_tab_mine).isSelected());
        // The mine tab lives in the main screen's LocalActivityManager under id "2", and its view
        // must show the masked phone.
        View mine = main.getLocalActivityManager().getActivity("2").getWindow().getDecorView();
        assertTrue(screenText(mine).contains("138****0002"));
    }

    @Test
    public void sendAnswersAndWrongSmsCode() throws Exception {
        String phone = "13800000003";
        LoginActivity login = openLoginFromMineTab();
        SmsVerificationActivity first = enterPhone(login, phone);
        TextView send = first.findViewById(R.id.tv_send_code);

        confirmCaptcha(sendForCaptcha(first), "0000"); // no captcha has a 0
        // The refusal comes back from the server, so the wait is on the toast text; send stays
        // enabled so the user can retry.
        idleUntil("the refusal", () -> "图片验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(send.isEnabled());

        // Meanwhile a second screen gets a code for this phone with its image code; the first screen's image
        // code then meets a phone that needs none (answer 3), and it sends again without one.
        View firstPopup = sendForCaptcha(first);
        // The nonce is saved before the second screen starts, and nextMillisecond makes the second
        // screen's nonce differ from it.
        String firstNonce = nonce(first);
        nextMillisecond();
        SmsVerificationActivity second = enterPhone(login, phone);
        confirmCaptcha(sendForCaptcha(second), server.captchaCode(nonce(second)));
        idleUntil("the second screen's SMS", () -> !second.findViewById(R.id.tv_send_code).isEnabled());
        String secondSms = server.lastSmsCode(phone);
        confirmCaptcha(firstPopup, server.captchaCode(firstNonce));
        idleUntil("the first screen's SMS", () -> !send.isEnabled());
        // The first screen's send issued a fresh SMS code, so it differs from the one the second
        // screen received.
        assertNotEquals(secondSms, server.lastSmsCode(phone));

        ((EditText) first.findViewById(R.id.edit_sms_code)).setText("1234");
        first.findViewById(R.id.btn_login).performClick();
        idleUntil("the wrong code's answer", () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(first.isFinishing());
        assertNull(new PrefsHelper(first).getString("access_token"));
    }

    @Test
    public void answersReachingAPresenterWhoseScreenLeftStillStoreTheSession() {
        String phone = "13800000006";
        LoginPresenter presenter = askLoginSms(startMain(), phone, new boolean[2]);
        String firstSms = server.lastSmsCode(phone);
        presenter.clearCallback(); // the screen went away while its requests were out
        presenter.verifyAccount(main, phone, "", ""); // answer 1: sent again
        idleUntil("the second SMS's answer", () -> !firstSms.equals(server.lastSmsCode(phone)));
        // The presenter is called directly with the latest code; with its callback cleared, the
        // test shows the session still reaches the prefs.
        presenter.login(phone, server.lastSmsCode(phone));
        PrefsHelper prefs = new PrefsHelper(main);
        idleUntil("the stored session", () -> !CommonUtils.isNullOrEmpty(prefs.getString("access_token")));
        // A final idle runs any tasks posted after the token was written, before mobile is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(phone, prefs.getString("mobile"));
    }

    @Test
    public void smsNotReceivedShowsTipsAndDialsHotline() {
        SmsVerificationActivity sms = enterPhone(openLoginFromMineTab(), "13800000004");
        // The not-received link opens a tips popup holding the hotline and a string resource; its
        // confirm starts ACTION_DIAL with a tel: URI of the same number.
        sms.findViewById(R.id.tv_unaccept).performClick();
        View tips = latestPopup().getContentView();
        String text = screenText(tips);
        assertTrue(text, text.contains("您可拨打免费热线：400-00-00000"));
        assertTrue(text, text.contains(sms.getString(R.string.unacceptsms_tips_two)));
        tips.findViewById(R.id.tv_confirm).performClick();
        Intent dial = shadowOf(sms).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-00-00000", dial.getDataString());
    }

    private static WebView findWebView(View view) {
        // Depth-first search for the first WebView in the tree; the loop condition also ends at
        // once for a view that is not a ViewGroup, and null means none was found.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        LoginActivity login = openLoginFromMineTab();
        TextView agreement = login.findViewById(R.id.tv_software_pro);
        Spanned text = (Spanned) agreement.getText();
        String[][] links = {{"《服务协议》", AppConfig.protocolUrl}, {"《用户协议》", AppConfig.protocolUrlWxis}};
        for (String[] link : links) {
            // Adding 1 points inside the title, past its first character, so getSpans at that
            // offset finds the span covering it; a missing title gives indexOf -1 and offset 0.
            int at = text.toString().indexOf(link[0]) + 1;
            // Clicking the span directly skips touch handling; each link must start CommonWebView,
            // whose WebView loads the matching AppConfig URL.
            text.getSpans(at, at, ClickableSpan.class)[0].onClick(agreement);
            Intent page = shadowOf(login).getNextStartedActivity();
            assertEquals(CommonWebView.class.getName(), page.getComponent().getClassName());
            Activity web = Robolectric.buildActivity(CommonWebView.class, page).setup().get();
            assertEquals(link[1], shadowOf(findWebView(web.getWindow().getDecorView())).getLastLoadedUrl());
        }
    }

    @Test
    public void gateLetsLoggedInUserOnAndChecksTokenDaily() {
        logIn(startMain(), "13800000005");
        PrefsHelper prefs = new PrefsHelper(main);
        String token = prefs.getString("access_token");
        // Twenty-five hours back, 25 * 3600 * 1000 = 90,000,000 ms, is more than a day since the
        // last check, so the tap on the mine tab triggers the daily token check.
        long dayAgo = System.currentTimeMillis() - 25 * 3600 * 1000L;
        prefs.putLong("last_check_access_token_time", dayAgo);
        main.findViewById(R.id.tv_tab_mine).performClick();
        // A valid session passes the gate, so no activity is started.
        assertNull(shadowOf(main).getNextStartedActivity());
        // The check writes a newer check time; the token is unchanged afterwards, so the server
        // accepted it.
        idleUntil("the daily token check", () -> prefs.getLong("last_check_access_token_time", 0) > dayAgo);
        assertEquals(token, prefs.getString("access_token"));
        assertTrue(screenText(main.getWindow().getDecorView()).contains("138****0005"));
    }

    private static String inDays(int days) {
        // Formats now plus the given days (86,400,000 ms each) as yyyy-MM-dd HH:mm:ss, the form
        // the test stores as token_expire; a negative count gives a past date.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    @Test
    public void gateSendsRefusedOrExpiredTokenToLogin() {
        PrefsHelper prefs = new PrefsHelper(startMain());
        // A token the server does not know, with a future expiry: the gate must ask the server,
        // which refuses it, and the gate then clears the token and opens login.
        prefs.putString("access_token", "a token the server dropped");
        prefs.putString("token_expire", inDays(1));
        main.findViewById(R.id.tv_tab_mine).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below can still read it.
        idleUntil("the refused token", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", prefs.getString("access_token"));

        prefs.putString("access_token", "an old token");
        // An expiry a day in the past: login is read right after the tap with no idling, so the
        // gate opens it without waiting for the server.
        prefs.putString("token_expire", inDays(-1));
        // Selecting home first makes the mine tap below a change of tab again.
        main.findViewById(R.id.tv_tab_home).performClick();
        main.findViewById(R.id.tv_tab_mine).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(2, login.getIntExtra("set_tab_after_login", -1));
    }
}
