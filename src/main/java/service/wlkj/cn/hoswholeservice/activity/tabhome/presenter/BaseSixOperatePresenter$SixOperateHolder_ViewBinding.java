/*
 * Binds the six-operation holder's RecyclerView and padding view from the source view by resource
 * id, using ButterKnife's required lookups. These throw with the quoted field description if a
 * view is missing or has the wrong type. unbind clears the target and both fields, and a second
 * call throws IllegalStateException.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome.presenter;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zunyi.school.R;

public class BaseSixOperatePresenter$SixOperateHolder_ViewBinding implements Unbinder {
  private BaseSixOperatePresenter.SixOperateHolder target;

  @UiThread
  public BaseSixOperatePresenter$SixOperateHolder_ViewBinding(
      BaseSixOperatePresenter.SixOperateHolder target, View source) {
    this.target = target;

    target.rvSecondContentOperations = Utils.findRequiredViewAsType(source, R.id.rv_second_content_operations, "field 'rvSecondContentOperations'", RecyclerView.class);
    target.mViewPadding = Utils.findRequiredView(source, R.id.view_padding, "field 'mViewPadding'");
  }

  @Override
  public void unbind() {
    BaseSixOperatePresenter.SixOperateHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSecondContentOperations = null;
    target.mViewPadding = null;
  }
}
