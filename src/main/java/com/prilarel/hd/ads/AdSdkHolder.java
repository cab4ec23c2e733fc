/*
 * Initializes the Pangle ad SDK at most once through a static flag and hands out its TTAdManager.
 * Call init before getAdManager, which throws otherwise.
 */
package com.prilarel.hd.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.prilarel.hd.R;

public class AdSdkHolder {

    private static boolean initialized = false;

    /**
     * Builds the SDK configuration with the app name taken from string resources and debug mode
     * switched on.
     */
    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_PANGLE_APP_ID")
                .useTextureView(false)
                .appName(context.getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(false)
                .debug(true)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .allowShowNotify(false)
                .build();
    }

    private static void initIfNeeded(Context context) {
        // The flag is set only after TTAdSdk.init returns, so if init throws, the next call tries
        // again.
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context));
            initialized = true;
        }
    }

    public static void init(Context context) {
        initIfNeeded(context);
    }

    public static TTAdManager getAdManager() {
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }
}
