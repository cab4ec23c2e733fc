package com.prilarel.hd;

import com.adcolony.sdk.AdColony;

import org.json.JSONException;
import org.json.JSONObject;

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
            JSONObject obj = new JSONObject();
            try {
                obj.put("placementId", placementId);
                obj.put("success", success);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            host.webview.evaluateJavascript("!!window.loadAdColonyEndCallback && window.loadAdColonyEndCallback(" + JSONObject.quote(obj.toString()) + ");", new LoadAdColonyEndCallback(host));
        }

        final NativeApi host;
        final String placementId;
    }
