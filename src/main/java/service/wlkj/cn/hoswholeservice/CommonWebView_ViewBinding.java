/*
 * Binds CommonWebView's view fields from a layout root and routes clicks on its back and finish
 * views to target.onClick. Each lookup is required, so it fails when an id is missing or has the
 * wrong type. unbind clears every field and both click listeners, and a second call throws.
 */
package service.wlkj.cn.hoswholeservice;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zunyi.school.R;

public class CommonWebView_ViewBinding implements Unbinder {
    private CommonWebView target;

    /**
     * Kept so unbind can remove the listeners after the target's fields are cleared.
     */
    private View backView;

    private View finishView;

    @UiThread
    public CommonWebView_ViewBinding(final CommonWebView target, View source) {
        this.target = target;

        target.mLlContatiner = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContatiner'", LinearLayout.class);
        View view;
        // Looked up once, then cast into the field, and the same view gets the listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        backView = view;
        // A debouncing listener ignores a click that follows another too closely, then forwards
        // the click to onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");

        view = Utils.findRequiredView(source, R.id.iv_finish, "field 'mIvFinish' and method 'onClick'");
        target.mIvFinish = Utils.castView(view, R.id.iv_finish, "field 'mIvFinish'", ImageView.class);
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);

        target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);

    }

    @Override
    public void unbind() {
        CommonWebView target = this.target;
        // Clearing target on the first call makes any later call throw.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLlContatiner = null;
        target.mIvBack = null;
        target.mViewLine = null;
        target.mIvFinish = null;
        target.mToolbarTitle = null;
        target.mIvMore = null;
        target.mToolbar = null;

        // Listeners are removed from the kept view references, since the target's fields are
        // already null.
        backView.setOnClickListener(null);
        backView = null;

        finishView.setOnClickListener(null);
        finishView = null;
    }
}
