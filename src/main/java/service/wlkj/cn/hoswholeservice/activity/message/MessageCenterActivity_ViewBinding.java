/*
 * Fills the bound view fields of MessageCenterActivity from a source view, and clears them again
 * on unbind. The constructor looks up each id with Utils.findRequiredView or
 * findRequiredViewAsType. Both throw, naming the field, when an id is missing or the view has the
 * wrong type. unbind sets every field assigned here to null and drops the target, so a second call
 * fails with IllegalStateException.
 */
package service.wlkj.cn.hoswholeservice.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;
import com.zunyi.school.R;

public class MessageCenterActivity_ViewBinding  implements Unbinder {

    private MessageCenterActivity target;

    @UiThread
    public MessageCenterActivity_ViewBinding(MessageCenterActivity target,View source) {
        this.target=target;
        // viewStatus is fetched as a plain View, so only its presence is checked, not its type.
        target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
        target.btnTopBack = Utils.findRequiredViewAsType(source, R.id.btn_top_back, "field 'btnTopBack'", TextView.class);
        target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        target.btnTopRight = Utils.findRequiredViewAsType(source, R.id.btn_top_right, "field 'btnTopRight'", TextView.class);
        target.btnTopRight2 = Utils.findRequiredViewAsType(source, R.id.btn_top_right2, "field 'btnTopRight2'", TextView.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        target.springView = Utils.findRequiredViewAsType(source, R.id.spring_view, "field 'springView'", SpringView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageCenterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the guard above trips on any later call.
        this.target = null;

        target.viewStatus = null;
        target.btnTopBack = null;
        target.tvTopTitle = null;
        target.ivRight = null;
        target.btnTopRight = null;
        target.btnTopRight2 = null;
        target.rvContent = null;
        target.springView = null;
    }
}
