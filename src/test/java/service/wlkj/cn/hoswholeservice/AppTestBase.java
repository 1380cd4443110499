/*
 * Base class for the app's Robolectric tests. Before each test it points AppConfig's static URLs
 * at one ApiServer on a free loopback port, which is started once and kept for the whole JVM;
 * after each test it drains the main looper. Its helpers log users in through LoginPresenter with
 * the codes the server reports, poll the looper until a condition holds, and read a view tree's
 * visible text.
 */
package service.wlkj.cn.hoswholeservice;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import apistub.ApiServer;
import service.wlkj.cn.hoswholeservice.utils.AppConfig;

/** Runs the app under Robolectric against the API stand-in on a loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * The field is static, so every test class in the JVM shares one server; port 0 lets the
     * system choose a free port.
     */
    protected static ApiServer server;
    private static int users;

    @Before
    public void pointAppAtServer() {
        if (server == null) {
            server = ApiServer.start(0);
        }
        // The page URLs hang off the server root, found by dropping /index.php from the API URL.
        String root = server.baseUrl().replace("/index.php", "");
        // Reassigning these before every test undoes any test that pointed apiUrl elsewhere.
        AppConfig.apiUrl = server.baseUrl();
        AppConfig.captchaUrlFormat = server.baseUrl() + "?c=user&a=getImgVerify&version=1.0.0&develop=1&randCode=%s";
        AppConfig.protocolUrl = root + "/page/protocol";
        AppConfig.protocolUrlWxis = root + "/page/protocol_wxis";
    }

    /** Runs what a test's last taps posted (e.g. ButterKnife's click debouncer re-arming, a static flag). */
    @After
    public void settleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs a new user in through the app's own root LoginPresenter, with the codes the stand-in hands out. */
    protected static String logIn(Activity activity) {
        // The number is zero-padded to four digits: the first user is 13900000001, and beyond 9999
        // the number grows longer.
        String phone = String.format("1390000%04d", ++users);
        logIn(activity, phone);
        return phone;
    }

    protected static void logIn(Activity activity, String phone) {
        boolean[] state = new boolean[2];
        // askLoginSms runs first in this expression, so the server has already sent a code to this
        // phone when lastSmsCode reads it.
        askLoginSms(activity, phone, state).login(phone, server.lastSmsCode(phone));
        idleUntil("the login", () -> state[1]);
    }

    /** Asks for a login SMS through the app's LoginPresenter, passing its image check; state[1] tells the login. */
    protected static LoginPresenter askLoginSms(Activity activity, String phone, boolean[] state) {
        LoginPresenter presenter = new LoginPresenter();
        presenter.init(activity, new LoginCallback() {
            public void onLoginSuccess(Object data) { state[1] = true; }
            public void onSkipCaptcha() { }
            public void onCodeSent() { state[0] = true; } // status 1: the SMS code was sent
            public void initDialog() { }
        });
        // The same nonce string is used to fetch the captcha answer from the server and to send it
        // with the request.
        String nonce = "login" + phone;
        presenter.verifyAccount(activity, phone, server.captchaCode(nonce), nonce);
        idleUntil("the login SMS", () -> state[0]);
        return presenter;
    }

    /** Runs the main looper until the condition holds (network answers come back on it). */
    protected static void idleUntil(String what, BooleanSupplier condition) {
        // The limit is 15 seconds of wall-clock time; the 20 ms sleep lets background network
        // threads post their answers to the looper.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked only after an idle, so work that is already queued runs
            // first.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The texts of the shown TextViews below a view, one a line, as a person reads the screen. */
    protected static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        collectText(view, text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        // A view that is invisible or gone hides its whole subtree, as it does on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
