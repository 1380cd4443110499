/*
 * Connects a PhoneChangeActivity to its inflated layout: the constructor looks up fourteen views
 * by id, stores each in the activity's fields, and sends clicks on six of them to the activity's
 * single onClick. unbind undoes all of this. The six clickable views are also kept here, because
 * unbind still needs them to detach their listeners after it has nulled the activity's own fields.
 * The constructor must run on the UI thread once the layout exists. unbind may run only once.
 */
package service.wlkj.cn.hoswholeservice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zunyi.school.R;

import service.wlkj.cn.hoswholeservice.view.MyButton;

public class PhoneChangeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind. A null value here is how unbind
   * detects that the bindings were already released.
   */
  private PhoneChangeActivity target;

  /**
   * These six views are kept only so unbind can remove their click listeners. Each is the same
   * object that the matching activity field holds.
   */
  private View viewBtnTopBack;

  private View viewPhonecancle;

  private View viewPhonecodeCancle;

  private View viewPhonechangeSendCode;

  private View viewBtnAffirm;

  private View viewTvUnAccept;

  @UiThread
  public PhoneChangeActivity_ViewBinding(final PhoneChangeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field when the id is
    // missing from the layout. A layout edit that drops one of these ids therefore fails at bind
    // time rather than later with a null field.
    target.mViewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'mViewStatus'");
    view = Utils.findRequiredView(source, R.id.btn_top_back, "field 'mBtnTopBack' and method 'onClick'");
    // castView checks the found view's type. If the layout turns this view into something other
    // than a TextView, binding fails here.
    target.mBtnTopBack = Utils.castView(view, R.id.btn_top_back, "field 'mBtnTopBack'", TextView.class);
    viewBtnTopBack = view;
    // All six listeners forward to the same target.onClick, which has to tell the views apart by
    // their id. The debouncing listener keeps a quick double tap from reaching onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'mTvTopTitle'", TextView.class);
    target.mBtnTopRight = Utils.findRequiredViewAsType(source, R.id.btn_top_right, "field 'mBtnTopRight'", TextView.class);
    target.mBtnTopRight2 = Utils.findRequiredViewAsType(source, R.id.btn_top_right2, "field 'mBtnTopRight2'", TextView.class);
    target.mLlTitleLayout = Utils.findRequiredViewAsType(source, R.id.ll_title_layout, "field 'mLlTitleLayout'", LinearLayout.class);
    target.mTvPhonetip = Utils.findRequiredViewAsType(source, R.id.tv_phonetip, "field 'mTvPhonetip'", TextView.class);
    target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEditPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.phonecancle, "field 'mPhonecancle' and method 'onClick'");
    target.mPhonecancle = Utils.castView(view, R.id.phonecancle, "field 'mPhonecancle'", ImageView.class);
    viewPhonecancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEditPhonechangeSendcode = Utils.findRequiredViewAsType(source, R.id.edit_phonechange_sendcode, "field 'mEditPhonechangeSendcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.phonecode_cancle, "field 'mPhonecodeCancle' and method 'onClick'");
    target.mPhonecodeCancle = Utils.castView(view, R.id.phonecode_cancle, "field 'mPhonecodeCancle'", ImageView.class);
    viewPhonecodeCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phonechange_send_code, "field 'mPhonechangeSendCode' and method 'onClick'");
    target.mPhonechangeSendCode = Utils.castView(view, R.id.phonechange_send_code, "field 'mPhonechangeSendCode'", TextView.class);
    viewPhonechangeSendCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_affirm, "field 'mBtnAffirm' and method 'onClick'");
    // The affirm button is cast to the app's own MyButton type, so the layout must declare that
    // class for this id.
    target.mBtnAffirm = Utils.castView(view, R.id.btn_affirm, "field 'mBtnAffirm'", MyButton.class);
    viewBtnAffirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unaccept, "field 'mTvUnAccept' and method 'onClick'");
    target.mTvUnAccept = Utils.castView(view, R.id.tv_unaccept, "field 'mTvUnAccept'", TextView.class);
    viewTvUnAccept = view;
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
    PhoneChangeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing. The target is detached before its
    // fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewStatus = null;
    target.mBtnTopBack = null;
    target.mTvTopTitle = null;
    target.mBtnTopRight = null;
    target.mBtnTopRight2 = null;
    target.mLlTitleLayout = null;
    target.mTvPhonetip = null;
    target.mEditPhone = null;
    target.mPhonecancle = null;
    target.mEditPhonechangeSendcode = null;
    target.mPhonecodeCancle = null;
    target.mPhonechangeSendCode = null;
    target.mBtnAffirm = null;
    target.mTvUnAccept = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which point
    // back at the activity.
    viewBtnTopBack.setOnClickListener(null);
    viewBtnTopBack = null;
    viewPhonecancle.setOnClickListener(null);
    viewPhonecancle = null;
    viewPhonecodeCancle.setOnClickListener(null);
    viewPhonecodeCancle = null;
    viewPhonechangeSendCode.setOnClickListener(null);
    viewPhonechangeSendCode = null;
    viewBtnAffirm.setOnClickListener(null);
    viewBtnAffirm = null;
    viewTvUnAccept.setOnClickListener(null);
    viewTvUnAccept = null;
  }
}
