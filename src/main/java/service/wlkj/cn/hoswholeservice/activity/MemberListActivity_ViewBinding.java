/*
 * Binds the member list screen's views into fields of a MemberListActivity and sends taps on its
 * back button to that activity's onClick. The constructor looks up each required view under the
 * given source view and casts it to the field's type. unbind clears those fields and detaches the
 * back button's listener. A binding can be unbound only once.
 */
package service.wlkj.cn.hoswholeservice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zunyi.school.R;

public class MemberListActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared, so a second unbind call throws
   * IllegalStateException.
   */
  private MemberListActivity target;

  /**
   * Kept so unbind can still reach the back button to remove its listener after target.mBtnTopBack
   * has been set to null.
   */
  private View topBackView;

  @UiThread
  public MemberListActivity_ViewBinding(final MemberListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_top_back, "field 'mBtnTopBack' and method 'onClick'");
    target.mBtnTopBack = Utils.castView(view, R.id.btn_top_back, "field 'mBtnTopBack'", TextView.class);
    topBackView = view;
    // ButterKnife's debouncing listener filters out repeated taps that arrive in quick succession
    // before forwarding one to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'mTvTopTitle'", TextView.class);
    target.mBtnTopRight = Utils.findRequiredViewAsType(source, R.id.btn_top_right, "field 'mBtnTopRight'", TextView.class);
    target.mBtnTopRight2 = Utils.findRequiredViewAsType(source, R.id.btn_top_right2, "field 'mBtnTopRight2'", TextView.class);
    target.mLlTitleLayout = Utils.findRequiredViewAsType(source, R.id.ll_title_layout, "field 'mLlTitleLayout'", LinearLayout.class);
    target.mRvPaylist = Utils.findRequiredViewAsType(source, R.id.rv_paylist, "field 'mRvPaylist'", RecyclerView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmpty'", TextView.class);
    target.mRlNoDataLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_data_layout, "field 'mRlNoDataLayout'", RelativeLayout.class);
    target.mIvNoData = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'mIvNoData'", ImageView.class);
    target.mTvNoDataHint = Utils.findRequiredViewAsType(source, R.id.tv_no_data_hint, "field 'mTvNoDataHint'", TextView.class);
    target.mLlNoDataLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_data_layout, "field 'mLlNoDataLayout'", LinearLayout.class);
    target.mFlErrorDataLayout = Utils.findRequiredViewAsType(source, R.id.fl_error_data_layout, "field 'mFlErrorDataLayout'", FrameLayout.class);
    // Bound as a plain View, so no cast is made and any view type is accepted.
    target.mViewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'mViewStatus'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnTopBack = null;
    target.mTvTopTitle = null;
    target.mBtnTopRight = null;
    target.mBtnTopRight2 = null;
    target.mLlTitleLayout = null;
    target.mRvPaylist = null;
    target.mEmpty = null;
    target.mRlNoDataLayout = null;
    target.mIvNoData = null;
    target.mTvNoDataHint = null;
    target.mLlNoDataLayout = null;
    target.mFlErrorDataLayout = null;
    target.mViewStatus = null;

    // Goes through the saved view because the target's own field was already cleared above.
    topBackView.setOnClickListener(null);
    topBackView = null;
  }
}
