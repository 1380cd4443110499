// Stand-in for the SpringView library (com.liaoinstan.springview): a plain FrameLayout; the app only
// switches pulling off, and this stand-in has no pull gesture.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SpringView extends FrameLayout {

    private boolean enable = true;

    public SpringView(Context context) {
        super(context);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the flag, which nothing here reads; the library's setEnable turns pulling on or
     * off.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
