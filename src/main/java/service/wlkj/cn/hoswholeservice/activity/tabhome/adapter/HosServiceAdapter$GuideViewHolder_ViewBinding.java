/*
 * Binds and releases the four views of a HosServiceAdapter.GuideViewHolder: a title, a tips text,
 * an image and the clickable parent layout. The constructor looks up each view by id in source and
 * stores it on the target holder. unbind sets all four fields and the stored target to null. The
 * quoted names appear only in the error that Utils.findRequiredViewAsType raises for a missing or
 * mistyped view.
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

public class HosServiceAdapter$GuideViewHolder_ViewBinding implements Unbinder {
    private HosServiceAdapter.GuideViewHolder target;

    @UiThread
    public HosServiceAdapter$GuideViewHolder_ViewBinding(HosServiceAdapter.GuideViewHolder target, View source) {
        this.target = target;

        target.mTvGuideTitle = Utils.findRequiredViewAsType(source, R.id.tv_guide_title, "field 'mTvGuideTitle'", TextView.class);
        target.mTvGuideTips = Utils.findRequiredViewAsType(source, R.id.tv_guide_tips, "field 'mTvGuideTips'", TextView.class);
        target.mIvGuide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'mIvGuide'", ImageView.class);
        target.mLlSecondOperatingParentLayout = Utils.findRequiredViewAsType(source, R.id.ll_second_operating_parent_layout, "field 'mLlSecondOperatingParentLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HosServiceAdapter.GuideViewHolder target = this.target;
        // Clearing target on the first call makes any second unbind on the same binding throw
        // IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvGuideTitle = null;
        target.mTvGuideTips = null;
        target.mIvGuide = null;
        target.mLlSecondOperatingParentLayout = null;
    }
}
