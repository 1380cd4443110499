/*
 * Drives the settings, phone-change and account-info screens the way a user reaches them from the
 * mine tab. Each test starts with openMine and moves forward with openFrom, so every screen gets
 * the intent the app itself built. The private helpers type into fields, answer the latest popup
 * or alert, pick a date or press save, then idle the main looper so handlers have run before
 * anything is asserted. SMS codes, captcha answers and request counts are read back from the
 * shared test server and the http log. Stored login data is checked through PrefsHelper once each
 * flow ends.
 */
package service.wlkj.cn.hoswholeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zunyi.school.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import service.wlkj.cn.hoswholeservice.activity.AccountInfoActivity;
import service.wlkj.cn.hoswholeservice.activity.MyActivity;
import service.wlkj.cn.hoswholeservice.activity.PhoneChangeActivity;
import service.wlkj.cn.hoswholeservice.activity.SettingActivity;
import service.wlkj.cn.hoswholeservice.utils.AppConfig;
import service.wlkj.cn.hoswholeservice.utils.PrefsHelper;

/** Settings, phone change and account info, opened from the mine tab (issue 7, jobs 4-6). */
public class MineSettingsTest extends MineTestBase {

    /**
     * Opens settings from the mine row, then waits until the account line has text. The screen
     * fills that line only after it loads the account, so reading it earlier would give an empty
     * string.
     */
    private SettingActivity openSettings(MyActivity mine) {
        SettingActivity settings = openFrom(mine, R.id.ll_setting_layout, SettingActivity.class);
        // An empty tv_account_info means the account fetch has not answered yet; the later
        // assertions compare against the filled-in text.
        idleUntil("the account on the settings screen", () -> !shown(settings, R.id.tv_account_info).isEmpty());
        return settings;
    }

    /**
     * Sets the text directly, with no tap, yet the screen's text listeners still fire. That is how
     * the phone-change test sees the send and confirm buttons turn on and off.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Types into the shown popup's field and taps its button. */
    private void answerPopup(int field, String text, int button) {
        // Must be called only after a popup has been shown, because it reads the application's
        // latest popup window; a field id of 0 skips the typing so a popup with only buttons can
        // be confirmed.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        if (field != 0) {
            ((EditText) popup.findViewById(field)).setText(text);
        }
        popup.findViewById(button).performClick();
    }

    /**
     * Tapping the row opens a list alert and clickOnItem chooses by zero-based index, so item 1 on
     * the sex row gives the second entry checked later. The idle lets the item handler write the
     * chosen text before it is read.
     */
    private static void pickItem(AccountInfoActivity info, int row, int item) {
        tap(info, row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * updateDate takes a zero-based month, so pickDate(info, 1990, 2, 5) is shown as 1990-03-05.
     */
    private static void pickDate(AccountInfoActivity info, int year, int month, int day) {
        tap(info, R.id.ll_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's button answers through its handler
    }

    /** Save, and the message it shows (or the confirm dialog's). */
    private static String save(AccountInfoActivity info) {
        // Compares the latest dialog before and after the tap by identity. A new dialog means
        // validation passed and the confirmation appeared, so its content text is returned; the
        // same dialog means a check failed, so the latest toast is returned.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(info, R.id.btn_save);
        Dialog confirm = ShadowDialog.getLatestDialog();
        return confirm != before ? shown(confirm.findViewById(R.id.tv_content)) : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void settingsShowTheAccountAndLogoutEndsTheSession() {
        MyActivity mine = openMine("13900070011");
        SettingActivity settings = openSettings(mine);
        // A new account has no profile yet, so the line shows the is_not_perfect string.
        assertEquals(app.getString(R.string.is_not_perfect), shown(settings, R.id.tv_account_info));
        // The number is shown with its middle four digits replaced by stars.
        assertEquals("139****0011", shown(settings, R.id.tv_phone));
        // The cookie goes on the server root without /index.php, so a logout that clears cookies
        // can be seen through hasCookies.
        String root = server.baseUrl().replace("/index.php", "");
        CookieManager.getInstance().setCookie(root, "sid=1");
        assertTrue(CookieManager.getInstance().hasCookies());
        PrefsHelper prefs = new PrefsHelper(app);
        // The real token is kept so it can be restored for the second, successful logout attempt.
        String token = prefs.getString("access_token");
        prefs.putString("access_token", "ended"); // a session the server has already ended

        tap(settings, R.id.ll_login_out);
        Dialog kept = ShadowDialog.getLatestDialog();
        // Marks the time the dialog was answered, to measure how long its dismissal takes.
        long asked = SystemClock.uptimeMillis();
        kept.findViewById(R.id.btn_cancel).performClick();
        idleUntil("the dialog to leave", () -> !kept.isShowing());
        // The cancelled dialog keeps showing until at least one second of uptime has passed after
        // the click.
        assertTrue("it leaves over its animators' 1 s", SystemClock.uptimeMillis() - asked >= 1000);

        // With the ended token the server refuses the logout, the screen stays open, but cookies
        // are already cleared.
        tap(settings, R.id.ll_login_out);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录", shown(confirm.findViewById(R.id.tv_content)));
        confirm.findViewById(R.id.btn_sure).performClick();
        idleUntil("the refusal", () -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(settings.isFinishing());
        assertFalse(CookieManager.getInstance().hasCookies());

        // The same confirm dialog is clicked again after the refusal, so that refusal leaves its
        // button usable.
        prefs.putString("access_token", token);
        confirm.findViewById(R.id.btn_sure).performClick();
        idleUntil("the logout", settings::isFinishing);
        // Logout writes empty strings for the token, phone and user name.
        assertEquals("", prefs.getString("access_token"));
        assertEquals("", prefs.getString("mobile"));
        assertEquals("", prefs.getString("login_username"));
    }

    @Test
    public void phoneChangeSendsTheCodeAfterTheImageCheckAndStoresTheNewPhone() {
        MyActivity mine = openMine("13900070021");
        SettingActivity settings = openSettings(mine);
        PhoneChangeActivity change = openFrom(settings, R.id.layout_phone, PhoneChangeActivity.class);
        View send = change.findViewById(R.id.phonechange_send_code);
        View confirm = change.findViewById(R.id.btn_affirm);
        // Ten digits keep the send button off and the eleventh turns it on; confirm stays off
        // until an SMS code is typed.
        type(change, R.id.edit_phone, "1390007002");
        assertFalse(send.isEnabled());
        type(change, R.id.edit_phone, "13900070022");
        assertTrue(send.isEnabled());
        assertFalse(confirm.isEnabled());

        tap(change, R.id.phonechange_send_code);
        idleUntil("the image check", () -> shadowOf(app).getLatestPopupWindow() != null);
        // captchaCode on the test server maps this nonce to the characters the image shows.
        String nonce = ReflectionHelpers.getField(change, "nonce"); // the code its image shows
        answerPopup(R.id.et_code, server.captchaCode(nonce), R.id.tv_confirm);
        idleUntil("the SMS", () -> server.lastSmsCode("13900070022") != null);
        // The first countdown tick puts 59 into resend_code_tips, and send stays disabled while it
        // runs.
        String tick = String.format(app.getString(R.string.resend_code_tips), "59");
        idleUntil("the countdown", () -> tick.equals(shown(send)));
        assertFalse(send.isEnabled());

        type(change, R.id.edit_phonechange_sendcode, server.lastSmsCode("13900070022"));
        assertTrue(confirm.isEnabled());
        tap(change, R.id.btn_affirm);
        idleUntil("the change", change::isFinishing);
        // The new number is stored and the mine header shows it right away, while the settings
        // screen only shows it after it updates, hence the wait.
        assertEquals("13900070022", new PrefsHelper(app).getString("mobile"));
        assertEquals("139****0022", shown(mine, R.id.tv_phone));
        idleUntil("the settings screen's new phone", () -> "139****0022".equals(shown(settings, R.id.tv_phone)));
    }

    @Test
    public void phoneChangeResendsWhenNoImageCheckIsNeededRefusesAWrongCodeAndHelpsWithoutSms() {
        MyActivity mine = openMine("13900070031");
        PhoneChangeActivity change = openFrom(openSettings(mine), R.id.layout_phone, PhoneChangeActivity.class);
        type(change, R.id.edit_phone, "13900070032");
        tap(change, R.id.phonechange_send_code);
        idleUntil("the image check", () -> shadowOf(app).getLatestPopupWindow() != null);
        // An empty answer is refused with a toast and the popup stays open, so it can be answered
        // again at 159.
        answerPopup(R.id.et_code, "", R.id.tv_confirm);
        assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());
        // Meanwhile the number passes an image check elsewhere, so the server answers 3: none needed now.
        askLoginSms(change, "13900070032", new boolean[2]);
        answerPopup(R.id.et_code, "ABCD", R.id.tv_confirm);
        // Waits until the http log holds three updPhoneCode requests.
        idleUntil("the resend", () -> requests("updPhoneCode") == 3);
        idleUntil("the countdown", () -> !change.findViewById(R.id.phonechange_send_code).isEnabled());

        String code = server.lastSmsCode("13900070032");
        // Chooses whichever of two codes differs from the one the server sent, so the code is
        // always wrong.
        type(change, R.id.edit_phonechange_sendcode, "000000".equals(code) ? "111111" : "000000");
        tap(change, R.id.btn_affirm);
        idleUntil("the refusal", () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());

        // The help popup shows the support number, and its confirm button starts a DIAL intent
        // with that number as a tel: URI.
        tap(change, R.id.tv_unaccept);
        PopupWindow help = shadowOf(app).getLatestPopupWindow();
        assertTrue(shown(help.getContentView().findViewById(R.id.tv_tips_one)).contains(app.getString(R.string.tips_phone)));
        answerPopup(0, null, R.id.tv_confirm);
        assertEquals("tel:" + app.getString(R.string.tips_phone), nextStarted("android.intent.action.DIAL").getDataString());
    }

    @Test
    public void accountInfoPickersSaveTheProfileWhichThenShowsLocked() {
        MyActivity mine = openMine("13900070041");
        SettingActivity settings = openSettings(mine);
        AccountInfoActivity info = openFrom(settings, R.id.layout_account_info, AccountInfoActivity.class);
        // The profile is filled one field at a time, each picker result read back before going on.
        type(info, R.id.tv_name, "张三");
        pickItem(info, R.id.ll_zjlx, 0);
        assertEquals("身份证", shown(info, R.id.tv_zjlx));
        type(info, R.id.tv_zjhm, "520302199003051234");
        pickItem(info, R.id.ll_sex, 1);
        assertEquals("女", shown(info, R.id.tv_sex));
        pickDate(info, 1990, 2, 5);
        assertEquals("1990-03-05", shown(info, R.id.tv_birthday));

        // A complete form opens the confirmation dialog instead of a toast; its sure button does
        // the save.
        assertEquals("账号信息保存后不能修改", save(info));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        idleUntil("the save", info::isFinishing);
        // The saved name becomes login_username, and the mine header shows it and turns visible,
        // after being GONE for a new user.
        assertEquals("张三", new PrefsHelper(app).getString("login_username"));
        assertEquals("张三", shown(mine, R.id.tv_name));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_name).getVisibility());
        // The settings screen fetches the account again and then shows is_perfect.
        idleUntil("the settings refetch", () -> app.getString(R.string.is_perfect).equals(shown(settings, R.id.tv_account_info)));

        AccountInfoActivity again = openFrom(settings, R.id.layout_account_info, AccountInfoActivity.class);
        assertEquals("女", shown(again, R.id.tv_sex));
        // The 18-character id number is shown with its first four and last four kept and ten stars
        // in between.
        assertEquals("5203**********1234", shown(again, R.id.tv_zjhm));
        assertEquals("1990-03-05", shown(again, R.id.tv_birthday));
        // Once saved, every profile field and row is disabled.
        for (int locked : new int[] {R.id.tv_name, R.id.ll_zjlx, R.id.tv_zjhm, R.id.ll_sex, R.id.ll_birthday}) {
            assertFalse(again.findViewById(locked).isEnabled());
        }
    }

    @Test
    public void accountInfoOpenedBeforeTheAccountLoadedChecksEachFieldThenSaves() {
        MyActivity mine = openMine("13900070051");
        // Port 1 on loopback has no listener, so the settings screen's account fetch fails and it
        // passes no account extra on.
        AppConfig.apiUrl = "http://127.0.0.1:1/index.php"; // offline for a moment: the account can't load
        tap(mine, R.id.ll_setting_layout);
        SettingActivity settings = open(SettingActivity.class, nextStarted(SettingActivity.class.getName())).get();
        tap(settings, R.id.layout_account_info);
        Intent intent = nextStarted(AccountInfoActivity.class.getName());
        assertNull(intent.getSerializableExtra("account"));
        // The API is restored before the info screen opens, so only its missing account extra
        // differs.
        pointAppAtServer();
        AccountInfoActivity info = open(AccountInfoActivity.class, intent).get();

        // Save checks fields in a fixed order: name, sex, birthday, id type, then id number; each
        // assertion fills one more field.
        assertEquals(app.getString(R.string.myedit_name_is_not_null), save(info));
        type(info, R.id.tv_name, "李四");
        assertEquals(app.getString(R.string.free_consultation_input_sex), save(info));
        pickItem(info, R.id.ll_sex, 0);
        assertEquals(app.getString(R.string.select_birthday), save(info));
        pickDate(info, 1990, 2, 5);
        assertEquals(app.getString(R.string.insurance_id_type_hint), save(info));
        pickItem(info, R.id.ll_zjlx, 0);
        assertEquals(app.getString(R.string.identity_card_cannot_null), save(info));
        // The third id type with an empty number gives the no_id_hint message, not the one for the
        // first type.
        pickItem(info, R.id.ll_zjlx, 2);
        assertEquals(app.getString(R.string.no_id_hint), save(info));
        type(info, R.id.tv_zjhm, "E12345678");
        assertEquals("账号信息保存后不能修改", save(info));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        idleUntil("the save", info::isFinishing);
        assertEquals("李四", shown(mine, R.id.tv_name));
    }
}
