/*
 * Draws a count badge whose shape depends on num: nothing for zero, a plain dot for negative
 * values, and a circle with the digits for counts up to maxCircleNum. Larger counts get a
 * stretched pill, with "99+" shown above 99. onMeasure sizes the view from the count and text
 * width, and it stores the center point and numTextWidth, which onDraw then reads. Drawing
 * therefore relies on a prior measure pass, and setters that change the size call requestLayout so
 * those cached values are worked out again.
 */
package service.wlkj.cn.hoswholeservice.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zunyi.school.R;

public class CustomRedBubble extends View {
    private Paint bubblePaint;
    private TextPaint numPaint;
    private Paint.FontMetrics fontMetrics;
    private Path path;
    //小泡泡的颜色
    private int bubbleColor;
    //小泡泡的半径
    private int radius;
    //没有数字的时候的半径
    private int emptyRadius;
    //泡泡显示的数字
    private int num;
    //数字字体大小
    private int numSize;
    //数字颜色
    private int numColor;
    /**
     * Center of the badge in view coordinates, stored by onMeasure for the current count.
     */
    private int centerX;
    private int centerY;
    //显示数字的宽度
    private int numTextWidth;
    //单个圆内能显示的最大数字
    private int maxCircleNum;

    public CustomRedBubble(Context context) {
        this(context, null);
    }

    public CustomRedBubble(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRedBubble(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each attribute falls back to a default: a red bubble, 10dp radii, 10sp white digits, a
        // count of 0 and a single-circle limit of 9.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CustomRedBubble, defStyleAttr, 0);
        bubbleColor = typedArray.getColor(R.styleable.CustomRedBubble_bubbleColor, Color.RED);
        radius = typedArray.getDimensionPixelSize(R.styleable.CustomRedBubble_radius, (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
        emptyRadius = typedArray.getDimensionPixelSize(R.styleable.CustomRedBubble_emptyRadius, (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
        num = typedArray.getInteger(R.styleable.CustomRedBubble_num, 0);
        numSize = typedArray.getDimensionPixelSize(R.styleable.CustomRedBubble_numSize, (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        numColor = typedArray.getColor(R.styleable.CustomRedBubble_numColor, Color.WHITE);
        maxCircleNum = typedArray.getInteger(R.styleable.CustomRedBubble_maxCircleNum, 9);

        typedArray.recycle();

        //创建bubblePaint
        bubblePaint = new Paint();
        bubblePaint.setAntiAlias(true);
        bubblePaint.setColor(bubbleColor);
        //创建数字画笔
        numPaint = new TextPaint();
        numPaint.setTextSize(numSize);
        numPaint.setColor(numColor);
        numPaint.setAntiAlias(true);

        // Captured here for the text size set at construction, and again by setNumSize.
        fontMetrics = numPaint.getFontMetrics();

        path = new Path();
    }

    public int getNum() {
        return num;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        //如果数字为0,那么不显示
        if (num == 0) {
            // Zero draws nothing beyond the base View, matching the 0x0 size measured for it.
            super.onDraw(canvas);
        } else {
            // The baseline centers the text vertically. With a height of 40, descent 3, top -12
            // and bottom 4, alignLine is 20 - 3 = 17 and the baseline is 17 + 16 / 2 = 25.
            int viewHeight = getHeight();
            //对齐线
            float alignLine = getHeight() / 2 - fontMetrics.descent;
            //实际baseline
            float baseline = alignLine + (fontMetrics.bottom - fontMetrics.top) / 2;

            // Negative counts draw a dot without digits, sized by emptyRadius to fill the
            // 2*emptyRadius square measured for them.
            if (num < 0) {
                //画不带数字的圆点
                canvas.drawCircle(centerX, centerY, emptyRadius, bubblePaint);
            } else if (num <= maxCircleNum) {
                //画圆
                canvas.drawCircle(centerX, centerY, radius, bubblePaint);

                //显示数字
                canvas.drawText(String.valueOf(num), centerX - numTextWidth / 2, baseline, numPaint);
            } else {
                //计算左右半圆的的间距
                int marginWidth = numTextWidth - radius;

                //绘制最大泡泡形状
                String numStr = num <= 99 ? String.valueOf(num) : "99+";

                //画左半圆
                canvas.drawCircle(centerX - marginWidth / 2,
                        centerY, radius, bubblePaint);
                //画右半圆
                canvas.drawCircle(centerX + marginWidth / 2,
                        centerY, radius, bubblePaint);
                //填充两个半圆之间
                path.reset();
                // The rectangle spans the 2*radius height between the two circle centers and joins
                // them into a pill. With radius 20 and numTextWidth 30, marginWidth is 10, the
                // circles sit at centerX - 5 and centerX + 5, and the text starts at centerX - 5 -
                // 10, which equals centerX - numTextWidth / 2, so the digits stay centered.
                path.moveTo(centerX - marginWidth / 2, viewHeight / 2 - radius);
                path.lineTo(centerX - marginWidth / 2, viewHeight / 2 + radius);
                path.lineTo(centerX + marginWidth / 2, viewHeight / 2 + radius);
                path.lineTo(centerX + marginWidth / 2, viewHeight / 2 - radius);
                path.lineTo(centerX - marginWidth / 2, viewHeight / 2 - radius);
                canvas.drawPath(path, bubblePaint);

                //显示数字
                canvas.drawText(numStr, centerX - marginWidth / 2 - radius / 2,
                        baseline, numPaint);
            }
        }

    }

    /**
     * Computes the size and caches centerX, centerY and numTextWidth for onDraw.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Size follows the count: 0x0 for zero, a square of 2*emptyRadius for negative values, and
        // a size based on the text otherwise.
        if (num == 0) {
            setMeasuredDimension(0, 0);
        } else if (num < 0) {
            //圆点的半径大小
            centerX = emptyRadius;
            centerY = emptyRadius;
            setMeasuredDimension(2 * emptyRadius, 2 * emptyRadius);
        } else {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Positive counts are measured with at most 999, so every count above 999 gets the
            // width of "999".
            int numForCalculateWidth = num > 999 ? 999 : num;
            numTextWidth = numForCalculateWidth < 0 ? 0 : numForCalculateWidth > 0 ? (int) numPaint.measureText(String.valueOf(numForCalculateWidth)) : 0;
            // An EXACTLY width from the parent is kept. Otherwise the width is the text plus one
            // radius on each side plus padding; for example, 30 px of text and a 20 px radius give
            // 70 px before padding.
            if (widthMode != MeasureSpec.EXACTLY) {
                width = numTextWidth + 2 * radius + getPaddingLeft() + getPaddingRight();
            }

            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Height likewise defaults to the circle's diameter plus padding unless the parent
            // fixes it exactly.
            if (heightMode != MeasureSpec.EXACTLY) {
                height = 2 * radius + getPaddingTop() + getPaddingBottom();
            }

            centerX = width / 2;
            centerY = height / 2;

            setMeasuredDimension(width, height);
        }

    }

    /**
     * A color change keeps the size, so only a redraw is requested.
     */
    public void setColor(int color) {
        this.bubbleColor = color;
        bubblePaint.setColor(color);
        invalidate();
    }

    /**
     * Only stores the limit; onDraw reads it on its next pass.
     */
    public void setMaxCircleNum(int maxCircleNum) {
        this.maxCircleNum = maxCircleNum;
    }

    /**
     * The count can change both shape and width, so it triggers a new measure as well as a redraw.
     */
    public void setNum(int num) {
        this.num = num;
        requestLayout();
        invalidate();
    }

    public void setNumColor(int numColor) {
        this.numColor = numColor;
        numPaint.setColor(numColor);
        invalidate();
    }

    public void setNumSize(int numSize) {
        this.numSize = numSize;
        // The text width and baseline follow the paint, so both are measured again.
        numPaint.setTextSize(numSize);
        fontMetrics = numPaint.getFontMetrics();
        requestLayout();
        invalidate();
    }

    /**
     * The radius affects both size and shape, hence requestLayout before invalidate.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    /**
     * Only stores the radius; onMeasure and onDraw read it on their next pass.
     */
    public void setEmptyRadius(int emptyRadius) {
        this.emptyRadius = emptyRadius;
    }

}
