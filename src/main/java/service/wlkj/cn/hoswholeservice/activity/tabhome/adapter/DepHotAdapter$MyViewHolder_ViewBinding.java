/*
 * Binds and releases the three views of a DepHotAdapter.MyViewHolder. The constructor looks up
 * each view by id inside source and stores it in the target holder's field. unbind nulls those
 * fields and the stored target. The quoted field names only label the error that
 * Utils.findRequiredViewAsType raises when a view is missing or has the wrong type.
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

public class DepHotAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private DepHotAdapter.MyViewHolder target;

    @UiThread
    public DepHotAdapter$MyViewHolder_ViewBinding(DepHotAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.mIvService = Utils.findRequiredViewAsType(source, R.id.iv_service, "field 'mIvService'", ImageView.class);
        target.mTvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'mTvService'", TextView.class);
        target.mLlSecondOperatingParentLayout = Utils.findRequiredViewAsType(source, R.id.ll_second_operating_parent_layout, "field 'mLlSecondOperatingParentLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DepHotAdapter.MyViewHolder target = this.target;
        // The first unbind sets target to null, so any later call on the same binding throws here.
        // Each binding can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvService = null;
        target.mTvService = null;
        target.mLlSecondOperatingParentLayout = null;
    }
}
