/*
 * Hosts exactly two children and slides them sideways by one offset, kept between minOffset and
 * maxOffset and moved by drags, flings or method calls. The offset is the second child's left
 * edge. In mode 0 only that child moves over a fixed first child; in mode 1 both move, with the
 * first child docked beside the second. onInterceptTouchEvent decides when a horizontal drag
 * starts. onTouchEvent then feeds deltas to moveBy and, on release, hands off to AutoScroller,
 * which animates through the same moveBy. The listener hears opened or closed when moveBy lands on
 * an edge, and which edge counts as closed depends on direction.
 */
package service.wlkj.cn.hoswholeservice.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.zunyi.school.R;

public class DrawerLayout extends ViewGroup {
    private int activePointerId;
    private AutoScroller autoScroller;
    private View firstChild;
    private int maxOffset;
    private int minOffset;
    /**
     * Left edge of the second child, kept within [minOffset, maxOffset] by moveBy, the setters and
     * the snap points.
     */
    private int offset;
    private View secondChild;
    private int touchSlop;
    private ViewConfiguration viewConfiguration;
    private VelocityTracker velocityTracker;
    private DrawerListener drawerListener;
    /**
     * Touch position from the previous handled event, used for drag deltas and the slop test.
     */
    private Point lastTouch;
    //滑动布局模式：0 窗口模式（第一个孩子在下面，第二个孩子在上面滑动），1 停靠模式
    private int layoutMode;
    //滑动方向：0 左，1 右
    private int direction;

    /**
     * Constructs a brand new view.
     *
     * @param context The context to associated with this View.
     */
    public DrawerLayout(Context context) {
        this(context, null);
    }

    /**
     * Constructs a view from an XML file.
     *
     * @param context The context to associated with this View.
     * @param attrs   The attributes from the XML file.
     */
    public DrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawerLayout);
        layoutMode = typedArray.getInt(R.styleable.DrawerLayout_layoutMode, 1);
        direction = typedArray.getInt(R.styleable.DrawerLayout_direction, 1);
        int maxOffset = typedArray.getDimensionPixelOffset(R.styleable.DrawerLayout_maxOffset, 0);
        int minOffset = typedArray.getDimensionPixelOffset(R.styleable.DrawerLayout_minOffset, 0);
        // The stored range depends on direction. Direction 0 keeps the attributes and starts at
        // minOffset. Direction 1 negates and swaps them and starts at maxOffset: attributes of 200
        // and 0 become a range of -200 to 0, starting at 0 and opening by moving left.
        switch (direction) {
            case 0:
                this.maxOffset = maxOffset;
                this.minOffset = minOffset;
                offset = this.minOffset;
                break;
            case 1:
                this.maxOffset = -minOffset;
                this.minOffset = -maxOffset;
                offset = this.maxOffset;
                break;
        }
        typedArray.recycle();
        lastTouch = new Point();
        autoScroller = new AutoScroller(getContext());
        viewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    private void notifyClosed() {
        if (drawerListener != null) {
            drawerListener.onClosed();
        }
    }

    private void notifyOpened() {
        if (drawerListener != null) {
            drawerListener.onOpened();
        }
    }

    /**
     * Sets the offset to the closed edge for the direction without animating or notifying; only
     * the stored value changes, and the children take that position at the next layout.
     */
    public void jumpToEdge() {
        switch (direction) {
            case 0:
                offset = minOffset;
                break;
            case 1:
                offset = maxOffset;
                break;
        }
    }

    /**
     * Moves by dx, clamped to the range. With offset 150, maxOffset 200 and dx 80, the target 230
     * clamps to 200, so only 50 is applied. Children are shifted in place with offsetLeftAndRight
     * rather than through a new layout. A zero or fully clamped move does nothing.
     */
    public void moveBy(int dx) {
        if (dx != 0) {
            dx += offset;
            dx = Math.min(Math.max(minOffset, dx), maxOffset);
            dx -= offset;
            if (dx != 0) {
                switch (layoutMode) {
                    case 0:
                        secondChild.offsetLeftAndRight(dx);
                        break;
                    case 1:
                        firstChild.offsetLeftAndRight(dx);
                        secondChild.offsetLeftAndRight(dx);
                        break;
                }
                offset += dx;
                // Closed is minOffset for direction 0 and maxOffset for direction 1, the same edge
                // the constructor starts at; the listener fires only when the move ends exactly on
                // an edge.
                switch (direction) {
                    case 0:
                        if (offset == minOffset) {
                            notifyClosed();
                        } else if (offset == maxOffset) {
                            notifyOpened();
                        }
                        break;
                    case 1:
                        if (offset == maxOffset) {
                            notifyClosed();
                        } else if (offset == minOffset) {
                            notifyOpened();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Animates back to the closed edge, or does nothing if the offset is already there.
     */
    public void settleToEdge() {
        int closedOffset = 0;
        switch (direction) {
            case 0:
                closedOffset = minOffset;
                break;
            case 1:
                closedOffset = maxOffset;
                break;
        }
        if (offset != closedOffset) {
            autoScroller.scrollTo(closedOffset);
        }
    }

    /**
     * Only this class's margin params are accepted, which measureChildWithMargins relies on.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p != null && p instanceof DrawerLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new DrawerLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new DrawerLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new DrawerLayout.LayoutParams(p);
    }

    /**
     * Snaps the offset to the nearer edge without notifying. Since + binds tighter than >>, center
     * is (maxOffset + minOffset) / 2 rounded down: a range of -200 to 0 gives -100, and an offset
     * of -120 snaps to -200.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        int center = maxOffset + minOffset >> 1;
        offset = offset < center ? minOffset : maxOffset;
    }

    /**
     * Exactly two children are required: index 0 becomes firstChild and index 1 becomes
     * secondChild, which is drawn on top as the later child.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() != 2) {
            throw new IllegalArgumentException("有且只能有两个孩子！");
        }
        firstChild = getChildAt(0);
        secondChild = getChildAt(1);
    }

    /**
     * Takes the gesture from the children once a move is mostly horizontal (|dx| >= |dy|) and at
     * least the touch slop long. The MOVE case returns before lastTouch is updated, so the
     * distance is measured from the down point and slow drags still add up. Velocity tracking
     * starts here, so the release speed includes events seen before interception.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (isEnabled()) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(ev);
            switch (MotionEventCompat.getActionMasked(ev)) {
                case MotionEvent.ACTION_MOVE:
                    int dx = Math.abs(x - lastTouch.x);
                    int dy = Math.abs(y - lastTouch.y);
                    boolean movedX = dx >= dy;
                    boolean moved = dx >= touchSlop;
                    // 移动时不更新上次触摸点
                    return movedX && moved;
                case MotionEvent.ACTION_DOWN:
                    activePointerId = MotionEventCompat.getPointerId(ev, ev.getActionIndex());
                    // Lets ancestors intercept again at the start of each gesture, undoing the
                    // request made while dragging.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    velocityTracker.recycle();
                    velocityTracker = null;
                    break;
            }
            lastTouch.set(x, y);
        }
        return result;
    }

    /**
     * Positions the children from offset alone and ignores the given bounds. Mode 0 pins the first
     * child at the origin. Mode 1 keeps the two children adjacent, with the first to the left of
     * the second for direction 0 and to its right for direction 1.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        switch (layoutMode) {
            case 0:
                firstChild.layout(0, 0, firstChild.getMeasuredWidth(), firstChild.getMeasuredHeight());
                secondChild.layout(offset, 0, offset + secondChild.getMeasuredWidth(),
                        secondChild.getMeasuredHeight());
                break;
            case 1:
                switch (direction) {
                    case 0:
                        firstChild.layout(offset - firstChild.getMeasuredWidth(), 0, offset, firstChild.getMeasuredHeight());
                        secondChild.layout(offset, 0, offset + secondChild.getMeasuredWidth(), secondChild.getMeasuredHeight());
                        break;
                    case 1:
                        // r is reused as the second child's right edge, where the first child
                        // begins.
                        r = offset + secondChild.getMeasuredWidth();
                        firstChild.layout(r, 0, r + firstChild.getMeasuredWidth(), firstChild.getMeasuredHeight());
                        secondChild.layout(offset, 0, r, secondChild.getMeasuredHeight());
                        break;
                }
                break;
        }
    }

    /**
     * Both children are measured with the parent's specs. When the height is not exact, any
     * shorter child is measured again so both match the taller one.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildWithMargins(firstChild, widthMeasureSpec, 0, heightMeasureSpec, 0);
        measureChildWithMargins(secondChild, widthMeasureSpec, 0, heightMeasureSpec, 0);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            int height = Math.max(firstChild.getMeasuredHeight(), secondChild.getMeasuredHeight());
            if (firstChild.getMeasuredHeight() != height) {
                firstChild.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }

            if (secondChild.getMeasuredHeight() != height) {
                secondChild.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }

            setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Each MOVE stops any running animation, asks ancestors not to intercept, and shifts by the x
     * change since the previous event. On release, a fling faster than the system minimum goes to
     * maxOffset for a rightward speed or to minOffset for a leftward one. Otherwise the drawer
     * settles to the nearer edge.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (isEnabled()) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_MOVE:
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    }
                    velocityTracker.addMovement(event);
                    getParent().requestDisallowInterceptTouchEvent(true);
                    autoScroller.stop();
                    moveBy(x - lastTouch.x);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // Velocity is in pixels per second, capped at the system's maximum fling
                    // speed.
                    velocityTracker.computeCurrentVelocity(1000, viewConfiguration.getScaledMaximumFlingVelocity());
                    int velocity = (int) velocityTracker.getXVelocity();
                    if (Math.abs(velocity) > viewConfiguration.getScaledMinimumFlingVelocity()) {
                        if (velocity > 0) {
                            autoScroller.scrollTo(maxOffset);
                        } else {
                            autoScroller.scrollTo(minOffset);
                        }
                    } else {
                        int center = maxOffset + minOffset >> 1;
                        // velocity is reused here to hold the target edge, not a speed.
                        velocity = offset < center ? minOffset : maxOffset;
                        autoScroller.scrollTo(velocity);
                    }
                    velocityTracker.recycle();
                    velocityTracker = null;
                    break;
            }
            lastTouch.set(x, y);
            result = super.onTouchEvent(event);
        }
        return result;
    }

    /**
     * Takes the maximum extent as written in XML. Direction 0 stores it directly. Direction 1
     * stores it negated as minOffset, so 150 sets minOffset to -150. It throws if the range would
     * be inverted, and an offset left outside the new bound is clamped and laid out again without
     * notifying.
     */
    public void setMaxOffset(int maxOffset) {
        switch (direction) {
            case 0:
                if (maxOffset < minOffset) {
                    throw new IllegalArgumentException("最大偏移量不能小于最小偏移量！");
                }
                this.maxOffset = maxOffset;
                if (offset > this.maxOffset) {
                    offset = this.maxOffset;
                    requestLayout();
                    invalidate();
                }
                break;
            case 1:
                if (-maxOffset > this.maxOffset) {
                    throw new IllegalArgumentException("最大偏移量不能小于最小偏移量！");
                }
                minOffset = -maxOffset;
                if (offset < minOffset) {
                    offset = minOffset;
                    requestLayout();
                    invalidate();
                }
                break;
        }
    }

    /**
     * Mirror of setMaxOffset: direction 1 stores the value negated as maxOffset, so 20 makes
     * maxOffset -20. It throws if the range would be inverted, and an offset past the new bound is
     * clamped and laid out again.
     */
    public void setMinOffset(int minOffset) {
        switch (direction) {
            case 0:
                if (minOffset > maxOffset) {
                    throw new IllegalArgumentException("最小偏移量不能大于最大偏移量！");
                }
                this.minOffset = minOffset;
                if (offset < this.minOffset) {
                    offset = this.minOffset;
                    requestLayout();
                    invalidate();
                }
                break;
            case 1:
                if (-minOffset < this.minOffset) {
                    throw new IllegalArgumentException("最小偏移量不能大于最大偏移量！");
                }
                maxOffset = -minOffset;
                if (offset > maxOffset) {
                    offset = maxOffset;
                    requestLayout();
                    invalidate();
                }
                break;
        }
    }

    /**
     * Always throws; the layout mode comes only from the XML attribute read in the constructor.
     */
    public void setMode(int mode) {
        throw new IllegalArgumentException("暂只支持xml中使用！");
    }

    public void setOnDrawerListener(DrawerListener drawerListener) {
        this.drawerListener = drawerListener;
    }

    /**
     * Animates offset changes. A Scroller counts from 0 to the distance, and each posted run
     * applies the step since the previous run through moveBy, so the listener still fires on
     * arrival.
     */
    private class AutoScroller implements Runnable {

        private Context context;
        private Scroller scroller;
        private int duration;
        private int lastX;
        private boolean isScrolling;

        public AutoScroller(Context context) {
            this.context = context;
            scroller = new Scroller(context);
            duration = 250;
        }

        private void abortScroll() {
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            scroller.abortAnimation();
        }

        /**
         * Cancels pending runs and resets lastX so the next scroll's deltas start from 0.
         */
        public void stop() {
            removeCallbacks(this);
            abortScroll();
            isScrolling = false;
            lastX = 0;
        }

        /**
         * The distance is measured from the current offset: going from -150 to 0, the scroller
         * runs from 0 to 150 over 250 ms. Any scroll in progress is stopped first, so two
         * animations do not move the views at once.
         */
        public void scrollTo(int finalOffset) {
            stop();
            int dx = finalOffset - offset;
            scroller.startScroll(0, 0, dx, 0, duration);
            isScrolling = true;
            post(this);
        }

        @Override
        public void run() {
            // computeScrollOffset is still true on the frame that reaches the final position, so
            // that last step is applied before the next frame stops.
            if (scroller.computeScrollOffset()) {
                int currX = scroller.getCurrX();
                int diff = currX - lastX;
                // Stops early when the offset already sits on the edge it is moving toward, where
                // moveBy would change nothing.
                boolean reachBorder = false;
                if (diff > 0) {
                    reachBorder = offset == maxOffset;
                } else if (diff < 0) {
                    reachBorder = offset == minOffset;
                }
                if (reachBorder) {
                    stop();
                } else {
                    moveBy(diff);
                    lastX = currX;
                    post(this);
                }
            } else {
                stop();
            }
        }
    }

    /**
     * Margin params are needed because onMeasure uses measureChildWithMargins.
     */
    private static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Called from moveBy each time a move ends exactly on the closed or open edge.
     */
    public interface DrawerListener {
        void onClosed();

        void onOpened();
    }
}
