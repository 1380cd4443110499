/*
 * Coordinates a title bar and a header view that lie over a ScrollRecyclerView. In normal mode the
 * list is padded down below both bars and the bars are opaque. In fullscreen mode the padding is
 * removed and a scroll listener fades the bars' backgrounds in as the first item scrolls away.
 * initPadding sets the first padding once the header has been measured, and setFullscreen switches
 * modes and jumps back to the top.
 */
package service.wlkj.cn.hoswholeservice.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import service.wlkj.cn.hoswholeservice.activity.tabhome.ui.ScrollRecyclerView;

public class ScrollHeaderController {

    private Context context;
    private View titleBar;
    private View headerView;
    private ScrollRecyclerView recyclerView;

    private boolean fullscreen;

    public ScrollHeaderController(Context context, View titleBar, View headerView,
                                  ScrollRecyclerView recyclerView, TextView label) {
        this.context = context;
        this.titleBar = titleBar;
        this.headerView = headerView;
        this.recyclerView = recyclerView;
        this.label = label;
    }

    TextView label;

    private ScrollRecyclerView.ScrollListener scrollListener = new ScrollRecyclerView.ScrollListener() {
        @Override
        public void onScroll(int deltaX, int deltaY, int x, int y) {
            updateAlpha();
        }
    };

    private void applyAlpha(int alpha) {
        // mutate() keeps the alpha change from reaching other views that share the same drawable.
        headerView.getBackground().mutate().setAlpha(alpha);
        titleBar.getBackground().mutate().setAlpha(alpha);
    }

    private void updateAlpha() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Once item 0 is out of view, both bars are fully opaque.
        if (layoutManager.findFirstVisibleItemPosition() != 0) {
            applyAlpha(0xff);
        } else {
            View firstView = layoutManager.findViewByPosition(0);
            int top = firstView.getTop();
            int height = firstView.getHeight();
            // How far the first item has scrolled above the top of the list.
            int offset = recyclerView.getTop() - top;
            // Alpha reaches 255 when the item has scrolled by its height minus both bars; for
            // example, an item 600 px tall with bars of 100 and 200 px gives a divisor of 300, so
            // scrolling 150 px gives 127.
            int alpha = (int) (1.0f * 0xff * offset / (height - titleBar.getHeight() - headerView.getHeight()));
            alpha = Math.max(0, Math.min(0xff, alpha));
            applyAlpha(alpha);
        }
    }

    public void initPadding() {
        ViewUtils.fitStatusBar(context, titleBar);
        headerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                //注意必须在headerView高度确定之后设置padding
                if (!fullscreen) {
                    recyclerView.setPadding(0, headerView.getHeight() + titleBar.getLayoutParams().height, 0, 0);
                }
                // The listener removes itself so the padding is set only once; returning false
                // cancels this one draw pass.
                headerView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /**
     * 设置是否全屏
     *
     * @param fullscreen
     */
    public synchronized void setFullscreen(boolean fullscreen) {
        // A repeated call with the same mode does nothing, so the scroll listener is never added
        // twice.
        if (this.fullscreen != fullscreen) {
            this.fullscreen = fullscreen;
            if (this.fullscreen) {
                // The bars start transparent, and the scroll listener fades them in from there.
                applyAlpha(0);
                recyclerView.setPadding(0, 0, 0, 0);
                recyclerView.addScrollListener(scrollListener);
            } else {
                recyclerView.setPadding(0, headerView.getHeight() + titleBar.getHeight(), 0, 0);
                recyclerView.removeScrollListener(scrollListener);
                applyAlpha(0xff);
            }
            // Both modes restart at the top of the list after the padding change.
            recyclerView.scrollToPosition(0);
        }
    }
}
