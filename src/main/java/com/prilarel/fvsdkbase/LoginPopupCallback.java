/*
 * Forwards the login popup's result to handleLoginResult, which saves a session only on success
 * and posts the result either way.
 */
package com.prilarel.fvsdkbase;

import com.prilarel.fvsdkbase.ui.JsonCallback;

import org.json.JSONObject;
import timber.log.Timber;

/**
 * 登录结束，回调handleLoginResult方法
 */
class LoginPopupCallback implements JsonCallback {

    final PrilarelSdk sdk;

    LoginPopupCallback(PrilarelSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onResult(JSONObject jsonResult) {
        Timber.d("switchAccount on popup complete: " + jsonResult.toString());
        sdk.handleLoginResult(jsonResult);
    }
}
