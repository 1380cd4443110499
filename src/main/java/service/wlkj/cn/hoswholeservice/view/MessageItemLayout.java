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
        super.onLayout(changed, l, t, r, b);
        View childBottom, childTop;
        // Needs at least one child; with a single child, that view is moved onto itself.
        childBottom = getChildAt(getChildCount() - 1);
        childTop = getChildAt(0);
        int childBL, childBT;
        // Overlap two thirds of its width and rise a quarter of its height: 30x40 gives right - 20
        // and top - 10.
        childBL = childTop.getRight() - (childBottom.getMeasuredWidth() << 1) / 3;
        childBT = childTop.getTop() - (childBottom.getMeasuredHeight() >> 2);
        childBottom.layout(childBL, childBT, childBL + childBottom.getMeasuredWidth(), childBT + childBottom.getMeasuredHeight());
    }
}
