/*
 * Binds SettingActivity's eleven view fields to its layout and sends clicks on the back button,
 * account info row, phone row and logout row to the activity's onClick. These four ids match the
 * ones that onClick switches on. unbind nulls the fields, detaches the four listeners and clears
 * the target, and it throws if called again.
 */
package service.wlkj.cn.hoswholeservice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zunyi.school.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Its null value is how a repeated unbind is detected.
   */
  private SettingActivity target;

  /**
   * These four views are kept only so unbind can detach their listeners once the activity's fields
   * are null.
   */
  private View viewBtnTopBack;

  private View viewLayoutAccountInfo;

  private View viewLayoutPhone;

  private View viewLlLoginOut;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the quoted field when the id is missing.
    // castView also fails when the view is not of the declared type.
    view = Utils.findRequiredView(source, R.id.btn_top_back, "field 'mBtnTopBack' and method 'onClick'");
    target.mBtnTopBack = Utils.castView(view, R.id.btn_top_back, "field 'mBtnTopBack'", TextView.class);
    viewBtnTopBack = view;
    // The debounced listeners all call the same onClick, which picks the action from the view id.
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
    target.mTvAccountInfo = Utils.findRequiredViewAsType(source, R.id.tv_account_info, "field 'mTvAccountInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_account_info, "field 'mLayoutAccountInfo' and method 'onClick'");
    target.mLayoutAccountInfo = Utils.castView(view, R.id.layout_account_info, "field 'mLayoutAccountInfo'", RelativeLayout.class);
    viewLayoutAccountInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_phone, "field 'mLayoutPhone' and method 'onClick'");
    target.mLayoutPhone = Utils.castView(view, R.id.layout_phone, "field 'mLayoutPhone'", RelativeLayout.class);
    viewLayoutPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The status view is bound as a plain View, so any view type in the layout works for this id.
    target.mViewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'mViewStatus'");
    view = Utils.findRequiredView(source, R.id.ll_login_out, "field 'mLlLoginOut' and method 'onClick'");
    target.mLlLoginOut = Utils.castView(view, R.id.ll_login_out, "field 'mLlLoginOut'", LinearLayout.class);
    viewLlLoginOut = view;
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
    SettingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnTopBack = null;
    target.mTvTopTitle = null;
    target.mBtnTopRight = null;
    target.mBtnTopRight2 = null;
    target.mLlTitleLayout = null;
    target.mTvAccountInfo = null;
    target.mLayoutAccountInfo = null;
    target.mTvPhone = null;
    target.mLayoutPhone = null;
    target.mViewStatus = null;
    target.mLlLoginOut = null;

    // Detaching the listeners drops the views' references to listeners that point back at the
    // activity.
    viewBtnTopBack.setOnClickListener(null);
    viewBtnTopBack = null;
    viewLayoutAccountInfo.setOnClickListener(null);
    viewLayoutAccountInfo = null;
    viewLayoutPhone.setOnClickListener(null);
    viewLayoutPhone = null;
    viewLlLoginOut.setOnClickListener(null);
    viewLlLoginOut = null;
  }
}
