/*
 * Tests that call the app's own API, presenter and repository classes against the test server and
 * assert on what comes back. Callback results land either in the shared events list, for
 * LoginCallback, or in a fresh Answer, for a ResponseCallback. The next, call and toastOf helpers
 * then wait with idleUntil until the asynchronous reply has arrived. Login goes through image
 * code, SMS code and token storage, and the later calls reuse the stored token. The last steps
 * check the server-side state directly by fetching the returned links over plain HTTP.
 */
package service.wlkj.cn.hoswholeservice.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import service.wlkj.cn.hoswholeservice.AppTestBase;
import service.wlkj.cn.hoswholeservice.LoginCallback;
import service.wlkj.cn.hoswholeservice.LoginPresenter;
import service.wlkj.cn.hoswholeservice.activity.LoginActivity;
import service.wlkj.cn.hoswholeservice.activity.message.MessageViewModel;
import service.wlkj.cn.hoswholeservice.activity.tabhome.entity.DepHotEntity;
import service.wlkj.cn.hoswholeservice.activity.tabhome.entity.ScanEntity;
import service.wlkj.cn.hoswholeservice.activity.tabhome.entity.ServiceEntity;
import service.wlkj.cn.hoswholeservice.activity.tabhome.entity.UserCenterUrl;
import service.wlkj.cn.hoswholeservice.activity.tabhome.model.HomeDataRepository;
import service.wlkj.cn.hoswholeservice.entity.AccountInfoEntity;
import service.wlkj.cn.hoswholeservice.entity.LoginEntity;
import service.wlkj.cn.hoswholeservice.entity.MessageCenterItem;
import service.wlkj.cn.hoswholeservice.entity.SubmitAccountInfoEntity;
import service.wlkj.cn.hoswholeservice.http.ResponseCallback;
import service.wlkj.cn.hoswholeservice.presenter.AccountPresenter;
import service.wlkj.cn.hoswholeservice.presenter.UserCenterPresenter;
import service.wlkj.cn.hoswholeservice.utils.AccountStore;
import service.wlkj.cn.hoswholeservice.utils.AppConfig;
import service.wlkj.cn.hoswholeservice.utils.AppManager;
import service.wlkj.cn.hoswholeservice.utils.PrefsHelper;
import service.wlkj.cn.hoswholeservice.utils.TokenManager;

/** Each API call through the app's own api/, presenter and repository classes against the stand-in. */
public class ApiCallsTest extends AppTestBase {

    /**
     * A bare Activity built before each test; it is the context every presenter and API object is
     * given.
     */
    private Activity activity;
    /** What LoginCallback got: 1, 2, 3 for the send answers, else the login's value. */
    private final List<Object> events = new ArrayList<>();
    /**
     * Integers and login data share the list, so assertEquals(1, next(...)) compares against a
     * boxed Integer 1 and a login result is cast back to its entity.
     */
    private final LoginCallback recorder = new LoginCallback() {
        public void onLoginSuccess(Object data) { events.add(data); }
        public void onSkipCaptcha() { events.add(3); }
        public void onCodeSent() { events.add(1); }
        public void initDialog() { events.add(2); }
    };

    /** One answer of a ResponseCallback. */
    private static class Answer implements ResponseCallback {
        Object data;
        String error;
        /**
         * Set on both success and error, so call() stops waiting either way and callers check
         * error themselves.
         */
        boolean done;
        public void onSuccess(Object data, String source) { this.data = data; done = true; }
        public void onError(String message) { error = message; done = true; }
    }

    @Before
    public void openActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Object next(String what) {
        // Removes the head of the list, so events are consumed in the order the callbacks fired.
        idleUntil(what, () -> !events.isEmpty());
        return events.remove(0);
    }

    private static Answer call(String what, Consumer<ResponseCallback> request) {
        Answer answer = new Answer();
        request.accept(answer);
        idleUntil(what, () -> answer.done);
        return answer;
    }

    /** The text of the toast the action leads to. */
    private static String toastOf(String what, Runnable action) {
        // Counting toasts before the action stops an older toast with the same text from ending
        // the wait early.
        int before = ShadowToast.shownToastCount();
        action.run();
        idleUntil(what, () -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads the address with the JVM's own URL stream, outside the app, to check what the
        // server actually serves.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static String page(String url) throws Exception {
        return new String(fetch(url), StandardCharsets.UTF_8);
    }

    private AccountInfoEntity accountInfo() {
        // A one-element array lets the lambda hand back the entity, and the wait ends once it is
        // set.
        AccountInfoEntity[] info = new AccountInfoEntity[1];
        new AccountPresenter(activity, entity -> info[0] = entity).fetchAccountInfo();
        idleUntil("account info", () -> info[0] != null);
        return info[0];
    }

    /** Logs in through the root LoginPresenter with the server's image and SMS codes. */
    private LoginEntity login(String phone) {
        LoginPresenter login = new LoginPresenter();
        login.init(activity, recorder);
        // The nonce is "r" plus the phone, and the server supplies the matching image code, so the
        // first verify sends the SMS (event 1).
        login.verifyAccount(activity, phone, server.captchaCode("r" + phone), "r" + phone);
        assertEquals(1, next("SMS sent"));
        login.login(phone, server.lastSmsCode(phone));
        return (LoginEntity) next("login");
    }

    @Test
    public void loginAccountAvatarPhoneChangeLogoutAndStaleToken() throws Exception {
        String phone = "13900030001", newPhone = "13900030002";
        LoginPresenter login = new LoginPresenter();
        login.init(activity, recorder);
        // An empty image code makes the presenter ask for the captcha dialog (event 2) instead of
        // calling the server.
        login.verifyAccount(activity, phone, "", "");
        assertEquals("no image code yet: the popup", 2, next("code 2"));
        assertEquals("图片验证码错误", toastOf("refusal", () -> login.verifyAccount(activity, phone, "0000", "nonce1")));
        // The captcha image is fetched with the same format string the app uses, and it must be a
        // real 100-pixel-wide picture.
        BufferedImage captcha = ImageIO.read(new URL(String.format(AppConfig.captchaUrlFormat, "nonce2")));
        assertEquals(100, captcha.getWidth());
        login.verifyAccount(activity, phone, server.captchaCode("nonce2"), "nonce2");
        assertEquals("SMS sent", 1, next("code 1"));
        // After a successful send, the next verify reports onSkipCaptcha (event 3) even with an
        // arbitrary image code.
        login.verifyAccount(activity, phone, "ABCD", "nonce3");
        assertEquals("image code skipped", 3, next("code 3"));

        String sms = server.lastSmsCode(phone);
        // The wrong code is chosen to differ from the real one, so "000000" is swapped for
        // "111111" whenever the server happened to send "000000".
        String wrong = "000000".equals(sms) ? "111111" : "000000";
        assertEquals("验证码错误或已过期", toastOf("wrong SMS code", () -> login.login(phone, wrong)));
        // A refused SMS code only shows a toast; no callback event is added.
        assertTrue(events.isEmpty());
        login.login(phone, sms);
        LoginEntity user = (LoginEntity) next("login");
        assertEquals(phone, user.getPhone());
        assertEquals(user.getAccess_token(), AccountStore.getAccessToken(activity));
        // With both flags false, only the stored expiry is compared with now, without a server
        // call.
        assertTrue("expiry read as later than now", TokenManager.checkTokenValid(activity, false, false));

        // checkAccessToken, as TokenManager runs it once a day
        PrefsHelper prefs = new PrefsHelper(activity);
        // A last-check time of -1 makes the daily token check run now; it is done once the time
        // has been rewritten as positive.
        prefs.putLong("last_check_access_token_time", -1);
        assertTrue(TokenManager.checkTokenValid(activity, true, true));
        idleUntil("token check", () -> prefs.getLong("last_check_access_token_time", -1) > 0);
        assertEquals(user.getAccess_token(), TokenManager.getAccessToken(activity));
        assertEquals(user.getToken_expire(), prefs.getString("token_expire"));
        // A valid token leaves the token and expiry unchanged and starts no login screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        AccountInfoEntity info = accountInfo();
        assertEquals(phone, info.getMobile());
        // The profile starts incomplete ("0") and reads "1" once the edit below is saved.
        assertEquals("0", info.getPerfect());
        SubmitAccountInfoEntity form = new SubmitAccountInfoEntity();
        form.setName("张三");
        form.setSex("1");
        form.setBirthday("1990-01-02");
        form.setCard("520102199001020011");
        form.setCardType("01");
        AccountApi accounts = new AccountApi(activity);
        Answer edited = call("editAccout", cb -> accounts.editAccount(3, false, form, cb));
        assertTrue(edited.done && edited.error == null);

        File png = File.createTempFile("icon", ".png");
        png.deleteOnExit();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // The upload answers with the avatar's address, and fetching it must give back the PNG's
        // exact bytes.
        String img = (String) call("doIcon", cb -> accounts.uploadIcon(3, false, png.getPath(), cb)).data;
        assertArrayEquals(Files.readAllBytes(png.toPath()), fetch(img));

        info = accountInfo();
        assertEquals("1", info.getPerfect());
        assertEquals("张三", info.getTruename());
        assertEquals("01", info.getCard_type());
        assertEquals(img, info.getAvatar());

        // the phone change, as PhoneChangeActivity sends it
        service.wlkj.cn.hoswholeservice.presenter.LoginPresenter change =
                new service.wlkj.cn.hoswholeservice.presenter.LoginPresenter(activity, recorder);
        change.loginByPhone(activity, newPhone, "", "");
        assertEquals(2, next("phone change: code 2"));
        change.loginByPhone(activity, newPhone, server.captchaCode("nonce4"), "nonce4");
        assertEquals(1, next("phone change: code 1"));
        change.loginByCode(newPhone, server.lastSmsCode(newPhone));
        // For a phone change, onLoginSuccess carries the new number, and the account info then
        // shows it.
        assertEquals(newPhone, next("phone changed"));
        assertEquals(newPhone, accountInfo().getMobile());

        assertTrue(call("logout", cb -> accounts.logout(3, false, cb)).error == null);
        Answer refused = new Answer();
        // After logout the server refuses the old token; the app shows a toast and never calls the
        // callback.
        assertEquals("登录已失效，请重新登录", toastOf("stale token", () -> accounts.editAccount(3, false, form, refused)));
        assertFalse(refused.done);

        AppManager.getInstance(activity).clear();
        prefs.putLong("last_check_access_token_time", -1);
        // The forced check with a refused token empties the stored token and starts LoginActivity.
        TokenManager.checkTokenValid(activity, true, true);
        idleUntil("stale token dropped", () -> TokenManager.getAccessToken(activity).isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(TokenManager.checkTokenValid(activity, false, false));
        // With no token at all, the call stops locally with the please-log-in toast and again
        // never reaches the callback.
        assertEquals("请先登录", toastOf("no token", () -> accounts.editAccount(3, false, form, refused)));
        assertFalse(refused.done);
    }

    @Test
    public void backOfficeMessageIsListedReadAndDeleted() {
        String phone = "13900030003";
        login(phone);
        String first = server.sendMessage(phone, "挂号成功", "您已预约内科", "");
        String second = server.sendMessage(phone, "报告已出", "请查看检验报告", "");
        MessageViewModel model = new MessageViewModel(activity.getApplication());
        model.fetchMessages(3, false);
        idleUntil("message list", () -> model.getMessages().getValue() != null);
        List<MessageCenterItem> list = model.getMessages().getValue();
        // The list is newest first, so the second message sent is at index 0 and the first,
        // unread, at index 1.
        assertEquals(2, list.size());
        assertEquals(second, list.get(0).getMsg_id());
        assertEquals("报告已出", list.get(0).getTitle());
        assertEquals("0", list.get(1).getIs_read());

        model.markAsRead(first);
        // markAsRead and deleteMessage change the same list object in place, which is why the
        // waits watch the old list.
        idleUntil("read", () -> "1".equals(list.get(1).getIs_read()));
        model.deleteMessage(second);
        idleUntil("deleted", () -> list.size() == 1);
        model.fetchMessages(3, false);
        // A new fetch publishes a new list instance, so the wait ends on identity rather than on
        // content.
        idleUntil("list again", () -> model.getMessages().getValue() != list);
        List<MessageCenterItem> again = model.getMessages().getValue();
        assertEquals("the server kept both changes", 1, again.size());
        assertEquals(first, again.get(0).getMsg_id());
        assertEquals("1", again.get(0).getIs_read());
    }

    @Test
    public void scanCodeKnownAndUnknown() throws Exception {
        AccountApi api = new AccountApi(activity);
        // A code the server knows comes back as type "3" with a return_url whose page is the
        // outpatient navigation.
        ScanEntity scan = (ScanEntity) call("known code", cb -> api.scanCode(3, false, "HOS200031452-GUIDE", cb)).data;
        assertEquals("3", scan.getType());
        assertTrue(page(scan.getReturn_url()).contains("门诊楼导航"));
        Answer unknown = call("unknown code", cb -> api.scanCode(3, false, "http://example.com/x", cb));
        // An unknown code reaches onError with the server's message rather than a null entity.
        assertEquals("无法识别该二维码", unknown.error);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void homeDataSortedIntoGridsWithLinks() throws Exception {
        String token = login("13900030004").getAccess_token();
        HomeDataRepository repo = new HomeDataRepository(activity);
        String unit = AppConfig.appId;
        // The unchecked casts rely on the repository handing back lists of items in the callback's
        // data.
        List<ServiceEntity.ServiceEntityItem> top = (List<ServiceEntity.ServiceEntityItem>)
                call("top grid", cb -> repo.loadHosService("top", unit, 3, false, cb)).data;
        List<ServiceEntity.ServiceEntityItem> bottom = (List<ServiceEntity.ServiceEntityItem>)
                call("bottom grid", cb -> repo.loadHosService("bottom", unit, 3, false, cb)).data;
        List<String> types = new ArrayList<>();
        for (ServiceEntity.ServiceEntityItem item : top) {
            types.add(item.getType());
            assertEquals("top_view", item.getView_type());
        }
        // The top grid keeps the server's order of the eight service types, each tagged top_view.
        assertEquals(Arrays.asList("dangt_guahao", "yuyue_guahao", "pay", "takeNo", "report", "hosptail",
                "emedical_record", "satisfied_check"), types);
        assertEquals("智能导诊", bottom.get(2).getName());
        assertEquals(Arrays.asList("hos_microstate", "guide_use"), Arrays.asList(bottom.get(0).getType(), bottom.get(1).getType()));
        assertEquals(96, ImageIO.read(new URL(top.get(0).getPic_link())).getWidth());

        // The basic link needs the login token; its page is the outpatient payment page.
        String link = (String) call("basic link", cb -> repo.loadBasicLink(unit, token, "pay", 3, false, cb)).data;
        assertTrue(page(link).contains("门诊缴费"));

        List<DepHotEntity> deps = (List<DepHotEntity>) call("hot departments", cb -> repo.loadDepHot(unit, 3, false, cb)).data;
        // Eight hot departments come back, led by internal medicine, each with a 96-pixel icon and
        // a working link.
        assertEquals(8, deps.size());
        assertEquals("内科", deps.get(0).getDep_name());
        assertEquals(96, ImageIO.read(new URL(deps.get(0).getIco_link())).getWidth());
        assertTrue(page(deps.get(0).getLink()).contains("内科"));
        String more = (String) call("all departments", cb -> repo.loadDepHotMore(unit, 3, false, cb)).data;
        assertTrue(page(more).contains("中医科"));

        UserCenterUrl[] urls = new UserCenterUrl[1];
        String[] source = new String[1];
        // The callback receives the address entity plus the key it was asked for, so the source
        // must echo "myguahao".
        new UserCenterPresenter(activity, (url, from) -> {
            urls[0] = url;
            source[0] = from;
        }).loadUserCenter("myguahao", unit);
        idleUntil("user center", () -> urls[0] != null);
        assertEquals("myguahao", source[0]);
        assertTrue(page(urls[0].getMyguahao()).contains("我的挂号"));
        assertTrue(page(urls[0].getMemberlist()).contains("就诊人管理"));
    }
}
