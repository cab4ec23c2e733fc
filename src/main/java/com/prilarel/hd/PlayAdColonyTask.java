package com.prilarel.hd;

import com.adcolony.sdk.AdColony;

import org.json.JSONException;
import org.json.JSONObject;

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
            JSONObject obj = new JSONObject();
            try {
                obj.put("placementId", placementId);
                obj.put("complete", complete);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            host.webview.evaluateJavascript("!!window.playAdColonyEndCallback && window.playAdColonyEndCallback(" + JSONObject.quote(obj.toString()) + ");", new PlayAdColonyEndCallback(host));
        }

        final NativeApi host;
        final String placementId;
    }
