/*
 * Draws its children as a RelativeLayout would, then moves the last child so it sits over the
 * top-right corner of the first child, like a badge.
 */
package service.wlkj.cn.hoswholeservice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class MessageItemLayout extends RelativeLayout {
    public MessageItemLayout(Context context) {
        super(context);
    }

    public MessageItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 将最后一个子控件放到第一个子控件的右上角
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The normal RelativeLayout pass runs first, so the first child's right and top edges are
        // final before the last child is moved; at least one child is needed.
        super.onLayout(changed, l, t, r, b);
        View lastChild, firstChild;
        lastChild = getChildAt(getChildCount() - 1);
        firstChild = getChildAt(0);
        int left, top;
        // Two thirds of the last child's width overlaps the first child. For example, a right edge
        // at 300 and a width of 60 give left = 300 - 40 = 260, so 20 px stick out past the edge.
        left = firstChild.getRight() - (lastChild.getMeasuredWidth() << 1) / 3;
        // The last child is raised by a quarter of its height. For example, a height of 40 puts it
        // 10 px above the first child's top.
        top = firstChild.getTop() - (lastChild.getMeasuredHeight() >> 2);
        lastChild.layout(left, top, left + lastChild.getMeasuredWidth(), top + lastChild.getMeasuredHeight());
    }
}
