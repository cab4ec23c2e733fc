/*
 * NativeApi.loadBuAd posts this task to the UI thread. It sets up the ad SDK holder and asks its
 * ad manager to load a rewarded video. As the load listener, it relays the outcome to the page
 * through NativeApi.answer.
 */
package com.prilarel.hd;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.prilarel.hd.ads.AdSdkHolder;

/**
 * Loads a Pangle rewarded video for placementId through AdSdkHolder; the page's
 * loadBuAdEndCallback gets {placementId, success}.
 */
class LoadBuAdTask implements Runnable, TTAdManager.LoadListener {

        LoadBuAdTask(NativeApi host, String placementId) {
            this.host = host;
            this.placementId = placementId;
        }

        @Override
        public void run() {
            // init comes before getAdManager on the next line.
            AdSdkHolder.init(host.activity);
            AdSdkHolder.getAdManager().loadRewardVideoAd(placementId, this);
        }

        @Override
        public void onLoad(String placementId, boolean success) {
            // The placementId reported by the SDK shadows the field and is the one sent to the
            // page.
            host.answer("loadBuAdEndCallback", placementId, "success", success, new LoadBuAdEndCallback(host));
        }

        final NativeApi host;
        final String placementId;
    }
