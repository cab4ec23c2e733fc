/*
 * Registered by openAccountCenter for the resident-info popup; onResult is empty, so that popup's
 * result is dropped.
 */
package com.prilarel.fvsdkbase;

import com.prilarel.fvsdkbase.ui.JsonCallback;

import org.json.JSONObject;

/**
 * 实名注册完成回调
 */
class ResidentEditPopupCallback implements JsonCallback {

    final PrilarelSdk sdk;

    ResidentEditPopupCallback(PrilarelSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onResult(JSONObject actionResult) {
    }
}
