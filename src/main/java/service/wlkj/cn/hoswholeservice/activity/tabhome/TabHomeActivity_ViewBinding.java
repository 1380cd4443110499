/*
 * Links TabHomeActivity's annotated view fields to views found by id in a source view, and clears
 * them again. The constructor assigns all eight fields. unbind sets them and the stored target to
 * null, so it may run only once.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zunyi.school.R;

import service.wlkj.cn.hoswholeservice.activity.tabhome.ui.CustomSwipeRefreshLayout;
import service.wlkj.cn.hoswholeservice.activity.tabhome.ui.ScrollRecyclerView;

public class TabHomeActivity_ViewBinding implements Unbinder {
  private TabHomeActivity target;

  @UiThread
  public TabHomeActivity_ViewBinding(TabHomeActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the id is missing or the view
    // has another type.
    target.mBtnTopBack = Utils.findRequiredViewAsType(source, R.id.btn_top_back, "field 'mBtnTopBack'", TextView.class);
    target.mTvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'mTvTopTitle'", TextView.class);
    target.mBtnTopRight = Utils.findRequiredViewAsType(source, R.id.btn_top_right, "field 'mBtnTopRight'", TextView.class);
    target.mBtnTopRight2 = Utils.findRequiredViewAsType(source, R.id.btn_top_right2, "field 'mBtnTopRight2'", TextView.class);
    target.mLlTitleLayout = Utils.findRequiredViewAsType(source, R.id.ll_title_layout, "field 'mLlTitleLayout'", LinearLayout.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", ScrollRecyclerView.class);
    target.mSrlRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh_layout, "field 'mSrlRefreshLayout'", CustomSwipeRefreshLayout.class);
    // A plain lookup with no type check, since this field is declared as View.
    target.mViewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'mViewStatus'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TabHomeActivity target = this.target;
    // A second unbind finds target already null and throws, because the line below clears it on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnTopBack = null;
    target.mTvTopTitle = null;
    target.mBtnTopRight = null;
    target.mBtnTopRight2 = null;
    target.mLlTitleLayout = null;
    target.mRvContent = null;
    target.mSrlRefreshLayout = null;
    target.mViewStatus = null;
  }
}
