/*
 * Binds and releases the clickable layout, image and hint text of the empty-state row's
 * NoDataViewHolder. The constructor finds each view by id in source and writes it to the target
 * holder. unbind sets those fields and the stored target to null. The quoted names label the error
 * Utils.findRequiredViewAsType raises when a view is missing or of the wrong type.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zunyi.school.R;

public class RecyclerPresenterAdapter$NoDataPresenter$NoDataViewHolder_ViewBinding implements Unbinder {
    private RecyclerPresenterAdapter.NoDataPresenter.NoDataViewHolder target;

    @UiThread
    public RecyclerPresenterAdapter$NoDataPresenter$NoDataViewHolder_ViewBinding(RecyclerPresenterAdapter.NoDataPresenter.NoDataViewHolder target, View source) {
        this.target = target;

        target.llNoDataLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_data_layout, "field 'llNoDataLayout'", LinearLayout.class);
        target.ivNoData = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivNoData'", ImageView.class);
        target.tvNoDataHint = Utils.findRequiredViewAsType(source, R.id.tv_no_data_hint, "field 'tvNoDataHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecyclerPresenterAdapter.NoDataPresenter.NoDataViewHolder target = this.target;
        // target is null after the first unbind, so a second call on this binding throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llNoDataLayout = null;
        target.ivNoData = null;
        target.tvNoDataHint = null;
    }
}
