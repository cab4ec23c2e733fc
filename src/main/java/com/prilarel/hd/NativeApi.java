/*
 * The page calls each @JavascriptInterface method on a background thread. The method wraps its
 * arguments in a task Runnable and posts it with runOnUiThread, so SDK and WebView work runs on
 * the UI thread. The ad tasks report back through answer, which builds a JSON object and evaluates
 * a guarded call to a window function. A ValueCallback receives the script's return value.
 */
package com.prilarel.hd;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game page's "NativeApi" bridge. Each call runs its task on the UI thread; results reach the
 * page's window callbacks.
 */
class NativeApi {

        /**
         * The Pangle tasks also read activity to initialise the ad SDK.
         */
        NativeApi(Activity activity, WebView webview) {
            this.activity = activity;
            this.webview = webview;
        }

        @JavascriptInterface
        public void openUrl(String url) {
            activity.runOnUiThread(new OpenUrlTask(this, url));
        }

        @JavascriptInterface
        public void purchase(String productId, String payload) {
            activity.runOnUiThread(new PurchaseTask(this, productId, payload));
        }

        @JavascriptInterface
        public void publish(String imageUri) {
            activity.runOnUiThread(new PublishTask(this, imageUri));
        }

        @JavascriptInterface
        public void playAd(String platform, String placementId) {
            activity.runOnUiThread(new PlayAdTask(this, platform, placementId));
        }

        @JavascriptInterface
        public void loadAdColony(String placementId) {
            activity.runOnUiThread(new LoadAdColonyTask(this, placementId));
        }

        @JavascriptInterface
        public void playAdColony(String placementId) {
            activity.runOnUiThread(new PlayAdColonyTask(this, placementId));
        }

        @JavascriptInterface
        public void loadBuAd(String placementId) {
            activity.runOnUiThread(new LoadBuAdTask(this, placementId));
        }

        @JavascriptInterface
        public void playBuAd(String placementId) {
            activity.runOnUiThread(new PlayBuAdTask(this, placementId));
        }

        // hands {placementId, key: value} to the page's window.<callback>, when the page defines it
        void answer(String callback, String placementId, String key, boolean value, ValueCallback<String> logger) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("placementId", placementId);
                obj.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Example: callback "playBuAdEndCallback", placementId "p1", key "complete", value
            // true gives {"placementId":"p1","complete":true}. quote turns that text into a JS
            // string literal, so the page function receives a string to parse, not an object. The
            // !!window.X && guard skips the call when the page has no such function.
            webview.evaluateJavascript("!!window." + callback + " && window." + callback + "(" + JSONObject.quote(obj.toString()) + ");", logger);
        }

        final Activity activity;
        final WebView webview;
    }
