/*
 * Connects LoginActivity's annotated fields to views in the inflated layout. It routes clicks on
 * the back image, the clear icon and the confirm button to the activity's onClick. The constructor
 * throws if any view is missing or of the wrong type. unbind nulls every field, detaches the three
 * click listeners, and may run only once.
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
import service.wlkj.cn.hoswholeservice.view.MyButton;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind uses this to detect that the bindings are already
     * cleared.
     */
    private LoginActivity target;

    /**
     * These three views are kept because they carry click listeners that unbind must remove; the
     * other views are only assigned to fields.
     */
    private View viewLoginBack;
    private View viewPhoneCancel;
    private View viewLoginConfirm;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // Clickable views are looked up first and cast afterwards, because the raw view is also
        // needed for the listener.
        view = Utils.findRequiredView(source, R.id.iv_login_back, "field 'mIvLoginBack' and method 'onClick'");
        target.mIvLoginBack = Utils.castView(view, R.id.iv_login_back, "field 'mIvLoginBack'", ImageView.class);
        viewLoginBack = view;
        // The debouncing listener drops quick repeat taps, so a double tap on back finishes only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in the error.
        target.mTvHosName = Utils.findRequiredViewAsType(source, R.id.tv_hos_name, "field 'mTvHosName'", TextView.class);
        target.mRlTopIconAndClose = Utils.findRequiredViewAsType(source, R.id.rl_top_icon_and_close, "field 'mRlTopIconAndClose'", RelativeLayout.class);
        target.mInputLoginPhone = Utils.findRequiredViewAsType(source, R.id.input_login_phone, "field 'mInputLoginPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.input_login_phone_cancl, "field 'mInputLoginPhoneCancl' and method 'onClick'");
        target.mInputLoginPhoneCancl = Utils.castView(view, R.id.input_login_phone_cancl, "field 'mInputLoginPhoneCancl'", ImageView.class);
        viewPhoneCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // A double tap on confirm would otherwise start SmsVerificationActivity twice; the
        // debouncing listener drops the second tap.
        view = Utils.findRequiredView(source, R.id.login_confirm, "field 'mLoginConfirm' and method 'onClick'");
        target.mLoginConfirm = Utils.castView(view, R.id.login_confirm, "field 'mLoginConfirm'", MyButton.class);
        viewLoginConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvSoftwarePro = Utils.findRequiredViewAsType(source, R.id.tv_software_pro, "field 'mTvSoftwarePro'", TextView.class);
        target.mLinRegist = Utils.findRequiredViewAsType(source, R.id.lin_regist, "field 'mLinRegist'", LinearLayout.class);
        target.mRlLoginLayout = Utils.findRequiredViewAsType(source, R.id.rl_login_layout, "field 'mRlLoginLayout'", RelativeLayout.class);
        target.mHklParentLayout = Utils.findRequiredViewAsType(source, R.id.hkl_parent_layout, "field 'mHklParentLayout'", HideKeyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // Unbinding twice fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvLoginBack = null;
        target.mTvHosName = null;
        target.mRlTopIconAndClose = null;
        target.mInputLoginPhone = null;
        target.mInputLoginPhoneCancl = null;
        target.mLoginConfirm = null;
        target.mTvSoftwarePro = null;
        target.mLinRegist = null;
        target.mRlLoginLayout = null;
        target.mHklParentLayout = null;

        // Detaching the listeners drops each view's reference to the anonymous listener, which
        // holds the activity.
        viewLoginBack.setOnClickListener(null);
        viewLoginBack = null;
        viewPhoneCancel.setOnClickListener(null);
        viewPhoneCancel = null;
        viewLoginConfirm.setOnClickListener(null);
        viewLoginConfirm = null;
    }
}
