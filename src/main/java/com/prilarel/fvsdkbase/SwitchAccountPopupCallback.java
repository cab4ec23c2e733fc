package com.prilarel.fvsdkbase;

import com.prilarel.fvsdkbase.ui.PopupCallback;

import org.json.JSONObject;

/**
 * 登录结束，回调handleLoginResult方法
 */
class SwitchAccountPopupCallback implements PopupCallback {

    final PrilarelSdk sdk;

    SwitchAccountPopupCallback(PrilarelSdk sdk) {
        this.sdk = sdk;
    }

    /**
     * Same routing as LoginPopupCallback. switchAccount installs it as
     * FVPopupWebviewActivity.pendingCallback before launching the popup.
     */
    @Override
    public void onResult(JSONObject jsonResult) {
        g.a.b_2.a("switchAccount on popup complete: " + jsonResult.toString());
        sdk.handleLoginResult(jsonResult);
    }
}
