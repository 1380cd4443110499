/*
 * Clips drawing to a rounded rectangle that covers the whole view, rebuilt on each size change
 * with a 6dp corner radius.
 */
package service.wlkj.cn.hoswholeservice.view.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image with rounded corners (6dp).
 */
public class RoundedImageView extends ImageView {
    private static final float CORNER_DP = 6f;
    private final Path outline = new Path();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius is converted to pixels at the current density: at xhdpi, where density is 2,
        // it is 12 px.
        float radius = CORNER_DP * getResources().getDisplayMetrics().density;
        outline.reset();
        outline.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The saved count is restored after drawing, so the clip affects only this image.
        int save = canvas.save();
        canvas.clipPath(outline);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
