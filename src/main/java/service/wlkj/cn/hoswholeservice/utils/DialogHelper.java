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
     * @param cancalt  取消文本
     * @param TASKLOG  确认文本
     * @param listener 取消点击事件
     * @return 对话框实例
     */
    public static CommonDialog show(Activity activity, String title, String message, String cancalt, String TASKLOG, CommonDialog.ButtonClickListener listener, CommonDialog.ButtonClickListener listener2)
    {
        // The dialog is created before the activity check, so a finishing activity gets the
        // instance back unshown.
        CommonDialog progressDialog = new CommonDialog(activity);
        try
        {
            if(activity==null || activity.isFinishing())
            {
                return progressDialog;
            }
            progressDialog
                    .setTitle(title)
                    .setSureText(TASKLOG)
                    .setSureListener(listener2);

            // Cancel text and listener are applied only when a cancel listener is given.
            if (null != listener)
                progressDialog.setCancelText(cancalt).setCancelListener(listener);

            if (message != null)
                progressDialog.setMessage(message);

            progressDialog.show();
        }catch(Exception e)
        {
            // Exceptions are only printed, and the dialog is still returned.
            e.printStackTrace();
        }

        return progressDialog;
    }

}
