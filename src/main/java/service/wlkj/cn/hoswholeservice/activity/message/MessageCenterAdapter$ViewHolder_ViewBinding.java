package service.wlkj.cn.hoswholeservice.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zunyi.school.R;

import service.wlkj.cn.hoswholeservice.view.DrawerLayout;
import service.wlkj.cn.hoswholeservice.view.roundedimageview.RoundedImageView;

/**
 * Binds the nine view fields of MessageCenterAdapter.ViewHolder from an inflated message row. Each
 * id is looked up with a required-view check that throws, naming the field, when the id is missing
 * or the view has another type. unbind sets the same nine fields to null and clears the target, so
 * a repeated unbind throws IllegalStateException.
 */
public class MessageCenterAdapter$ViewHolder_ViewBinding implements Unbinder{

    private MessageCenterAdapter.ViewHolder target;

    @UiThread
    public MessageCenterAdapter$ViewHolder_ViewBinding(MessageCenterAdapter.ViewHolder target,View source) {
        this.target=target;
        target.rivIcon = Utils.findRequiredViewAsType(source, R.id.riv_icon, "field 'rivIcon'", RoundedImageView.class);
        target.tvMessageTime = Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'tvMessageTime'", TextView.class);
        target.tvMessageTitle = Utils.findRequiredViewAsType(source, R.id.tv_message_title, "field 'tvMessageTitle'", TextView.class);
        target.tvMessageContent = Utils.findRequiredViewAsType(source, R.id.tv_message_content, "field 'tvMessageContent'", TextView.class);
        target.rlParentLayout = Utils.findRequiredViewAsType(source, R.id.rl_parent_layout, "field 'rlParentLayout'", RelativeLayout.class);
        // The id and the field name differ here: the iv_unread view goes into unReadIv, which
        // bindMessageHolder shows only when is_read is "0".
        target.unReadIv = Utils.findRequiredViewAsType(source, R.id.iv_unread, "field 'unReadIv'", ImageView.class);
        target.llParentLayout = Utils.findRequiredViewAsType(source, R.id.ll_parent_layout, "field 'llParentLayout'", LinearLayout.class);
        // The adapter links btnDelete and dlDrawer: the button's measured width becomes the
        // drawer's maximum offset.
        target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", Button.class);
        // DrawerLayout here is the project's own view class from the view package, and the type
        // check uses that class.
        target.dlDrawer = Utils.findRequiredViewAsType(source, R.id.dl_drawer, "field 'dlDrawer'", DrawerLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageCenterAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rivIcon = null;
        target.tvMessageTime = null;
        target.tvMessageTitle = null;
        target.tvMessageContent = null;
        target.rlParentLayout = null;
        target.unReadIv = null;
        target.llParentLayout = null;
        target.btnDelete = null;
        target.dlDrawer = null;
    }
}
