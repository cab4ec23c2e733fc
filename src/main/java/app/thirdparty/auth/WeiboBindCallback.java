/*
 * Logs the server's answer to the Weibo bind request made by submitWeiboToken and forwards it
 * unchanged to the manager's postEvent, as WechatBindCallback does for WeChat.
 */
package app.thirdparty.auth;

import com.prilarel.fvsdkbase.ApiClient;

import org.json.JSONObject;

import timber.log.Timber;

class WeiboBindCallback implements ApiClient.ResultCallback {
    WeiboBindCallback(ThirdPartyAuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(JSONObject data) {
        Timber.i("bind result: %s", data.toString());
        this.manager.postEvent(data);
    }

    final ThirdPartyAuthManager manager;
}
