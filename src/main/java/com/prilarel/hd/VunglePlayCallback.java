/*
 * Relays Vungle playback events to the page's JavaScript. A start passes the quoted placement id
 * to window.playAdStartCallback. An end or an error passes a quoted JSON string with placementId,
 * complete and isCTAClicked to window.playAdEndCallback.
 */
package com.prilarel.hd;

import com.vungle.warren.PlayAdCallback;

import org.json.JSONException;
import org.json.JSONObject;

class VunglePlayCallback implements PlayAdCallback {

        VunglePlayCallback(PlayAdTask owner) {
            this.owner = owner;
        }

        @Override
        public void onAdStart(String placementId) {
            owner.host.webview.evaluateJavascript("!!window.playAdStartCallback && window.playAdStartCallback(" + JSONObject.quote(placementId) + ");", new PlayAdStartCallback(this) );
        }

        @Override
        public void onAdEnd(String placementId, boolean complete, boolean isCTAClicked) {
            // For example, onAdEnd("p1", true, false) hands the page the string
            // {"placementId":"p1","complete":true,"isCTAClicked":false}, which the page must parse
            // itself.
            JSONObject obj = new JSONObject();
            try {
                obj.put("placementId", placementId);
                obj.put("complete", complete);
                obj.put("isCTAClicked", isCTAClicked);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            owner.host.webview.evaluateJavascript("!!window.playAdEndCallback && window.playAdEndCallback(" + JSONObject.quote(obj.toString()) + ");", new PlayAdEndCallback(this) );
        }

        @Override
        public void onError(String placementId, Throwable throwable) {
            // An error is reported in the same shape as an ad that was neither completed nor
            // clicked, so the page cannot tell the two apart. The throwable is not passed on.
            JSONObject obj = new JSONObject();
            try {
                obj.put("placementId", placementId);
                obj.put("complete", false);
                obj.put("isCTAClicked", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            owner.host.webview.evaluateJavascript("!!window.playAdEndCallback && window.playAdEndCallback(" + JSONObject.quote(obj.toString()) + ");", new PlayAdEndLogger(this) );
        }

        final PlayAdTask owner;


    }
