/*
 * Looks up the title holder's title text, more text and title bar by resource id with
 * ButterKnife's required lookups, which throw with the field name if a view is absent or has the
 * wrong type. unbind releases all three fields and the target.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome.presenter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zunyi.school.R;

public class TitlePresenter$TitleViewHolder_ViewBinding implements Unbinder {
  private TitlePresenter.TitleViewHolder target;

  @UiThread
  public TitlePresenter$TitleViewHolder_ViewBinding(TitlePresenter.TitleViewHolder target,
      View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TitlePresenter.TitleViewHolder target = this.target;
    // The target is cleared first, so any repeated unbind fails at once with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvMore = null;
    target.mRlTitle = null;
  }
}
