/*
 * Registered by switchAccount as the popup's pending callback. It logs the result and forwards it
 * to handleLoginResult, as LoginPopupCallback does for login.
 */
package com.prilarel.fvsdkbase;

import com.prilarel.fvsdkbase.ui.JsonCallback;

import org.json.JSONObject;
import timber.log.Timber;

/**
 * 登录结束，回调handleLoginResult方法
 */
class SwitchAccountPopupCallback implements JsonCallback {

    final PrilarelSdk sdk;

    SwitchAccountPopupCallback(PrilarelSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onResult(JSONObject jsonResult) {
        Timber.d("switchAccount on popup complete: " + jsonResult.toString());
        sdk.handleLoginResult(jsonResult);
    }
}
