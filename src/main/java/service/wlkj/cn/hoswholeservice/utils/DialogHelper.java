/*
 * Builds and shows a CommonDialog on an Activity in one call, skipping the show when the activity
 * is null or finishing.
 */
package service.wlkj.cn.hoswholeservice.utils;

import android.app.Activity;
import android.app.Dialog;

import java.util.LinkedList;
import java.util.Queue;

public class DialogHelper {

    private static Queue<Dialog> pendingDialogs = new LinkedList<Dialog>();

    private static Dialog currentDialog = null;
    /**
     * 对话框显示
     *
     * @param activity
     * @param title    标题文本
     * @param message  内容
     * @param cancelText 取消文本
     * @param sureText 确认文本
     * @param cancelListener 取消点击事件
     * @return 对话框实例
     */
    public static CommonDialog show(Activity activity, String title, String message, String cancelText, String sureText, CommonDialog.ButtonClickListener cancelListener, CommonDialog.ButtonClickListener sureListener)
    {
        CommonDialog dialog = new CommonDialog(activity);
        try
        {
            if(activity==null || activity.isFinishing())
            {
                // A dialog returned here was never shown, but callers still get a non-null
                // instance.
                return dialog;
            }
            dialog
                    .setTitle(title)
                    .setSureText(sureText)
                    .setSureListener(sureListener);

            // The cancel button appears only when a cancel listener is given, because
            // setCancelText is what makes it visible.
            if (null != cancelListener)
                dialog.setCancelText(cancelText).setCancelListener(cancelListener);

            // Without a message the message view stays hidden.
            if (message != null)
                dialog.setMessage(message);

            dialog.show();
        }catch(Exception e)
        {
            // Any exception while showing is printed, and the dialog is still returned.
            e.printStackTrace();
        }

        return dialog;
    }

}
