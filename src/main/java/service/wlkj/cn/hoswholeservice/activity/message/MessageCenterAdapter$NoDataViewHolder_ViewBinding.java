/*
 * Binds the image, hint text and container of MessageCenterAdapter.NoDataViewHolder from the
 * inflated empty-state view. Each view is looked up by id with a type check that throws if the
 * view is absent or of another type. unbind sets those three fields to null, and a second call
 * throws IllegalStateException because the target is already cleared.
 */
package service.wlkj.cn.hoswholeservice.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zunyi.school.R;

public class MessageCenterAdapter$NoDataViewHolder_ViewBinding implements Unbinder{

    private MessageCenterAdapter.NoDataViewHolder target;

    @UiThread
    public MessageCenterAdapter$NoDataViewHolder_ViewBinding(MessageCenterAdapter.NoDataViewHolder target,View source) {
        this.target=target;
        target.ivNoData = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivNoData'", ImageView.class);
        target.tvNoDataHint = Utils.findRequiredViewAsType(source, R.id.tv_no_data_hint, "field 'tvNoDataHint'", TextView.class);
        // llNoDataLayout is the view whose layout params bindNoDataHolder later resizes to the
        // size of the list.
        target.llNoDataLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_data_layout, "field 'llNoDataLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageCenterAdapter.NoDataViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivNoData = null;
        target.tvNoDataHint = null;
        target.llNoDataLayout = null;
    }
}
