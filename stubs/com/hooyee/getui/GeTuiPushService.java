// Stand-in for the GeTui wrapper library (com.hooyee.getui): the push service; does nothing here.
package com.hooyee.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class GeTuiPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
