/*
 * Handles the app-config reply for a BaseSdk. When the reply has success true, it stores a new
 * AppConfig and marks the SDK as initialised. Either way it reports the outcome once to
 * initCallback and then clears it, so a second reply does not call it again.
 */
package com.prilarel.fvsdkbase;

import org.json.JSONObject;

import timber.log.Timber;

class AppConfigCallback implements ApiClient.ResultCallback {

    final BaseSdk sdk;

    AppConfigCallback(BaseSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onResult(JSONObject jsonObject) {
        Timber.d("get app info: " + jsonObject.toString());
        boolean success = jsonObject.optBoolean("success", false);
        if (success) {
            sdk.updateConfig = new AppConfig(jsonObject);
            sdk.sdkInited = true;
        }

        if (sdk.initCallback != null) {
            sdk.initCallback.onResult(success);
            sdk.initCallback = null;
        }
    }
}
