/*
 * Routes the JSON result of the login-code popup back into the manager's handleLoginResult.
 * handleLoginResult installs this callback as FVPopupWebviewActivity.pendingCallback before it
 * launches that popup.
 */
package app.thirdparty.auth;

import com.prilarel.fvsdkbase.ui.JsonCallback;

import org.json.JSONObject;

class PopupResultCallback implements JsonCallback {
    PopupResultCallback(ThirdPartyAuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(JSONObject data) {
        manager.handleLoginResult(data);
    }

    final ThirdPartyAuthManager manager;
}
