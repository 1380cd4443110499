// Stand-in for the GeTui wrapper library (com.hooyee.getui): listener of the app's push handler.
package com.hooyee.getui;

public interface PushListener {

    void onMessageReceived(String message);

    void setClientId(String clientId);
}
