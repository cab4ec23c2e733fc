/*
 * Handles the app-config reply for a BaseSdk. On success it stores a new AppConfig, marks the SDK
 * initialised and calls BaseSdk.onAppConfigLoaded, all before initCallback hears the result. The
 * pending initCallback is told the outcome either way and then cleared.
 */
package com.prilarel.fvsdkbase;

import org.json.JSONObject;

import timber.log.Timber;

class AppConfigLoadCallback implements ApiClient.ResultCallback {

    final BaseSdk sdk;

    AppConfigLoadCallback(BaseSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onResult(JSONObject jsonObject) {
        Timber.d("get app info: " + jsonObject.toString());
        boolean success = jsonObject.optBoolean("success", false);
        if (success) {
            sdk.updateConfig = new AppConfig(jsonObject);
            sdk.sdkInited = true;
            BaseSdk.onAppConfigLoaded(sdk);
        }

        if (sdk.initCallback != null) {
            sdk.initCallback.onResult(success);
            sdk.initCallback = null;
        }
    }
}
