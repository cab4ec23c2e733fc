package com.prilarel.hd;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.prilarel.hd.ads.AdSdkHolder;

import org.json.JSONException;
import org.json.JSONObject;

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
            AdSdkHolder.init(host.activity);
            AdSdkHolder.getAdManager().showRewardVideoAd(placementId, this);
        }

        @Override
        public void onPlayEnd(String placementId, boolean complete) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("placementId", placementId);
                obj.put("complete", complete);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            host.webview.evaluateJavascript("!!window.playBuAdEndCallback && window.playBuAdEndCallback(" + JSONObject.quote(obj.toString()) + ");", new PlayBuAdEndCallback(host));
        }

        final NativeApi host;
        final String placementId;
    }
