/*
 * Reacts to connectivity broadcasts by telling the SDK singleton and SocketClient whether a
 * network is present. With a network it retries SDK initialization and re-enables socket
 * auto-connect; without one it calls onPostInit and clears the channel user.
 */
package com.prilarel.fvsdkbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Method;

public class NetworkChangeReceiver extends BroadcastReceiver {

    // the SDK singleton is looked up by its class name
    private void notifyConnected() {
        try {
            Class<?> cls = Class.forName("app.thirdparty.auth.ThirdPartyAuthManager");
            Method method = cls.getMethod("getInstance");
            BaseSdk instance = (BaseSdk) method.invoke(null);
            instance.retryInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyDisconnected() {
        try {
            Class<?> cls = Class.forName("app.thirdparty.auth.ThirdPartyAuthManager");
            Method method = cls.getMethod("getInstance");
            BaseSdk instance = (BaseSdk) method.invoke(null);
            instance.onPostInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtil.getNetworkType(context) != NetworkUtil.TYPE_NONE) {
            this.notifyConnected();
            // Turns auto-connect back on, so a socket that was closed by disconnect() or lost can
            // reconnect, provided a host has been set.
            SocketClient.getInstance().enableAutoConnect();
        } else {
            this.notifyDisconnected();
            // Clearing the channel user makes the first join() after reconnecting send a full join
            // message rather than a reset.
            SocketClient.getInstance().clearChannelUserId();
        }
    }
}
