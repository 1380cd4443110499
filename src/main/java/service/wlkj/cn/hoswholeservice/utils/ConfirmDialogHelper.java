/*
 * Shows a confirmation dialog built with AnimatedDialog around one layout view that the
 * constructor inflates and every show call reuses. Each show call detaches that view from any
 * earlier parent, writes the text into its content view and builds a new centered, cancelable
 * dialog with fade-in-up and fade-out-down animators. The sure and cancel buttons call the two
 * listeners, each handed the newly built dialog.
 */
package service.wlkj.cn.hoswholeservice.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zunyi.school.R;

import service.wlkj.cn.hoswholeservice.view.animation.AnimatedDialog;
import service.wlkj.cn.hoswholeservice.view.animation.FadeInUpAnimator;
import service.wlkj.cn.hoswholeservice.view.animation.FadeOutDownAnimator;

public class ConfirmDialogHelper {

    AnimatedDialog dialog;
    AnimatedDialog.Builder builder;
    Context context;
    private View dialogView;

    public ConfirmDialogHelper(Context context) {
        this.context = context;
        dialogView = LayoutInflater.from(this.context).inflate(R.layout.dialog_view, null);
        builder = new AnimatedDialog.Builder(this.context);
    }

    /**
     * The dialog is built with mContext, while the reused view was inflated with the constructor's
     * context.
     */
    public void show(Context mContext, String title, AnimatedDialog.DialogShowListener successListener, final AnimatedDialog.DialogShowListener failListener) {
        // The one view may still sit in an earlier dialog; it moves to the new one.
        if (dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
        TextView textView = dialogView.findViewById(R.id.tv_content);
        // The title text goes into tv_content, the dialog's body text view.
        textView.setText(title);
        // The click handlers read the dialog field when a button is pressed, after build() has
        // assigned it.
        dialog = new AnimatedDialog.Builder(mContext)
                .setContentView(dialogView)
                .setCancelable(true)
                .setWidthPercent(.8f)
                .setStyle(R.style.Theme_AppCompat_Dialog)
                .setGravity(Gravity.CENTER)
                .setViewClickListener(R.id.btn_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a null listener the button does nothing in this handler.
                        if (successListener != null) {
                            successListener.onDialogShow(dialog);
                        }
                    }
                }).setViewClickListener(R.id.btn_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (failListener != null) {
                            failListener.onDialogShow(dialog);
                        }
                    }
                }).setContentEnterAnimator(new FadeInUpAnimator()).setContentExitAnimator(new FadeOutDownAnimator()).build();
        dialog.show();
    }
}
