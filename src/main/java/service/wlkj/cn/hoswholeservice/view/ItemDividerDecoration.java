/*
 * Draws a divider under RecyclerView items: getItemOffsets reserves dividerHeight pixels below
 * every child, and onDraw paints that strip as two rectangles, startColor across the first
 * leftInset pixels and endColor from there to rightInset short of the item's right edge.
 */
package service.wlkj.cn.hoswholeservice.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemDividerDecoration extends RecyclerView.ItemDecoration {

    private int dividerHeight;
    private Paint paint;
    private int leftInset, rightInset;
    private int startColor, endColor;

    public ItemDividerDecoration(int leftInset, int rightInset, int dividerHeight, int startColor, int endColor) {
        this.leftInset = leftInset;
        this.rightInset = rightInset;
        this.dividerHeight = dividerHeight;
        this.startColor = startColor;
        this.endColor = endColor;
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Replaces whatever super set, so items get only a bottom gap of dividerHeight and no top,
        // left or right offset.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int vcount = parent.getChildCount();
        // Stops at vcount - 1, so the last attached child keeps its reserved gap but gets nothing
        // painted in it; with 5 children, strips are drawn under children 0 to 3.
        for (int i = 0; i < vcount - 1; i++) {
            //画分隔线
            View view = parent.getChildAt(i);
            // The left inset is filled with startColor rather than left empty, e.g. leftInset 16
            // paints the item's leftmost 16 pixels of the strip.
            paint.setColor(startColor);
            c.drawRect(view.getLeft(),
                    view.getBottom(),
                    view.getLeft() + leftInset,
                    view.getBottom() + dividerHeight,
                    paint);
            paint.setColor(endColor);
            c.drawRect(view.getLeft() + leftInset,
                    view.getBottom(),
                    view.getRight() - rightInset,
                    view.getBottom() + dividerHeight,
                    paint);
        }
    }

}
