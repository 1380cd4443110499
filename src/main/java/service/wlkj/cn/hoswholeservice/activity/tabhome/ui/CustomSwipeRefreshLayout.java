/*
 * Lets the refresh gesture depend on a view deeper in the hierarchy. SwipeRefreshLayout asks
 * canChildScrollUp before starting a pull, and the answer comes from scrollTarget when one is set.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * SwipeRefreshLayout whose pull starts only when a chosen view (not necessarily its direct child)
 * is scrolled to its top.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    private View scrollTarget;

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollTarget(View target) {
        scrollTarget = target;
    }

    @Override
    public boolean canChildScrollUp() {
        if (scrollTarget != null) {
            return scrollTarget.canScrollVertically(-1);
        }
        // Without a target, the default check on the direct child applies.
        return super.canChildScrollUp();
    }
}
