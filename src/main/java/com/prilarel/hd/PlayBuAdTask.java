/*
 * NativeApi.playBuAd posts this task to the UI thread. It sets up the ad SDK holder and asks its
 * ad manager to show the rewarded video. As the play listener, it relays the end of play through
 * NativeApi.answer.
 */
package com.prilarel.hd;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.prilarel.hd.ads.AdSdkHolder;

/**
 * Plays the Pangle rewarded video loaded for placementId; the page's playBuAdEndCallback gets
 * {placementId, complete}.
 */
class PlayBuAdTask implements Runnable, TTAdManager.PlayListener {

        PlayBuAdTask(NativeApi host, String placementId) {
            this.host = host;
            this.placementId = placementId;
        }

        @Override
        public void run() {
            // init is called before getAdManager here as in LoadBuAdTask, so neither task relies
            // on the other having run.
            AdSdkHolder.init(host.activity);
            AdSdkHolder.getAdManager().showRewardVideoAd(placementId, this);
        }

        @Override
        public void onPlayEnd(String placementId, boolean complete) {
            // The placementId reported by the SDK shadows the field and is the one sent to the
            // page.
            host.answer("playBuAdEndCallback", placementId, "complete", complete, new PlayBuAdEndCallback(host));
        }

        final NativeApi host;
        final String placementId;
    }
