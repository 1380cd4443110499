package service.wlkj.cn.hoswholeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.zunyi.school.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import service.wlkj.cn.hoswholeservice.activity.ImgVerificationActivity;
import service.wlkj.cn.hoswholeservice.activity.MemberListActivity;
import service.wlkj.cn.hoswholeservice.activity.PrivacyYhyxActivity;
import service.wlkj.cn.hoswholeservice.activity.SmsVerificationActivity;
import service.wlkj.cn.hoswholeservice.activity.TabMainActivity;
import service.wlkj.cn.hoswholeservice.activity.ViewPagerImgActivity;
import service.wlkj.cn.hoswholeservice.utils.GuideConfig;

/** The registered screens that are opened by their Intent alone. */
public class OpenByIntentScreensTest extends AppTestBase {

    private static <T extends Activity> T open(Class<T> screen, int tabAfterLogin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (tabAfterLogin >= 0) {
            intent.putExtra("set_tab_after_login", tabAfterLogin);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void imageCodeScreenChecksCodeAndPassesTab() {
        ImgVerificationActivity screen = open(ImgVerificationActivity.class, 2);
        ImageView image = screen.findViewById(R.id.iv_img_code);
        idleUntil("the image code", () -> image.getDrawable() != null);
        EditText code = screen.findViewById(R.id.et_img_code);

        code.setText("12");
        assertNull(ShadowToast.getTextOfLatestToast());
        code.setText("9999");
        assertEquals("图片验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        code.setText("1234");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SmsVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("set_tab_after_login", -1));

        screen.findViewById(R.id.iv_img_code_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void imageCodeScreenWithoutTabPassesNone() {
        ImgVerificationActivity screen = open(ImgVerificationActivity.class, -1);
        ((EditText) screen.findViewById(R.id.et_img_code)).setText("1234");
        assertFalse(shadowOf(screen).getNextStartedActivity().hasExtra("set_tab_after_login"));
    }

    @Test
    public void memberListShowsMembersAndAddRow() {
        MemberListActivity screen = open(MemberListActivity.class, -1);
        RecyclerView list = screen.findViewById(R.id.rv_paylist);
        String text = screenText(screen.getWindow().getDecorView());
        for (String shown : new String[] {"就诊人管理", "王小明", "11111111111", "李华", "22222222222", "添加就诊人"}) {
            assertTrue(shown, text.contains(shown));
        }
        assertEquals(3, list.getChildCount());
        list.getChildAt(1).performClick();
        assertEquals("点击了人员", ShadowToast.getTextOfLatestToast());
        list.getChildAt(2).performClick();
        assertEquals("点击了添加", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btn_top_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void agreementShowsTitleAndText() {
        PrivacyYhyxActivity screen = open(PrivacyYhyxActivity.class, -1);
        String text = screenText(screen.getWindow().getDecorView());
        assertTrue(text.contains("用户协议"));
        assertTrue(text.contains(screen.getString(R.string.user_agreement_text)));
        screen.findViewById(R.id.btn_top_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void guidePagesEndInMainScreen() {
        ViewPagerImgActivity screen = open(ViewPagerImgActivity.class, -1);
        ViewPager pager = (ViewPager) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(GuideConfig.guideImages.length, pager.getAdapter().getCount());
        for (int page = 0; page < GuideConfig.guideImages.length; page++) {
            assertEquals(page, pager.getCurrentItem());
            assertNull(shadowOf(screen).getNextStartedActivity());
            shownPage(pager, GuideConfig.guideImages[page]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** The pager's page that shows this image. */
    private static View shownPage(ViewPager pager, int image) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView page = (ImageView) pager.getChildAt(i);
            if (shadowOf(page.getDrawable()).getCreatedFromResId() == image) {
                return page;
            }
        }
        throw new AssertionError("no page shows image " + image);
    }
}
