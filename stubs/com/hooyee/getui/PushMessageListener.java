// Stand-in for the GeTui wrapper library (com.hooyee.getui): listener that screens register.
package com.hooyee.getui;

public interface PushMessageListener {

    void onReceiveMessage(String message);

    void onReceiveClientId(String clientId);
}
