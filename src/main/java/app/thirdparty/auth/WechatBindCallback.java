package app.thirdparty.auth;

import com.prilarel.fvsdkbase.ApiClient;

import org.json.JSONObject;

import util.log.Logger;

/**
 * Logs the server's bind result for a WeChat login and forwards it unchanged to postEvent.
 */
class WechatBindCallback implements ApiClient.ResultCallback {
    WechatBindCallback(ThirdPartyAuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(JSONObject data) {
        Logger.info("bind result: %s", data.toString());
        this.manager.postEvent(data);
    }

    final ThirdPartyAuthManager manager;
}
