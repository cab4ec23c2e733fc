/*
 * Handles the token refresh that login starts for an existing session. A success goes through
 * handleLoginResult; any other result opens switchAccount with a null callback, so the login
 * callback stays stored.
 */
package com.prilarel.fvsdkbase;

import org.json.JSONObject;

/**
 * 更新平台SessionToken结束回调，成功则处理登录结果，否则显示切换账号界面
 */
class SessionTokenCallback implements ApiClient.ResultCallback {

    final PrilarelSdk sdk;

    SessionTokenCallback(PrilarelSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onResult(JSONObject actionResult) {
        if (actionResult.optBoolean("success", false)) {
            sdk.handleLoginResult(actionResult);
        } else {
            sdk.switchAccount(null);
        }
    }
}
