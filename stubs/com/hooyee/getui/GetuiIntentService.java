// Stand-in for the GeTui wrapper library (com.hooyee.getui): passes the client id and push payloads
// to the app's listeners. deliverMessage is what the push service would call for each payload.
package com.hooyee.getui;

import android.content.Context;

import com.igexin.sdk.GTIntentService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GetuiIntentService extends GTIntentService {

    private static PushListener pushHandler;
    private static final List<PushMessageListener> listeners = new CopyOnWriteArrayList<>();

    public static void setPushMessageHandler(PushListener handler) {
        pushHandler = handler;
    }

    public static void addMessageListener(PushMessageListener listener) {
        listeners.add(listener);
    }

    public static void removeMessageListener(PushMessageListener listener) {
        listeners.remove(listener);
    }

    public static void deliverMessage(String payload) {
        if (pushHandler != null) {
            pushHandler.onMessageReceived(payload);
        }
        for (PushMessageListener listener : listeners) {
            listener.onReceiveMessage(payload);
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        if (pushHandler != null) {
            pushHandler.setClientId(clientId);
        }
        for (PushMessageListener listener : listeners) {
            listener.onReceiveClientId(clientId);
        }
    }
}
