/*
 * Robolectric tests that drive the app's real screens from the tab host into scanning and the
 * in-app web view. mainOnTab builds TabMainActivity, optionally logs in, and switches to a tab.
 * Helpers reach the tab's current child screen through the LocalActivityManager. Each started
 * intent is taken off the shadow's queue in order by nextStarted, so every test reads intents in
 * the order the code under test fires them. Permission prompts, picked gallery images and hit-test
 * results are fed back through shadows, and asynchronous answers are awaited with idleUntil before
 * asserting.
 */
package service.wlkj.cn.hoswholeservice;

import static android.Manifest.permission.CAMERA;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zunyi.school.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

import service.wlkj.cn.hoswholeservice.activity.LoginActivity;
import service.wlkj.cn.hoswholeservice.activity.ScanActivity;
import service.wlkj.cn.hoswholeservice.activity.SettingActivity;
import service.wlkj.cn.hoswholeservice.activity.TabMainActivity;

/** Issue 8: the scan gate, scanning, the in-app web view, saving its images, and cookie clearing on logout. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanAndWebViewTest extends AppTestBase {

    /**
     * The Robolectric application, used for intents, the cache directory, the package-manager
     * shadow and the latest popup window.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The main screen as the splash opens it (logged in first, or not), switched to a tab by its tab button. */
    private TabMainActivity mainOnTab(boolean loggedIn, int tabButton) {
        // setup() runs the full create/start/resume cycle, so the tabs exist before a tab button
        // is clicked.
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, new Intent(app, TabMainActivity.class)).setup().get();
        if (loggedIn) {
            logIn(main);
        }
        // Clicking the tab button makes that tab's screen the LocalActivityManager's current
        // activity, which tab() returns.
        click(main.findViewById(tabButton));
        // as on a device, a tab's parent is the host (Robolectric answers getParent() from its shadow)
        shadowOf(tab(main)).setParent(main);
        return main;
    }

    /** A tap, then the main looper runs what it posted (ButterKnife's click debouncer re-arms there). */
    private static void click(View view) {
        // performClick returns false when no click listener is set, so a view the code never wired
        // fails the test here.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity tab(TabMainActivity main) {
        // The selected tab's screen; it is null until a tab has been started.
        return main.getLocalActivityManager().getCurrentActivity();
    }

    private static Intent nextStarted(Activity activity) {
        // peek leaves the intent queued while waiting, and getNextStartedActivity then removes it,
        // so two calls return two successive launches.
        idleUntil("a started screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent nextStarted(Activity activity, Class<?> screen) {
        Intent intent = nextStarted(activity);
        // Needs an explicit intent; implicit ones such as the permission or settings request have
        // no component and must use the one-argument overload.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String root() {
        return server.baseUrl().replace("/index.php", "");
    }

    /** A PNG file with the QR code of text (a blank picture for null). */
    private File picture(String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        // The picture starts all white, so only the QR code's dark modules are painted and a null
        // text leaves a picture that cannot be decoded.
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            // Asking the writer for 240 by 240 makes it scale the code, quiet zone included, to
            // the bitmap's size, so the matrix maps pixel for pixel.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    if (code.get(x, y)) {
                        bitmap.setPixel(x, y, Color.BLACK);
                    }
                }
            }
        }
        // The file goes in the app's cache directory so the app can read it back through a file
        // Uri.
        File file = File.createTempFile("pick", ".png", app.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and the quality value is ignored for it, so the decoder sees exactly
            // the painted modules.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The mine tab's "my registrations": its page address comes from the server. */
    private static CommonWebView registrationPage(TabMainActivity main) {
        click(tab(main).findViewById(R.id.ll_my_registration_layout));
        // The web screen is built from the very intent the tab fired, so its extras, including the
        // page address, reach CommonWebView.
        return Robolectric.buildActivity(CommonWebView.class, nextStarted(main, CommonWebView.class)).setup().get();
    }

    /** The system's permission screen answers the host's camera request; no result: the request was interrupted. */
    private static void answerCamera(TabMainActivity main, int... result) {
        // The system's permission request appears as a started activity, and the assertions check
        // that only CAMERA is asked for.
        Intent request = nextStarted(main);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertArrayEquals(new String[] {CAMERA}, names);
        // Fed back as onRequestPermissionsResult; with no result values the names array is sent
        // empty, which the framework reports as an interrupted request.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", result.length > 0 ? names : new String[0])
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", result));
    }

    @Test
    public void scanGateNeedsLoginThenTheCamera() {
        // Logged out, on the message tab, whose right-hand icon is the scan button.
        TabMainActivity main = mainOnTab(false, R.id.tv_tab_message);
        View scan = tab(main).findViewById(R.id.iv_right);
        assertNull(shadowOf(main).peekNextStartedActivity());
        click(scan);
        // A logged-out tap opens the login screen carrying 2 as the tab to return to, and asks for
        // no permission.
        assertEquals(2, nextStarted(main, LoginActivity.class).getIntExtra("set_tab_after_login", 0));
        assertNull(shadowOf(main).getLastRequestedPermission());

        logIn(main);
        // The package-manager shadow controls whether the app is told to show a rationale before
        // the next request.
        ShadowApplicationPackageManager packages = (ShadowApplicationPackageManager) shadowOf(app.getPackageManager());
        click(scan);
        answerCamera(main);
        assertNull("an interrupted request grants nothing", shadowOf(main).peekNextStartedActivity());
        assertEquals("未获得相机权限", ShadowToast.getTextOfLatestToast());
        click(scan);
        // A denial while a rationale is due only shows the toast; no dialog appears yet.
        packages.setShouldShowRequestPermissionRationale(CAMERA, true);
        answerCamera(main, PERMISSION_DENIED);
        assertEquals("未获得相机权限", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // asked again: the reason first, then the request; refused for good: the settings dialog
        click(scan);
        // Because the rationale flag is still true, the next tap shows the reason dialog first,
        // and confirming it sends the request.
        assertTrue(screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("拍照和扫码需要使用相机权限"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        // A denial with no rationale due counts as a permanent refusal, which opens the settings
        // dialog as well as the toast.
        packages.setShouldShowRequestPermissionRationale(CAMERA, false);
        answerCamera(main, PERMISSION_DENIED);
        View settings = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(screenText(settings).contains("相机权限已被禁止，请到设置中开启"));
        assertEquals("未获得相机权限", ShadowToast.getTextOfLatestToast());
        click(settings.findViewById(R.id.btn_sure));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted(main).getAction());

        click(scan);
        // The grant is made in the shadow before answering, so the app's own permission check
        // agrees with the result it receives.
        shadowOf(app).grantPermissions(CAMERA);
        answerCamera(main, PERMISSION_GRANTED);
        nextStarted(main, ScanActivity.class);
        // With the permission already held, a tap starts ScanActivity straight away; a queued
        // permission request would fail the class check.
        click(scan);
        nextStarted(main, ScanActivity.class);
    }

    @Test
    public void scannedCodesOpenTheirPages() throws Exception {
        TabMainActivity main = mainOnTab(true, R.id.tv_tab_mine);
        // Granting up front lets the mine tab's scan icon open ScanActivity without a permission
        // round trip.
        shadowOf(app).grantPermissions(CAMERA);
        click(tab(main).findViewById(R.id.iv_scan));
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, nextStarted(main, ScanActivity.class)).setup().get();
        CaptureFragment camera = (CaptureFragment) scan.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);

        camera.deliverResult("HOS200031452-GUIDE");
        // A recognised code opens CommonWebView at the root address followed by /page/scan/ and
        // the code.
        assertEquals(root() + "/page/scan/HOS200031452-GUIDE", nextStarted(scan, CommonWebView.class).getStringExtra("url"));

        View failed = scan.findViewById(R.id.ll_parse_fail);
        camera.deliverResult("https://example.org/not-ours");
        // The scan answer arrives asynchronously, so the test waits for the failure panel instead
        // of checking it at once.
        idleUntil("the failure panel", () -> failed.getVisibility() == View.VISIBLE);
        // performClick is used without idling, so the restart_preview message is still queued when
        // the handler is checked.
        scan.findViewById(R.id.tv_again).performClick();
        assertEquals(View.GONE, failed.getVisibility());
        assertTrue(camera.getHandler().hasMessages(R.id.restart_preview));

        ImageView light = scan.findViewById(R.id.iv_light);
        click(light);
        assertEquals(R.drawable.light_open, shadowOf(light.getDrawable()).getCreatedFromResId());
        click(light);
        assertEquals(R.drawable.light_close, shadowOf(light.getDrawable()).getCreatedFromResId());
        // Three taps go open, closed, open, leaving the library's torch flag set for the gallery
        // step to clear.
        click(light);
        assertTrue(CodeUtils.lightEnabled);

        // the gallery: the torch goes off, a picked QR picture is decoded and sent
        click(scan.findViewById(R.id.iv_photo));
        assertEquals(R.drawable.light_close, shadowOf(light.getDrawable()).getCreatedFromResId());
        assertFalse(CodeUtils.lightEnabled);
        // The pick intent is started synchronously by the photo tap, so it is taken directly
        // without waiting.
        Intent pick = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A picked picture holding a QR code is decoded and opens the same page address a camera
        // scan would.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("HOS200031452-PAY"))));
        assertEquals(root() + "/page/scan/HOS200031452-PAY", nextStarted(scan, CommonWebView.class).getStringExtra("url"));
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(null))));
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webViewLoadsShowsTitleAndGoesBack() {
        TabMainActivity main = mainOnTab(true, R.id.tv_tab_mine);
        // This row opens a fixed address instead of one fetched from the server.
        click(tab(main).findViewById(R.id.ll_health_manage_layout));
        CommonWebView fixed = Robolectric.buildActivity(CommonWebView.class, nextStarted(main, CommonWebView.class)).setup().get();
        assertEquals("https:www.baidu.com", shadowOf(fixed.webView).getLastLoadedUrl());
        click(fixed.findViewById(R.id.iv_finish));
        assertTrue(fixed.isFinishing());

        CommonWebView web = registrationPage(main);
        WebView view = web.webView;
        ShadowWebView page = shadowOf(view);
        String first = root() + "/page/user/myguahao";
        assertEquals(first, page.getLastLoadedUrl());
        // The title is pushed through the page's chrome client, as a loaded page would report it,
        // and ends up in the toolbar.
        page.getWebChromeClient().onReceivedTitle(view, "我的挂号");
        assertEquals("我的挂号", ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());

        // The history ends at dep/1002; the back key goes to dep/1001, and the back icon then goes
        // to the first page.
        page.pushEntryToHistory(first);
        page.pushEntryToHistory(root() + "/page/dep/1001");
        page.pushEntryToHistory(root() + "/page/dep/1002");
        // onKeyDown returns true when the key is consumed by going back instead of closing the
        // screen.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        click(web.findViewById(R.id.iv_back));
        assertEquals(first, view.getUrl());
        assertFalse(web.isFinishing());
        // At the first history entry there is nothing left to go back to, so the back icon
        // finishes the screen.
        click(web.findViewById(R.id.iv_back));
        assertTrue(web.isFinishing());
    }

    @Test
    public void longPressedImageIsSavedToTheGallery() {
        String image = root() + "/img/dep/1001.png";
        CommonWebView web = registrationPage(mainOnTab(true, R.id.tv_tab_mine));
        // A long press on an image reports IMAGE_TYPE with the image's address, which is what the
        // save offer depends on.
        shadowOf(web.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        assertTrue(shadowOf(web.webView).getOnLongClickListener().onLongClick(web.webView));

        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // screenText gives the popup's two items, save and cancel, each on its own line.
        assertEquals("保存图片\n取消\n", screenText(popup.getContentView()));
        click(popup.getContentView().findViewById(R.id.item_popupwindows_camera));
        // The image is downloaded and written off the main thread, so the test waits for the
        // success toast.
        idleUntil("the save toast", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "webview").listFiles();
        assertEquals(1, saved.length);
        // Exactly one non-empty .jpg lands in the external storage's webview folder.
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
    }

    @Test
    public void logoutClearsTheWebCookies() {
        TabMainActivity main = mainOnTab(true, R.id.tv_tab_mine);
        // A session cookie is set for the root address that the web pages use.
        CookieManager.getInstance().setCookie(root(), "PHPSESSID=abc");
        click(tab(main).findViewById(R.id.ll_setting_layout));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, nextStarted(main, SettingActivity.class)).setup().get();
        click(settings.findViewById(R.id.ll_login_out));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        // After the confirmed logout, the cookie store has nothing for the root address.
        assertNull(CookieManager.getInstance().getCookie(root()));
    }
}
