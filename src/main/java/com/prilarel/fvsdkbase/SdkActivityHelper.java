package com.prilarel.fvsdkbase;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Per-activity setup of the SDK: the network change receiver.
 */
public class SdkActivityHelper {
    private static final SdkActivityHelper instance = new SdkActivityHelper();

    public static SdkActivityHelper getInstance() {
        return instance;
    }

    // the receiver lives as long as the host activity
    public void onCreate(Activity activity) {
        activity.registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
