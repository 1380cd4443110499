/*
 * Resolves the hot-department holder's six view fields from its source view by resource id, using
 * ButterKnife's required lookups. These throw with the quoted field description if a view is
 * missing or has the wrong type. unbind reads and clears the target first, then nulls every field
 * so the holder no longer references the views. Calling unbind a second time throws
 * IllegalStateException, because the target is already null.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome.presenter;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zunyi.school.R;

public class DepHotPresenter$DepHotViewHolder_ViewBinding implements Unbinder {
  private DepHotPresenter.DepHotViewHolder target;

  @UiThread
  public DepHotPresenter$DepHotViewHolder_ViewBinding(DepHotPresenter.DepHotViewHolder target,
      View source) {
    this.target = target;

    // The typed lookup checks the class, so a tv_title view that is not a TextView fails here,
    // when the binding is built, rather than at first use.
    target.mIvTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'mIvTitle'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
    target.mRlDepHotTitle = Utils.findRequiredViewAsType(source, R.id.rl_dep_hot_title, "field 'mRlDepHotTitle'", RelativeLayout.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.mLlContentParentLayout = Utils.findRequiredViewAsType(source, R.id.ll_content_parent_layout, "field 'mLlContentParentLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DepHotPresenter.DepHotViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTitle = null;
    target.mTvTitle = null;
    target.mTvMore = null;
    target.mRlDepHotTitle = null;
    target.mRvContent = null;
    target.mLlContentParentLayout = null;
  }
}
