/*
 * Forwards a purchase result to window.purchaseCallback if the page defines it. The page receives
 * a string, not an object: {"a":1} arrives as the literal "{\"a\":1}" and must be parsed there.
 */
package com.prilarel.hd;

import org.json.JSONObject;

import com.prilarel.fvsdkbase.BaseSdk;

class PurchaseResultListener implements BaseSdk.JsonCallback {
        PurchaseResultListener(PurchaseTask owner) {
            this.owner = owner;
        }

        @Override
        public void onComplete(JSONObject result) {
            owner.host.webview.evaluateJavascript("!!window.purchaseCallback && window.purchaseCallback(" + JSONObject.quote(result.toString()) + ");", new PurchaseEvalCallback(this));
        }

        final PurchaseTask owner;
    }
