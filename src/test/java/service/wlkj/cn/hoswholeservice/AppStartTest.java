/*
 * Starts the app as a user would: the test resolves the launcher activity from the manifest, waits
 * for its timer, taps through every guide page, checks that a second launch goes straight to
 * TabMainActivity, then waits until the home tab has filled from the ApiServer and its images have
 * loaded. At the end it prints the visible text and writes a PNG of the screen. Native graphics
 * and a fixed 360 by 900 dp xhdpi screen set the layout size and the size of the picture.
 */
package service.wlkj.cn.hoswholeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SquaringDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import service.wlkj.cn.hoswholeservice.activity.TabMainActivity;
import service.wlkj.cn.hoswholeservice.activity.ViewPagerImgActivity;
import service.wlkj.cn.hoswholeservice.utils.GuideConfig;

/**
 * The app's start as a user opens it: the launcher activity from the manifest, its timer, the guide pages
 * on the first launch, then the main screen on the home tab filled from the API stand-in. Also the README's
 * start command: it prints what the screen shows and writes target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h900dp-xhdpi")
public class AppStartTest extends AppTestBase {

    /** Image views showing a picture that Glide loaded (it hands them over cross-fading or squared). */
    private static int loadedImages(View view) {
        // An ImageView still showing nothing or a placeholder counts 0; the children of a
        // ViewGroup are added recursively.
        int count = 0;
        if (view instanceof ImageView) {
            Drawable image = ((ImageView) view).getDrawable();
            count = image instanceof TransitionDrawable || image instanceof SquaringDrawable ? 1 : 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += loadedImages(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    /** The guide pager's page that shows this image. */
    private static View shownPage(ViewPager pager, int image) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Every pager child is taken to be an ImageView; pages are matched by the resource id
            // Robolectric recorded when the drawable was created.
            ImageView page = (ImageView) pager.getChildAt(i);
            if (shadowOf(page.getDrawable()).getCreatedFromResId() == image) {
                return page;
            }
        }
        throw new AssertionError("no page shows image " + image);
    }

    @Test
    public void launcherShowsGuideOnceThenHomeTabFilledFromServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the launch intent, so the test follows whichever activity the
        // manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, post-create, resume and visible.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        // The splash finishes itself once its timer fires; idleUntil keeps running the main looper
        // until then.
        idleUntil("the splash timer", () -> splash.isFinishing());
        Intent guide = shadowOf(splash).getNextStartedActivity();
        assertEquals("the first launch shows the guide", ViewPagerImgActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue("push client id", ((MyApplication) app).clientId.length() > 0);

        Activity pages = Robolectric.buildActivity(ViewPagerImgActivity.class, guide).setup().get();
        ViewPager pager = (ViewPager) ((ViewGroup) pages.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(GuideConfig.guideImages.length, pager.getAdapter().getCount());
        for (int page = 0; page < GuideConfig.guideImages.length; page++) {
            // Each tap moves one page on, and before the last tap nothing may be started.
            assertEquals(page, pager.getCurrentItem());
            assertNull(shadowOf(pages).getNextStartedActivity());
            shownPage(pager, GuideConfig.guideImages[page]).performClick();
            // Idling runs the page change or the start that the tap posted before the next check.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the last page's tap starts a screen, and that intent is reused below to open the
        // main screen.
        Intent next = shadowOf(pages).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(pages.isFinishing());

        // A fresh launch in the same test finds the guide already shown, so its timer must lead
        // straight to TabMainActivity.
        Activity again = Robolectric.buildActivity(launcher, launch).setup().get();
        idleUntil("the second launch's timer", () -> again.isFinishing());
        assertEquals("later launches skip the guide", TabMainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        Activity main = Robolectric.buildActivity(TabMainActivity.class, next).setup().get();
        View screen = main.getWindow().getDecorView();
        // Both texts come from the server's home data, so seeing them means that data has been
        // drawn.
        idleUntil("the home tab's data", () -> screenText(screen).contains("内科") && screenText(screen).contains("就医指南"));
        // 19 is the least number of Glide-loaded images the test accepts on this screen.
        idleUntil("the home tab's images", () -> loadedImages(screen) >= 19);
        String text = screenText(screen);
        System.out.println("=== Screen ===\n" + text + "==============");
        assertTrue(text.contains("当天挂号"));

        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Painting white first makes transparent areas come out white in the PNG rather than
        // clear.
        picture.eraseColor(Color.WHITE);
        screen.draw(new Canvas(picture)); // starts the images' cross-fade; the second picture is taken after it
        // One second of looper time lets the cross-fade finish before the second draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.draw(new Canvas(picture));
        File png = new File("target/start-screen.png");
        // FileOutputStream fails if the target directory is missing from the working directory;
        // try-with-resources closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + png.getAbsolutePath());
    }
}
