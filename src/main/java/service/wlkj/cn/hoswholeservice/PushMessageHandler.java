/*
 * Receives push payloads through PushListener and turns each one into a system notification.
 * onMessageReceived wraps the payload string in a Message tagged NEW_NOTIFICATION, sends it to
 * this Handler and posts the string "refresh_un_read" on the default EventBus. Later, on the
 * thread of the Looper this Handler was created with, handleMessage parses the JSON with Gson into
 * a MessageCenterItem and shows it. A client id passed to setClientId is stored on the context
 * only when that context is MyApplication.
 */
package service.wlkj.cn.hoswholeservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.hooyee.getui.PushListener;
import com.zunyi.school.R;

import org.greenrobot.eventbus.EventBus;

import service.wlkj.cn.hoswholeservice.activity.TabMainActivity;
import service.wlkj.cn.hoswholeservice.entity.MessageCenterItem;

/**
 * 推送消息处理器
 */

public class PushMessageHandler extends Handler implements PushListener {

    /**
     * These are the Message.what codes that handleMessage dispatches on; it ignores any other
     * value.
     */
    public static final int REFRESH_FROM_SERVER = 257;
    public static final int NEW_NOTIFICATION = 258;
    private Context context;

    public PushMessageHandler(Context context) {
        this.context = context;
    }

    private void handleRefresh(Message msg) {
    }

    private void showNotification(MessageCenterItem item) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        Intent intent = new Intent(context, TabMainActivity.class);
        intent.putExtra("index", 1);
        // Tapping the notification opens TabMainActivity with extra "index" set to 1. Request code
        // 0 and flags 0 are used for every notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        builder.setContentTitle(item.getTitle())
                .setContentText(item.getContent())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo))
                .setSmallIcon(R.drawable.app_logo)
                .setWhen(System.currentTimeMillis())
                .setTicker(item.getContent())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND);
        // Because the id is fixed at 10, a new notification replaces the one still shown instead
        // of stacking.
        notificationManager.notify(10, builder.build());
    }

    private void handleNotificationMessage(Message msg) {
        // obj holds the raw JSON string that onMessageReceived put there. A null payload is
        // skipped, and JSON that Gson cannot parse raises an exception here.
        if (msg.obj != null) {
            String messageString = (String) msg.obj;
            MessageCenterItem messageCenterItem = new Gson().fromJson(messageString, MessageCenterItem.class);
            showNotification(messageCenterItem);
        }
    }

    @Override
    public void onMessageReceived(String message) {
        Message msg = new Message();
        msg.obj = message;
        msg.what = NEW_NOTIFICATION;
        sendMessage(msg);
        EventBus.getDefault().post("refresh_un_read");
    }

    @Override
    public void setClientId(String clientId) {
        if (context instanceof MyApplication) {
            ((MyApplication) context).clientId = clientId;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case REFRESH_FROM_SERVER:
                handleRefresh(msg);
                break;
            case NEW_NOTIFICATION:
                handleNotificationMessage(msg);
                break;
        }
    }
}
