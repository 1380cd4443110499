/*
 * Binds and releases the progress bar, loading text and outer layout of the loading row's
 * LoadMoreHolder. The constructor looks up each view by id in source and assigns it to the target
 * holder. unbind nulls the three fields and the stored target. The field-name strings only label
 * the error Utils.findRequiredViewAsType raises for a missing or mistyped view.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zunyi.school.R;

public class RecyclerPresenterAdapter$LoadMorePresenter$LoadMoreHolder_ViewBinding implements Unbinder {
    private RecyclerPresenterAdapter.LoadMorePresenter.LoadMoreHolder target;

    @UiThread
    public RecyclerPresenterAdapter$LoadMorePresenter$LoadMoreHolder_ViewBinding(RecyclerPresenterAdapter.LoadMorePresenter.LoadMoreHolder target, View source) {
        this.target = target;

        target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
        target.tvLoadingText = Utils.findRequiredViewAsType(source, R.id.tv_loading_text, "field 'tvLoadingText'", TextView.class);
        target.infoFragLoading = Utils.findRequiredViewAsType(source, R.id.info_frag_loading, "field 'infoFragLoading'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecyclerPresenterAdapter.LoadMorePresenter.LoadMoreHolder target = this.target;
        // The first unbind clears target, so unbinding the same binding again throws
        // IllegalStateException instead of repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pbProgress = null;
        target.tvLoadingText = null;
        target.infoFragLoading = null;
    }
}
