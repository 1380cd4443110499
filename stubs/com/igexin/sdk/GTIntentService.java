// Stand-in for the GeTui push SDK (com.igexin.sdk): base of the service that receives the client id.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class GTIntentService extends Service {

    /**
     * The SDK's class also declares other callbacks, such as onReceiveMessageData; this stub keeps
     * only this one.
     */
    public abstract void onReceiveClientId(Context context, String clientId);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
