/*
 * Binds ten of MyActivity's views into its fields and sends taps on six of them to
 * MyActivity.onClick: the avatar, family member, health, settings, scan and registration views.
 * Each clickable view is also kept in a private field so that unbind can remove its listener after
 * the target's fields are cleared. A binding can be unbound only once.
 */
package service.wlkj.cn.hoswholeservice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zunyi.school.R;

import service.wlkj.cn.hoswholeservice.view.CircleImageView;

public class MyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  private MyActivity target;

  /**
   * This and the five fields below each hold one clickable view, kept only so unbind can detach
   * its listener.
   */
  private View civAvatarView;

  private View myRegistrationView;

  private View familyMemberManageView;

  private View scanView;

  private View healthManageView;

  private View settingView;

  @UiThread
  public MyActivity_ViewBinding(final MyActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description names both the field and the
    // click method for that error.
    view = Utils.findRequiredView(source, R.id.civ_avatar, "field 'mCivAvatar' and method 'onClick'");
    // castView throws if the found view is not a CircleImageView.
    target.mCivAvatar = Utils.castView(view, R.id.civ_avatar, "field 'mCivAvatar'", CircleImageView.class);
    civAvatarView = view;
    // All six listeners forward to the same onClick, which tells the views apart by id; the
    // debouncing listener filters out rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are found and cast in a single call, and no reference to them
    // is kept here.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mIvFamilyMemberManageArrow = Utils.findRequiredViewAsType(source, R.id.iv_family_member_manage_arrow, "field 'mIvFamilyMemberManageArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_family_member_manage_layout, "field 'mLlFamilyMemberManageLayout' and method 'onClick'");
    target.mLlFamilyMemberManageLayout = Utils.castView(view, R.id.ll_family_member_manage_layout, "field 'mLlFamilyMemberManageLayout'", LinearLayout.class);
    familyMemberManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_health_manage_layout, "field 'mLlHealthManageLayout' and method 'onClick'");
    target.mLlHealthManageLayout = Utils.castView(view, R.id.ll_health_manage_layout, "field 'mLlHealthManageLayout'", LinearLayout.class);
    healthManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting_layout, "field 'mLlSettingLayout' and method 'onClick'");
    target.mLlSettingLayout = Utils.castView(view, R.id.ll_setting_layout, "field 'mLlSettingLayout'", LinearLayout.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'mIvScan' and method 'onClick'");
    target.mIvScan = Utils.castView(view, R.id.iv_scan, "field 'mIvScan'", ImageView.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each lookup is independent of the others, so the order of the bindings has no effect.
    target.mIvMyRegistrationArrow = Utils.findRequiredViewAsType(source, R.id.iv_my_registration_arrow, "field 'mIvMyRegistrationArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_registration_layout, "field 'mLlMyRegistrationLayout' and method 'onClick'");
    target.mLlMyRegistrationLayout = Utils.castView(view, R.id.ll_my_registration_layout, "field 'mLlMyRegistrationLayout'", LinearLayout.class);
    myRegistrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyActivity target = this.target;
    // Guards against a second unbind call, which would otherwise hit null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCivAvatar = null;
    target.mTvName = null;
    target.mTvPhone = null;
    target.mIvFamilyMemberManageArrow = null;
    target.mLlFamilyMemberManageLayout = null;
    target.mLlHealthManageLayout = null;
    target.mLlSettingLayout = null;
    target.mIvScan = null;
    target.mIvMyRegistrationArrow = null;
    target.mLlMyRegistrationLayout = null;

    // Listeners are removed through the saved views because the target's fields were set to null
    // above.
    civAvatarView.setOnClickListener(null);
    civAvatarView = null;
    familyMemberManageView.setOnClickListener(null);
    familyMemberManageView = null;
    healthManageView.setOnClickListener(null);
    healthManageView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    myRegistrationView.setOnClickListener(null);
    myRegistrationView = null;
  }
}
