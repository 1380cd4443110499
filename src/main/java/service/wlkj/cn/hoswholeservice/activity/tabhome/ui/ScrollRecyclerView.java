/*
 * Keeps running totals of the horizontal and vertical scroll. Each step is passed with the totals
 * to every registered listener, in the order they were added.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that reports every scroll step with the total scrolled distance.
 */
public class ScrollRecyclerView extends RecyclerView {

    public interface ScrollListener {
        void onScroll(int deltaX, int deltaY, int x, int y);
    }

    private final List<ScrollListener> scrollListeners = new ArrayList<>();
    /**
     * Sums of every dx and dy since the view was created; nothing here resets them.
     */
    private int totalX;
    private int totalY;

    public ScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void addScrollListener(ScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void removeScrollListener(ScrollListener listener) {
        scrollListeners.remove(listener);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Example: steps of dy 30 and then -10 report y as 30 and then 20.
        totalX += dx;
        totalY += dy;
        for (ScrollListener listener : scrollListeners) {
            listener.onScroll(dx, dy, totalX, totalY);
        }
    }
}
