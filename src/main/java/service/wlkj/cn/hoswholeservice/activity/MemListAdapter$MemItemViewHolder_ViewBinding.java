/*
 * Connects the three display fields of MemListAdapter's member row holder to views inside the row.
 * It throws if any view is missing or of the wrong type. unbind nulls the fields and may run only
 * once.
 */
package service.wlkj.cn.hoswholeservice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zunyi.school.R;

import service.wlkj.cn.hoswholeservice.view.CircleImageView;

public class MemListAdapter$MemItemViewHolder_ViewBinding implements Unbinder {
    private MemListAdapter.MemItemViewHolder target;

    @UiThread
    public MemListAdapter$MemItemViewHolder_ViewBinding(MemListAdapter.MemItemViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the row layout lacks this id or the view has another
        // type.
        target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", CircleImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvMedicalCard = Utils.findRequiredViewAsType(source, R.id.tv_medical_card, "field 'mTvMedicalCard'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemListAdapter.MemItemViewHolder target = this.target;
        // A second unbind throws instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCivAvatar = null;
        target.mTvName = null;
        target.mTvMedicalCard = null;
    }
}
