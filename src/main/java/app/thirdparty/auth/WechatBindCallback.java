/*
 * Logs the server's answer to the WeChat bind request made by submitWechatCode and forwards it
 * unchanged to the manager's postEvent.
 */
package app.thirdparty.auth;

import com.prilarel.fvsdkbase.ApiClient;

import org.json.JSONObject;

import timber.log.Timber;

class WechatBindCallback implements ApiClient.ResultCallback {
    WechatBindCallback(ThirdPartyAuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(JSONObject data) {
        Timber.i("bind result: %s", data.toString());
        this.manager.postEvent(data);
    }

    final ThirdPartyAuthManager manager;
}
