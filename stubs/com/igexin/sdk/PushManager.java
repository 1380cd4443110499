// Stand-in for the GeTui push SDK (com.igexin.sdk): no server; initialize makes a random client id
// and hands it to the registered receiver service.
package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private String clientId;
    private GTIntentService receiver;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushService) {
        this.context = context;
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        handOverClientId();
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        this.context = context;
        try {
            receiver = service.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        handOverClientId();
    }

    /**
     * This calls the receiver at once, on the caller's thread; the real SDK hands over the client
     * id later, on its service, after registering with its servers.
     */
    private void handOverClientId() {
        if (clientId != null && receiver != null) {
            receiver.onReceiveClientId(context, clientId);
        }
    }
}
