/*
 * Binds PrivacyYhyxActivity's status view and title text to its layout and sends back-button
 * clicks to its onClick. unbind clears both fields, detaches the listener and throws if it is run
 * a second time.
 */
package service.wlkj.cn.hoswholeservice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zunyi.school.R;

public class PrivacyYhyxActivity_ViewBinding implements Unbinder {
  private PrivacyYhyxActivity target;

  /**
   * Kept only so unbind can detach the back button's listener.
   */
  private View viewBtnTopBack;

  @UiThread
  public PrivacyYhyxActivity_ViewBinding(final PrivacyYhyxActivity target, View source) {
    this.target = target;

    View view;
    target.mViewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'mViewStatus'");
    target.mTvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'mTvTopTitle'", TextView.class);
    // The back button has no field in the activity, so its view is kept only here for unbind to
    // reach.
    view = Utils.findRequiredView(source, R.id.btn_top_back, "method 'onClick'");
    viewBtnTopBack = view;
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
    PrivacyYhyxActivity target = this.target;
    // The target is null after the first unbind, so a repeated call is refused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewStatus = null;
    target.mTvTopTitle = null;

    viewBtnTopBack.setOnClickListener(null);
    viewBtnTopBack = null;
  }
}
