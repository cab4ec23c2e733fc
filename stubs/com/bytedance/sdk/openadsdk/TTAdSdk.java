// Stand-in for Pangle's (ByteDance) TTAdSdk: each init makes a fresh ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager;

    public static void init(Context context, TTAdConfig config) {
        manager = new TTAdManager();
    }

    /** null before init. */
    public static TTAdManager getAdManager() {
        return manager;
    }
}
