package com.prilarel.hd;

import com.adcolony.sdk.AdColony;

/**
 * Requests an AdColony interstitial for the zone given as placementId; the page's
 * loadAdColonyEndCallback gets {placementId, success}.
 */
class LoadAdColonyTask implements Runnable, AdColony.RequestListener {

        LoadAdColonyTask(NativeApi host, String placementId) {
            this.host = host;
            this.placementId = placementId;
        }

        @Override
        public void run() {
            AdColony.requestInterstitial(placementId, this);
        }

        @Override
        public void onRequest(String placementId, boolean success) {
            host.answer("loadAdColonyEndCallback", placementId, "success", success, new LoadAdColonyEndCallback(host));
        }

        final NativeApi host;
        final String placementId;
    }
