package service.wlkj.cn.hoswholeservice.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * Infers the soft keyboard from how much shorter the visible window frame is than the root view.
 * It registers itself in the constructor.
 */
public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * The minimum keyboard height in px
     */
    private static final int KEYBOARD_MIN_HEIGHT = 100;

    /**
     * Keyboard height in px
     */
    private int keyboardHeight;

    /**
     * The app's root view
     */
    private final View rootView;

    /**
     * Listeners are notified of keyboard events
     */
    private final List<OnKeyboardChangeListener> listeners = new LinkedList<>();

    /**
     * Tracks the previous keyboard state
     */
    private boolean keyboardShown;

    /**
     * Constructor
     *
     * @param rootView root view
     */
    public KeyboardVisibilityListener(View rootView) {
        this(rootView, false);
    }

    /**
     * isShowKeyboard sets the starting state, so the first layout reports only a change from it.
     */
    public KeyboardVisibilityListener(View rootView, boolean isShowKeyboard) {
        this.rootView = rootView;
        this.keyboardShown = isShowKeyboard;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Invokes onKeyboardHidden in each listener
     */
    private void notifyHidden() {
        for (OnKeyboardChangeListener listener : listeners) {
            if (null != listener) {
                listener.onKeyboardHidden();
            }
        }
    }

    /**
     * Invokes onKeyboardShown in each listener
     *
     * @param keyboardHeight keyboard height
     */
    private void notifyShown(final int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        for (OnKeyboardChangeListener listener : listeners) {
            if (null != listener) {
                listener.onKeyboardShown(keyboardHeight);
            }
        }
    }

    /**
     * Adds a new keyboard visibility listener
     *
     * @param listener the listener to add
     */
    public void addListener(OnKeyboardChangeListener listener) {
        // Null listeners are accepted and skipped on notify; a duplicate is notified twice.
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        // Example: root 1920 px and a visible frame spanning 0..1100 give 820, which counts as
        // shown.
        int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top);
        // Only transitions notify. A difference of exactly 100 changes neither state, and
        // keyboardHeight keeps its last value after hiding.
        if (!keyboardShown && heightDiff > KEYBOARD_MIN_HEIGHT) {
            keyboardShown = true;
            notifyShown(heightDiff);
        } else if (keyboardShown && heightDiff < KEYBOARD_MIN_HEIGHT) {
            keyboardShown = false;
            notifyHidden();
        }
    }

    /**
     * A callback for when the software keyboard in a user interface is shown or hidden
     */
    public interface OnKeyboardChangeListener {
        /**
         * The keyboard was shown
         *
         * @param keyboardHeight keyboard height
         */
        void onKeyboardShown(int keyboardHeight);

        /**
         * The keyboard was hidden
         */
        void onKeyboardHidden();
    }
}
