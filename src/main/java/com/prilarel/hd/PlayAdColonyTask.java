/*
 * NativeApi.playAdColony posts this task to the UI thread, where it shows the ad. As its own show
 * listener, it passes the close outcome to NativeApi.answer.
 */
package com.prilarel.hd;

import com.adcolony.sdk.AdColony;

/**
 * Shows the AdColony interstitial loaded for placementId; the page's playAdColonyEndCallback
 * gets {placementId, complete}.
 */
class PlayAdColonyTask implements Runnable, AdColony.ShowListener {

        PlayAdColonyTask(NativeApi host, String placementId) {
            this.host = host;
            this.placementId = placementId;
        }

        @Override
        public void run() {
            AdColony.show(placementId, this);
        }

        @Override
        public void onClosed(String placementId, boolean complete) {
            // The SDK's complete flag goes to the page unchanged under the key "complete".
            host.answer("playAdColonyEndCallback", placementId, "complete", complete, new PlayAdColonyEndCallback(host));
        }

        final NativeApi host;
        final String placementId;
    }
