/*
 * Hides the soft keyboard when a touch starts outside any text field. On each ACTION_DOWN it walks
 * from this layout down to the visible child under the raw screen point. The keyboard stays only
 * if that point lands on an EditText or inside a view registered with addExcludedView. The layout
 * never intercepts the touch itself, so children get the event as usual.
 */
package service.wlkj.cn.hoswholeservice.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HideKeyLayout extends FrameLayout {
    /**
     * Views whose area keeps the keyboard open, matched by identity.
     */
    private List<View> excludedViews = new ArrayList<>();

    public HideKeyLayout(Context context) {
        this(context, null);
    }

    public HideKeyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void hideKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Hit-tests children in index order and follows the first visible one whose on-screen
     * rectangle holds the point, edges included, so overlapping children resolve to the lower
     * index. A ViewGroup is searched in turn. An EditText or an excluded view leaves the keyboard
     * alone, any other view hides it, and a point over no visible child hides it too.
     */
    private void hideKeyboardForTouch(int x, int y, View view) {
        if (!isExcluded(view)) {
            boolean containsEditText = false;
            if (view instanceof ViewGroup) {
                int[] location = new int[2];
                View child;
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    child = ((ViewGroup) view).getChildAt(i);
                    if (child.getVisibility() == View.VISIBLE) {
                        child.getLocationOnScreen(location);
                        if (location[0] <= x && (location[0] + child.getWidth()) >= x && location[1] <= y && (
                                        location[1] + child.getHeight()) >= y) {
                            if (!isExcluded(child)) {
                                if (child instanceof ViewGroup) {
                                    hideKeyboardForTouch(x, y, child);
                                    return;
                                }
                                if (child instanceof EditText) {
                                    containsEditText = true;
                                    return;
                                }
                                hideKeyboard();
                                return;
                            } else {
                                return;
                            }
                        }
                    }
                }
                if (!containsEditText) {
                    hideKeyboard();
                    return;
                }
                return;
            } else if (!(view instanceof EditText)) {
                hideKeyboard();
                return;
            } else {
                return;
            }
        }
    }

    /**
     * Compares by reference, so only the same instance counts; a null view is never excluded.
     */
    private boolean isExcluded(View view) {
        if (excludedViews != null && view != null) {
            for (View excluded : excludedViews) {
                if (excluded != null && excluded == view) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A touch anywhere inside an added view, its descendants included, keeps the keyboard open.
     */
    public void addExcludedView(View excludedView) {
        if (excludedViews == null) {
            excludedViews = new ArrayList<>();
        }
        excludedViews.add(excludedView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Raw screen coordinates are used because the hit test compares them with
        // getLocationOnScreen.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                hideKeyboardForTouch(x, y, this);
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
