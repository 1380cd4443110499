/*
 * Draws a rounded-rectangle button with an optional stroke, a centered title and an optional
 * subtitle under it, with color overlays for the pressed and disabled looks. It handles touch
 * itself instead of using View's click handling. A press posts a delayed main-thread message that
 * may fire the long-click listener. A release fires the click listener unless the long click
 * already consumed the press. The state field is shared by touch handling and drawing, and each
 * change to it triggers a redraw.
 */
package service.wlkj.cn.hoswholeservice.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zunyi.school.R;

public class MyButton extends View {

    // 容纳按钮大小
    private RectF bounds, strokeBounds;

    // 当前背景色、字体颜色
    private int backgroundColor, textColor;

    // 主标题、子标题的颜色与大小
    private int textSize, subTextSize, subTextColor;
    private int textPadding;

    // 按下与禁用时的蒙版颜色
    private int pressedOverlayColor, disabledOverlayColor;

    // 禁用与可用状态下的文字、背景颜色
    private int disabledTextColor, enabledTextColor, disabledBackgroundColor, enabledBackgroundColor;

    /**
     * Holds the width of whichever string onDraw is placing at the moment; it is reused for the
     * title and then the subtitle.
     */
    int textWidth;

    private int cornerRadius, strokeColor, strokeWidth;
    private String text/*标题*/, subText/*副标题*/;

    // 区分当前状态
    private int state;

    private static final int PRESSED = 0;
    private static final int RELEASED = 1;

    private ViewConfiguration viewConfig;
    private Paint paint;
    private TextPaint textPaint;
    private Rect textBounds, subTextBounds;

    // 活动事件坐标、精确误差
    private int lastX;
    private int lastY;
    private int touchSlop;

    private boolean moved;
    private OnClickListener clickListener;

    // 监听长按事件
    private OnLongClickListener longClickListener;
    /**
     * Set to the long-click listener's return value, so ACTION_UP skips the normal click when the
     * long press consumed it.
     */
    private boolean longPressHandled;

    // 长按触发时长
    private int longPressTimeout;
    /**
     * Message 0 is the delayed long-press check; any touch that ends the press or moves past
     * touchSlop removes it before it runs.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    longPressHandled = fireLongClick();
                    break;
            }
        }
    };

    public MyButton(Context context) {
        this(context, null);
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        state = RELEASED;
        textBounds = new Rect();
        subTextBounds = new Rect();
        textPadding = 16;
        longPressTimeout = 800;

        // Dimension defaults passed to getDimensionPixelOffset are raw pixels, so an unset
        // textSize is 16 px, not 16 sp.
        TypedArray styled = context.obtainStyledAttributes(attrs, R.styleable.MyButton);
        subTextColor = styled.getColor(R.styleable.MyButton_subTextColor, 0);

        subText = styled.getString(R.styleable.MyButton_subText);

        subTextSize = styled.getDimensionPixelOffset(R.styleable.MyButton_subTextSize, 12);

        disabledTextColor = styled.getColor(R.styleable.MyButton_disabledTextColor, 0);

        disabledBackgroundColor = styled.getColor(R.styleable.MyButton_disabledBackgroundColor, 0x00);

        cornerRadius = styled.getDimensionPixelOffset(R.styleable.MyButton_cornerRadius, 0);

        pressedOverlayColor = styled.getColor(R.styleable.MyButton_pressedOverlayColor, 0);

        disabledOverlayColor = styled.getColor(R.styleable.MyButton_disabledOverlayColor, 0);

        enabledTextColor = styled.getColor(R.styleable.MyButton_enabledTextColor, 0);

        strokeColor = styled.getColor(R.styleable.MyButton_strokeColor, 0);

        enabledBackgroundColor = styled.getColor(R.styleable.MyButton_enabledBackgroundColor, 0);

        text = styled.getString(R.styleable.MyButton_text);
        // A missing title becomes the empty string, so measureText and getTextBounds always get a
        // non-null string.
        if (text == null) {
            text = "";
        }

        textSize = styled.getDimensionPixelOffset(R.styleable.MyButton_textSize, 16);

        setEnabled(styled.getBoolean(R.styleable.MyButton_enabled, true));
        textPadding = styled.getDimensionPixelOffset(R.styleable.MyButton_textPadding, 16);

        strokeWidth = styled.getDimensionPixelOffset(R.styleable.MyButton_strokeWidth, 0);

        styled.recycle();

        bounds = new RectF();
        strokeBounds = new RectF();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        textPaint = new TextPaint();
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        // The padding used in measuring is 32dp in pixels (64 px at density 2), which replaces the
        // attribute value read above.
        textPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());

        viewConfig = ViewConfiguration.get(context);
        // The platform's scaled touch slop sets how far a finger may drift before the press counts
        // as a move.
        touchSlop = viewConfig.getScaledTouchSlop();
    }

    // 触发点击事件
    private void fireClick() {
        // The state check means a finger that slid off the view, which releases the button,
        // produces no click on lift.
        if (isClickable() && clickListener != null && state == PRESSED) {
            clickListener.onClick(this);
        }
    }

    private boolean fireLongClick() {
        boolean result = false;
        // Returns false when there is no listener or the button is no longer pressed, and the
        // click can then still fire on release.
        if (longClickListener != null && state == PRESSED) {
            result = longClickListener.onLongClick(this);
        }
        return result;
    }

    // 按下与释放的状态判断
    private void pressButton() {
        // Redraws only on a real change, so repeated move events inside the view do not invalidate
        // on every event.
        if (state != PRESSED) {
            state = PRESSED;
            invalidate();
        }
    }

    private void releaseButton() {
        if (state != RELEASED) {
            state = RELEASED;
            invalidate();
        }
    }

    // 获取标题
    public String getText() {
        return text == null ? "" : text;
    }

    @Override protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());

        // 如果半径大于总控件的长宽的一半后，进行重设
        if (cornerRadius > getWidth() / 2 || cornerRadius > getHeight() / 2) {
            // The clamped radius is stored back in the field, so it stays in effect for later
            // draws. For example, a 100x40 view with radius 30 gets radius 20.
            cornerRadius = Math.min(getWidth() / 2, getHeight() / 2);
        }

        // 监听当前控件状态切换色彩范围
        if (!isEnabled()) {
            backgroundColor = disabledBackgroundColor;
            textColor = disabledTextColor;
        } else {
            // Both states use the enabled colors; the pressed look comes from the overlay drawn at
            // the end.
            switch (state) {
                case PRESSED:
                case RELEASED:
                    backgroundColor = enabledBackgroundColor;
                    textColor = enabledTextColor;
                    break;
            }
        }

        // 背景刷新
        paint.setColor(backgroundColor);

        // 绘画
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

        // 绘制描边
        if (strokeWidth != 0) {
            // A stroke is centered on its path, so insetting by half the width keeps it inside the
            // view. For example, width 4 gives a rectangle from 2 to width-2.
            strokeBounds.set(strokeWidth / 2,
                    strokeWidth / 2,
                    getWidth() - strokeWidth / 2,
                    getHeight() - strokeWidth / 2);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeJoin(Paint.Join.ROUND);

            paint.setColor(strokeColor);
            canvas.drawRoundRect(strokeBounds, cornerRadius, cornerRadius, paint);
            // The paint is shared, so it goes back to FILL before the overlays that follow.
            paint.setStyle(Paint.Style.FILL);
        }

        // 绘制按键文字
        if (!TextUtils.isEmpty(subText)) { //若存在子标题，修改绘制方案
            // 主标题文字扫描
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);

            Paint.FontMetrics textFontMetrics = textPaint.getFontMetrics();
            float textHeight = textFontMetrics.bottom - textFontMetrics.top; //总体高度
            int textBaseY;//基线坐标

            // 子标题字符扫描
            textPaint.setColor(subTextColor);
            textPaint.setTextSize(subTextSize);

            Paint.FontMetrics subTextFontMetrics = textPaint.getFontMetrics();
            float subTextHeight = subTextFontMetrics.bottom - subTextFontMetrics.top;

            // This is the top of the two-line block, not a baseline. With height 100, a title line
            // of 20 and a subtitle line of 14, (100-20-14)>>1 = 33.
            textBaseY = (int)(getHeight() - textHeight - subTextHeight) >> 1;

            //开始绘制
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);

            textWidth = (int)textPaint.measureText(text);
            // Subtraction binds tighter than the shift, so x is (width - textWidth) / 2; the
            // baseline is the block top minus the negative top metric.
            canvas.drawText(text,
                    getWidth() - textWidth >> 1,
                    textBaseY - textFontMetrics.top,
                    textPaint);

            textPaint.setColor(subTextColor);
            textPaint.setTextSize(subTextSize);

            textWidth = (int)textPaint.measureText(subText);
            // The subtitle's bottom lands at height - blockTop, matching the top margin. In the
            // example, 100 - 33 = 67 = 33 + 20 + 14.
            canvas.drawText(subText,
                    getWidth() - textWidth >> 1,
                    getHeight() - textBaseY - subTextFontMetrics.bottom,
                    textPaint);
        } else { //不存在子标题绘制方案
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);

            Paint.FontMetrics textFontMetrics = textPaint.getFontMetrics();
            // Ascent is negative, so this centers the glyph box vertically. For example, height
            // 100, ascent -30 and descent 8 give (100 + 30 - 8) / 2 = 61.
            int textBaseY = (int)(getHeight() - textFontMetrics.ascent - textFontMetrics.descent) >> 1;

            textWidth = (int)textPaint.measureText(text);
            canvas.drawText(text,
                    getWidth() - textWidth >> 1,
                    textBaseY,
                    textPaint);
        }

        // Overlays are drawn last, so they tint the text and stroke as well as the background.
        if (state == PRESSED) {
            paint.setColor(pressedOverlayColor);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }

        if (!isEnabled()) {
            paint.setColor(disabledOverlayColor);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Set maximum width or height if unspecified
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        // With no subtitle, subTextBounds keeps its previous values, which are zero until a
        // subtitle has been measured.
        if (!TextUtils.isEmpty(subText)) {
            textPaint.setTextSize(subTextSize);
            textPaint.getTextBounds(subText, 0, subText.length(), subTextBounds);
        }

        // Both AT_MOST and UNSPECIFIED are replaced by the content width. For example, title 100 +
        // padding 64 versus subtitle 120 gives 164.
        if (MeasureSpec.EXACTLY != widthMode) {
            widthMeasureSpec =
                    MeasureSpec.makeMeasureSpec(Math.max(textBounds.width() + textPadding, subTextBounds.width()), MeasureSpec.EXACTLY);
        }

        if (MeasureSpec.EXACTLY != heightMode) {
            // The height is both text heights plus 16dp of margin.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (int)(textBounds.height() + subTextBounds.height() + getResources().getDisplayMetrics().density * 16),
                    MeasureSpec.EXACTLY);
        } else {
            int specHeight = MeasureSpec.getSize(heightMeasureSpec);
            // An exact height too small for the text is enlarged to the text plus 2dp.
            if (textBounds.height() + subTextBounds.height() > specHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        (int)(textBounds.height() + subTextBounds.height() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                                getResources().getDisplayMetrics())), MeasureSpec.EXACTLY);
            }
        }

        // The specs are EXACTLY by now, so View's default measuring takes these sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 触屏事件的监听与转译
    @Override public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!isEnabled()) {
            // Returning false lets a disabled button's touches pass on to its parents.
            return false;
        }

        int currentX = (int) motionEvent.getX();
        int currentY = (int) motionEvent.getY();

        switch (MotionEventCompat.getActionMasked(motionEvent)) {
            case MotionEvent.ACTION_DOWN:
                longPressHandled = false;
                moved = false;
                if (isLongClickable()) {
                    // The long-press message is posted only when a long-click listener has been
                    // set, because setting one makes the view long-clickable.
                    handler.sendEmptyMessageDelayed(0, longPressTimeout);
                }
                pressButton(); // 按下相应
                break;

            case MotionEvent.ACTION_UP:
                // Removing all messages cancels a long press that has not fired yet. fireClick
                // runs before releaseButton because it needs state to still be PRESSED.
                handler.removeCallbacksAndMessages(null); // 抬起应答
                if (!longPressHandled) {
                    fireClick();
                }
                longPressHandled = false;
                releaseButton(); // 释放相应
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                handler.removeCallbacksAndMessages(null); // the pending long press ends with the press
                releaseButton(); // 进行释放与重设
                longPressHandled = false;
                moved = false;
                break;

            case MotionEvent.ACTION_MOVE: // 移动应答
                // 第一次移动精度的筛查，发起误差控制
                if (moved) {
                    int rawY = (int) motionEvent.getRawY();
                    int rawX = (int) motionEvent.getRawX();
                    int[] location = new int[2];
                    getLocationOnScreen(location); // 取得控件在屏幕上的坐标
                    if (rawX >= location[0] && rawX <= location[0] + getWidth() && rawY >= location[1] && rawY <= location[1] + getHeight()) {
                        pressButton();
                    } else {
                        releaseButton();
                    }
                    break;
                } else if (Math.abs(currentX - lastX) > touchSlop || Math.abs(currentY - lastY) > touchSlop) {
                    moved = true;
                    handler.removeCallbacksAndMessages(null);
                }
                return true;
        }

        lastX = currentX;
        lastY = currentY;

        return true;
    }

    @Override public void setOnClickListener(OnClickListener onClickListener) {
        // The listener is kept in this class's own field, and clickable is set because fireClick
        // requires isClickable.
        this.clickListener = onClickListener;
        setClickable(true);
    }

    @Override public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.longClickListener = onLongClickListener;
        // Long-clickable must be set for ACTION_DOWN to post the long-press message.
        setLongClickable(true);
    }

    public void setTextSize(int textSize) {
        // Scaled by scaledDensity, so 14 at a scaledDensity of 2 becomes 28 px; requestLayout
        // makes onMeasure recompute the size.
        this.textSize = (int)(textSize * getResources().getDisplayMetrics().scaledDensity);
        requestLayout();
    }
}
