/*
 * Popup with a title, two lines of tips and cancel/confirm buttons that forward to an
 * UnacceptSmsListener. createContentView inflates popup_unaccept_sms and caches its child views.
 * createPopupView and createShadowView read from that cached root, so they only work after
 * createContentView has run. setContent needs those cached views as well.
 */
package service.wlkj.cn.hoswholeservice;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zunyi.school.R;

import service.wlkj.cn.hoswholeservice.utils.CommonUtils;
import service.wlkj.cn.hoswholeservice.utils.ViewUtils;

/**
 * 拒绝短信提醒
 */
public class UnacceptSmsPopup extends BasePopupWindow {

    public UnacceptSmsPopup(Activity activity) {
        super(activity);
    }

    private View rootView;

    private TextView titleView, tipsOneView, tipsTwoView, cancelView, confirmView;
    private View popupWindowView;

    /**
     * Fills the texts and wires the buttons. A null or empty title keeps the layout's own title.
     * tipsOne is parsed as HTML, while tipsTwo is shown as plain text. The listener must not be
     * null, because each button click calls it; it receives this popup so it can dismiss it.
     */
    public void setContent(String title, String tipsOne, String tipsTwo, final UnacceptSmsListener listener) {
        if (!CommonUtils.isNullOrEmpty(title)) {
            titleView.setText(title);
        }
        tipsOneView.setText(Html.fromHtml(tipsOne));
        tipsTwoView.setText(tipsTwo);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(UnacceptSmsPopup.this);
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(UnacceptSmsPopup.this);
            }
        });

        // A click on the popup body hides the host activity's soft keyboard.
        popupWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.hideKeyboard(activity);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.popup_unaccept_sms, null);
        titleView = rootView.findViewById(R.id.tv_title);
        tipsOneView = rootView.findViewById(R.id.tv_tips_one);
        tipsTwoView = rootView.findViewById(R.id.tv_tips_two);
        cancelView = rootView.findViewById(R.id.tv_cancel);
        confirmView = rootView.findViewById(R.id.tv_confirm);
        return rootView;
    }

    @Override
    protected View createPopupView() {
        popupWindowView = rootView.findViewById(R.id.popup_window_view);
        return popupWindowView;
    }

    @Override
    protected View createShadowView() {
        return rootView.findViewById(R.id.shadow_view);
    }

    public interface UnacceptSmsListener {
        void onCancel(UnacceptSmsPopup unacceptSmsPopup);

        void onConfirm(UnacceptSmsPopup unacceptSmsPopup);
    }
}
