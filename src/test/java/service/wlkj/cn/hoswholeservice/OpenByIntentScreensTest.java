/*
 * Builds screens straight from an intent, without the tab host, and checks what they show and
 * where they lead. The image-code tests read the screen's randCode field by reflection and ask the
 * test server for the matching characters. Typing those characters makes the screen check the code
 * with the server and start the SMS step. That step receives the phone and, only when the extra
 * was present, the tab to return to. The member-list and agreement tests read the screen's visible
 * text, then tap rows and the back button.
 */
package service.wlkj.cn.hoswholeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.zunyi.school.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import service.wlkj.cn.hoswholeservice.activity.ImgVerificationActivity;
import service.wlkj.cn.hoswholeservice.activity.MemberListActivity;
import service.wlkj.cn.hoswholeservice.activity.PrivacyYhyxActivity;
import service.wlkj.cn.hoswholeservice.activity.SmsVerificationActivity;

/** The registered screens that are opened by their Intent alone. */
public class OpenByIntentScreensTest extends AppTestBase {

    /**
     * A negative tabAfterLogin leaves the extra out entirely, which is how the callers with -1
     * open a screen without it.
     */
    private static <T extends Activity> T open(Class<T> screen, int tabAfterLogin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (tabAfterLogin >= 0) {
            intent.putExtra("set_tab_after_login", tabAfterLogin);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void imageCodeScreenHasTheServerCheckTheCodeAndPassesPhoneAndTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgVerificationActivity.class)
                .putExtra("phone", "13700000001").putExtra("set_tab_after_login", 2);
        ImgVerificationActivity screen = Robolectric.buildActivity(ImgVerificationActivity.class, intent).setup().get();
        ImageView image = screen.findViewById(R.id.iv_img_code);
        // The code to type can only be known once the image has loaded.
        idleUntil("the image code", () -> image.getDrawable() != null);
        EditText code = screen.findViewById(R.id.et_img_code);
        String shown = server.captchaCode(ReflectionHelpers.getField(screen, "randCode"));

        // Two characters trigger no check, while four do, so the screen waits for a full entry.
        code.setText("12");
        assertNull(ShadowToast.getTextOfLatestToast());
        code.setText("1234"); // no longer a code of its own: the server's image has other characters
        idleUntil("the refusal", () -> "图片验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // A wrong code brings a new image with a new randCode, so the old answer no longer
        // matches.
        assertNotEquals("a new image", shown, server.captchaCode(ReflectionHelpers.getField(screen, "randCode")));

        code.setText(server.captchaCode(ReflectionHelpers.getField(screen, "randCode")));
        idleUntil("the SMS step", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SmsVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13700000001", next.getStringExtra("phone"));
        // The tab extra is forwarded unchanged to the SMS step.
        assertEquals(2, next.getIntExtra("set_tab_after_login", -1));
        assertNotNull("the SMS was sent", server.lastSmsCode("13700000001"));

        screen.findViewById(R.id.iv_img_code_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void imageCodeScreenWithoutTabPassesNone() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgVerificationActivity.class).putExtra("phone", "13700000002");
        ImgVerificationActivity screen = Robolectric.buildActivity(ImgVerificationActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_img_code)).setText(server.captchaCode(ReflectionHelpers.getField(screen, "randCode")));
        idleUntil("the SMS step", () -> shadowOf(screen).peekNextStartedActivity() != null);
        // Without a tab extra, none is forwarded.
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
        // Three rows are laid out: the second answers as a member and the third as the add row.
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
        // The body must hold the whole user_agreement_text string, not only the title.
        assertTrue(text.contains(screen.getString(R.string.user_agreement_text)));
        screen.findViewById(R.id.btn_top_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
