/*
 * Exercises the mine tab hosted by TabMainActivity: the guest redirect to login, the account
 * header, the avatar flow through permission, chooser or camera, crop, upload and display, and the
 * user-center rows. System dialogs and other apps are played by hand. answerPermission turns the
 * pending permission request into a result for the tab host, deviceHandles registers a fake
 * handler so the app finds one for its intent, and receiveResult feeds back what the chooser,
 * camera or crop app would return. NATIVE graphics mode keeps real bitmap pixels, so the shown
 * avatar's colour can be checked.
 */
package service.wlkj.cn.hoswholeservice;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.zunyi.school.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.regex.Pattern;

import service.wlkj.cn.hoswholeservice.activity.LoginActivity;
import service.wlkj.cn.hoswholeservice.activity.MyActivity;
import service.wlkj.cn.hoswholeservice.activity.TabMainActivity;
import service.wlkj.cn.hoswholeservice.utils.PrefsHelper;

/** The mine tab of the main screen (issue 7, jobs 1-3): login gate, account header, avatar, user-center links. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTabTest extends MineTestBase {

    /** The system's permission dialog answers the tab host, as its result for that request. */
    private void answerPermission(boolean grant) {
        // A runtime permission request shows up as a started activity with this action, and its
        // names extra lists what was asked.
        Intent dialog = nextStarted("android.content.pm.action.REQUEST_PERMISSIONS");
        String[] names = dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        if (grant) {
            shadowOf(app).grantPermissions(names);
        } else {
            shadowOf(app).denyPermissions(names);
        }
        // The result goes to the host, not the embedded mine screen. The results array holds one
        // entry, so this helper fits requests of a single permission.
        shadowOf(main.get()).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
    }

    /** An activity on the device that handles this intent (Robolectric's package manager starts empty). */
    private void deviceHandles(Intent intent) {
        // Only a resolvable handler is needed; the package and activity name just fill the
        // required fields.
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "android";
        handler.activityInfo.name = intent.getAction();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, handler);
    }

    @Test
    public void mineTabSendsGuestsToLoginAndShowsTheLoggedInAccount() {
        main = open(TabMainActivity.class, new Intent(app, TabMainActivity.class));
        main.get().findViewById(R.id.tv_tab_mine).performClick();
        // A guest tapping mine is sent to login with tab 2 to come back to, the same index
        // openMine uses for the mine activity.
        assertEquals(2, nextStarted(LoginActivity.class.getName()).getIntExtra("set_tab_after_login", 0));
        // After a second the host has gone back to the home tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("home tab selected again", main.get().findViewById(R.id.tv_tab_home).isSelected());

        MyActivity mine = openMine("13900070001");
        assertEquals("139****0001", shown(mine, R.id.tv_phone));
        assertEquals(View.GONE, mine.findViewById(R.id.tv_name).getVisibility()); // a new user has no name yet
        ImageView avatar = mine.findViewById(R.id.civ_avatar);
        // Until a picture is uploaded the header holds a placeholder drawable.
        idleUntil("the header placeholder", () -> avatar.getDrawable() != null);
        int fetched = requests("getAcountInfo");
        assertTrue(fetched >= 1);
        // Pausing and resuming the host makes the mine tab fetch the account again, so the request
        // count must grow.
        main.pause().resume();
        idleUntil("the account fetch on resume", () -> requests("getAcountInfo") > fetched);
    }

    @Test
    public void avatarPickedFromGalleryIsCroppedUploadedAndShown() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        deviceHandles(new Intent(Intent.ACTION_CHOOSER));
        MyActivity mine = openMine("13900070002");
        mine.findViewById(R.id.civ_avatar).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        // Choosing the gallery asks for READ_EXTERNAL_STORAGE before anything starts.
        assertEquals(READ_EXTERNAL_STORAGE, shadowOf(main.get()).getLastRequestedPermission().requestedPermissions[0]);
        answerPermission(true);

        Intent chooser = nextStarted(Intent.ACTION_CHOOSER);
        // A 40 by 40 red PNG written to a temp file plays the picked picture.
        File picture = File.createTempFile("picked", ".png");
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The chooser's result carries the file Uri, and the app answers by starting a crop of
        // that same Uri.
        shadowOf(mine).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(picture), crop.getData());
        // Crop writes to the Uri the app put in EXTRA_OUTPUT, which is where the test copies the
        // picture.
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(picture.toPath(), new File(cropped.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING); // the crop app writes it
        shadowOf(mine).receiveResult(crop, Activity.RESULT_OK, new Intent());

        PrefsHelper prefs = new PrefsHelper(app);
        // After upload the stored avatar URL lies under the server root's /upload/ folder and ends
        // in .png.
        idleUntil("the upload", () -> prefs.getString("avatar") != null && !prefs.getString("avatar").isEmpty());
        String root = server.baseUrl().replace("/index.php", "");
        assertTrue(prefs.getString("avatar"), prefs.getString("avatar").matches(Pattern.quote(root) + "/upload/.*\\.png"));
        ImageView avatar = mine.findViewById(R.id.civ_avatar);
        idleUntil("the uploaded picture shown", () -> {
            // The avatar may be wrapped: getCurrent unwraps one layer, and a TransitionDrawable's
            // layer 1 holds the new picture fading in over the placeholder. Pixel (5, 5) must then
            // be red.
            Drawable shown = avatar.getDrawable() == null ? null : avatar.getDrawable().getCurrent(); // unwraps Glide's squaring
            shown = shown instanceof TransitionDrawable ? ((TransitionDrawable) shown).getDrawable(1).getCurrent() : shown;
            return shown instanceof GlideBitmapDrawable && ((GlideBitmapDrawable) shown).getBitmap().getPixel(5, 5) == Color.RED;
        });
    }

    @Test
    public void refusedCameraOffersSettingsAndRationaleLeadsToCaptureAndCrop() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        deviceHandles(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        MyActivity mine = openMine("13900070003");
        mine.findViewById(R.id.civ_avatar).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        assertEquals(CAMERA, shadowOf(main.get()).getLastRequestedPermission().requestedPermissions[0]);
        answerPermission(false); // with "don't ask again": no rationale, so the settings dialog
        // Denying with no rationale gives a toast and a dialog whose sure button opens this app's
        // details page in system settings.
        assertEquals(app.getString(R.string.permission_camera_denied_hint), ShadowToast.getTextOfLatestToast());
        Dialog settings = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permission_camera_dialog_content), shown(settings.findViewById(R.id.tv_content)));
        settings.findViewById(R.id.btn_sure).performClick();
        assertEquals("package:" + app.getPackageName(), nextStarted(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).getDataString());

        // With a rationale due, tapping camera first shows the rationale dialog and starts nothing
        // until it is confirmed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        mine.findViewById(R.id.civ_avatar).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permission_hint_camera_dialog_content), shown(rationale.findViewById(R.id.tv_content)));
        assertNull("asks only after the rationale", shadowOf(app).getNextStartedActivity());
        rationale.findViewById(R.id.btn_sure).performClick();
        answerPermission(true);
        // Once camera is granted, storage is asked next, and only then does capture start.
        assertEquals(READ_EXTERNAL_STORAGE, shadowOf(main.get()).getLastRequestedPermission().requestedPermissions[0]);
        answerPermission(true);
        Intent capture = nextStarted(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri comes from the app's file provider authority.
        assertEquals("com.wlkj.file.provider", photo.getAuthority());
        // Capture returns no data, so crop must use the Uri the app gave as EXTRA_OUTPUT.
        shadowOf(mine).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(photo, nextStarted("com.android.camera.action.CROP").getData());
    }

    @Test
    public void userCenterRowsOpenTheirPages() {
        MyActivity mine = openMine("13900070004");
        String root = server.baseUrl().replace("/index.php", "");
        mine.findViewById(R.id.ll_my_registration_layout).performClick();
        // These rows start their page only after a server answer, hence the wait for a started
        // activity.
        idleUntil("my registrations", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(root + "/page/user/myguahao", nextStarted(CommonWebView.class.getName()).getStringExtra("url"));
        mine.findViewById(R.id.ll_family_member_manage_layout).performClick();
        idleUntil("family members", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(root + "/page/user/memberlist", nextStarted(CommonWebView.class.getName()).getStringExtra("url"));
        mine.findViewById(R.id.ll_health_manage_layout).performClick();
        // The health row opens the web screen with no url and sends no request, so userCenterItems
        // was asked only twice for three taps.
        assertNull(nextStarted(CommonWebView.class.getName()).getStringExtra("url"));
        assertEquals(2, requests("userCenterItems"));
    }
}
