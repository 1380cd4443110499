/*
 * Stateless helpers for views and windows: dp to pixels, sizing a view to the status bar through
 * ScreenUtils, masking phone and card numbers, a clickable coloured text range, status bar colour
 * and icon style by API level, clear and confirm controls driven by an EditText's state, the soft
 * keyboard, resource Uris and the ID-number length limit. The methods share no state and can be
 * called in any order; the status bar methods change only the Window they are given.
 */
package service.wlkj.cn.hoswholeservice.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import service.wlkj.cn.hoswholeservice.view.ProfileFieldPicker;
import service.wlkj.cn.hoswholeservice.view.animation.ScreenUtils;

/**
 * Small view helpers: sizes, status bar, soft keyboard, masks and input states.
 */
public class ViewUtils {

    /**
     * Callback for setClickableSpan; it receives the view that was tapped.
     */
    public interface ViewClickListener {
        void onClick(View view);
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest: 3dp at density 1.5 is 4.5, plus 0.5 gives
     * 5 px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Gives the view the status bar's height, so it fills the space under a see-through status bar.
     */
    public static void fitStatusBar(Context context, View view) {
        // The view must already have layout params, as it does once it is inflated into a parent;
        // otherwise params is null here and the next line throws.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = ScreenUtils.getStatusBarHeight(context);
        view.setLayoutParams(params);
    }

    /**
     * 13812341234 gives 138****1234. Null or a text too short to mask is returned as it is.
     */
    public static String maskPhone(String phone) {
        // Length 7 is the shortest text that gets masked: 1234567 gives 123****, since the tail
        // from index 7 is empty.
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * Keeps the first and last four characters and stars the rest, at the same length.
     */
    public static String maskCardNumber(String card) {
        // A null card throws here, and up to eight characters nothing is hidden; a 16-character
        // number gives four digits, eight stars and four digits.
        if (card.length() <= 8) {
            return card;
        }
        StringBuilder masked = new StringBuilder(card.substring(0, 4));
        for (int i = 4; i < card.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(card.substring(card.length() - 4)).toString();
    }

    /**
     * Shows text with characters start..end coloured, without underline, and clickable. The range
     * is cut to the text's length.
     */
    public static void setClickableSpan(TextView textView, String text, int start, int end, final int color,
                                        final ViewClickListener listener) {
        SpannableString spannable = new SpannableString(text);
        // Clamping keeps the span inside the text: for a 10-character text, end 20 becomes 10, and
        // start 12 then becomes 10, which gives an empty span.
        end = Math.min(end, text.length());
        start = Math.min(start, end);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The tapped widget is passed on, so the listener receives the TextView itself.
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Setting the paint here replaces the default link colour and underline with the
                // given colour and no underline.
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        // Without LinkMovementMethod, taps on the text never reach the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * True when the window already draws under a translucent or transparent status bar.
     */
    public static boolean isStatusBarTransparent(Window window) {
        // The translucent flag exists on every API level, so it is checked first; the colour check
        // needs API 21 and is skipped below that level.
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && window.getStatusBarColor() == Color.TRANSPARENT;
    }

    /**
     * Makes the status bar transparent with dark icons, the layout drawing under it. Dark icons
     * need API 23, so below that nothing changes and false is returned.
     */
    public static boolean setLightStatusBar(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        // setStatusBarColor takes effect only when FLAG_TRANSLUCENT_STATUS is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so both flags change before the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // OR-ing onto the current flags keeps the other system UI settings; LAYOUT_STABLE and
        // LAYOUT_FULLSCREEN let content draw under the bar, and LIGHT_STATUS_BAR darkens the
        // icons.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    /**
     * Paints the status bar with a colour resource (API 21 and up).
     */
    public static void setStatusBarColor(Window window, int colorRes) {
        // Uses the same flag order as setLightStatusBar; below API 21 nothing changes, because
        // setStatusBarColor does not exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(window.getContext().getResources().getColor(colorRes));
        }
    }

    /**
     * The clear icon shows only while its field has focus and text.
     */
    public static void toggleClearButton(EditText input, View clearButton) {
        // INVISIBLE rather than GONE keeps the icon's space, so the field does not shift when the
        // icon appears.
        boolean show = input.hasFocus() && input.getText().length() > 0;
        clearButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public static void toggleConfirmEnabled(View confirmButton, EditText input) {
        // Any non-empty text, even spaces alone, enables the button.
        confirmButton.setEnabled(input.getText().length() > 0);
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is found through the view's window token, so any view in the same window
        // can be passed.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard of the focused view, or of the window when nothing has focus.
     */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        hideKeyboard(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    /**
     * android.resource:// Uri of a resource of this app, e.g. for Glide.
     */
    public static Uri getResourceUri(Context context, int resId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId);
    }

    /**
     * Type "01" (mainland ID card) takes at most 18 characters; other types are free text.
     */
    public static void applyCardTypeFormat(ProfileFieldPicker picker, EditText cardNumber, String cardType) {
        // Only type 01 gets a length cap; any other value, null included, clears all filters,
        // which also removes filters set on this field elsewhere.
        if ("01".equals(cardType)) {
            cardNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
        } else {
            cardNumber.setFilters(new InputFilter[0]);
        }
    }
}
