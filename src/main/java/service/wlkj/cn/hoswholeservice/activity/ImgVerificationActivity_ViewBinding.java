/*
 * Connects ImgVerificationActivity's annotated fields to views in the inflated layout and sends
 * clicks on the back image to the activity's onClick. The constructor looks up each view and
 * throws if it is missing or of the wrong type. unbind clears those fields and detaches the click
 * listener, and it may be called only once.
 */
package service.wlkj.cn.hoswholeservice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zunyi.school.R;

import service.wlkj.cn.hoswholeservice.view.HideKeyLayout;

public class ImgVerificationActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private ImgVerificationActivity target;

    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View viewImgCodeBack;

    @UiThread
    public ImgVerificationActivity_ViewBinding(final ImgVerificationActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTvTitleName'", TextView.class);
        target.mRlTopIconAndClose = Utils.findRequiredViewAsType(source, R.id.rl_top_icon_and_close, "field 'mRlTopIconAndClose'", RelativeLayout.class);
        target.mEtImgCode = Utils.findRequiredViewAsType(source, R.id.et_img_code, "field 'mEtImgCode'", EditText.class);
        target.mIvImgCode = Utils.findRequiredViewAsType(source, R.id.iv_img_code, "field 'mIvImgCode'", ImageView.class);
        target.mLinRegist = Utils.findRequiredViewAsType(source, R.id.lin_regist, "field 'mLinRegist'", LinearLayout.class);
        target.mRlLoginLayout = Utils.findRequiredViewAsType(source, R.id.rl_login_layout, "field 'mRlLoginLayout'", RelativeLayout.class);
        target.mHklParentLayout = Utils.findRequiredViewAsType(source, R.id.hkl_parent_layout, "field 'mHklParentLayout'", HideKeyLayout.class);
        // The view is looked up and cast in separate steps because it is needed both for the field
        // and for attaching the listener.
        view = Utils.findRequiredView(source, R.id.iv_img_code_back, "field 'mIvImgCodeBack' and method 'onClick'");
        target.mIvImgCodeBack = Utils.castView(view, R.id.iv_img_code_back, "field 'mIvImgCodeBack'", ImageView.class);
        viewImgCodeBack = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so one tap
        // gives one finish call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ImgVerificationActivity target = this.target;
        // A second unbind fails here instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitleName = null;
        target.mRlTopIconAndClose = null;
        target.mEtImgCode = null;
        target.mIvImgCode = null;
        target.mLinRegist = null;
        target.mRlLoginLayout = null;
        target.mHklParentLayout = null;
        target.mIvImgCodeBack = null;

        // Removing the listener drops the view's reference to the anonymous class, which holds the
        // activity.
        viewImgCodeBack.setOnClickListener(null);
        viewImgCodeBack = null;
    }
}
