/*
 * Delivers a purchase reply to the pending payCallback as a Runnable, then clears the callback so
 * it is not completed a second time.
 */
package com.prilarel.fvsdkbase;

import org.json.JSONObject;

class PurchaseResultTask implements Runnable {
    final BaseSdk sdk;
    final JSONObject response;

    PurchaseResultTask(BaseSdk sdk, JSONObject response ) {
        this.sdk = sdk;
        this.response = response;
    }
    @Override
    public void run() {
        if ( sdk.payCallback != null ) {
            sdk.payCallback.onComplete(response);
            sdk.payCallback = null;
        }
    }
}
