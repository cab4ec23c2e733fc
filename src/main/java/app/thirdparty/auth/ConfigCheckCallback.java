/*
 * Wraps the caller's init callback. After a successful init it reads the WeChat, Weibo and QQ
 * settings from the manager's updateConfig, checks them, and copies them onto the manager and the
 * BaseSdk enabled flags. A platform is enabled only when all of its required values are non-blank.
 * A missing value logs a warning and leaves that platform's flag untouched. The caller's callback
 * then receives the original success value, so the manager fields are already filled when it runs.
 */
package app.thirdparty.auth;

import com.prilarel.fvsdkbase.AppUtils;
import com.prilarel.fvsdkbase.BaseSdk;

import org.json.JSONObject;

import timber.log.Timber;

class ConfigCheckCallback implements BaseSdk.InitCallback2 {
    ConfigCheckCallback(ThirdPartyAuthManager manager, BaseSdk.InitCallback2 callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success) {
        // Settings are read only when init succeeded. The wrapped callback runs either way.
        if (success) {
            JSONObject wechatConfig = this.manager.updateConfig.getWechatInfo();
            // WeChat also requires the WeChat app to be installed. wxApi is created in onCreate,
            // so onCreate must have run before a successful init result arrives here.
            if (wechatConfig != null && this.manager.wxApi.isWXAppInstalled()) {
                // The null fallback makes a missing key give null rather than an empty string.
                String wechatAppId = wechatConfig.optString("app_id", null);
                if (!AppUtils.isBlank(wechatAppId)) {
                    BaseSdk.wechatEnabled = true;
                    this.manager.wechatAppId = wechatAppId;
                    // registerApp uses the ID just stored, and sendWechatPay later puts that same
                    // ID into each PayReq.
                    this.manager.wxApi.registerApp(this.manager.wechatAppId);
                } else {
                    Timber.w("微信后台分配的APP ID未提交到星河平台管理后台，将无法使用微信相关功能");
                }
            } else {
                Timber.w("星河平台管理后台应用未添加微信SDK信息，将无法使用微信相关功能");
            }
            JSONObject weiboConfig = this.manager.updateConfig.getWeiboInfo();
            if (weiboConfig != null) {
                String appKey = weiboConfig.optString("app_key", null);
                String redirectUri = weiboConfig.optString("redirect_uri", null);
                // app_key is checked before redirect_uri, so when both are missing only the
                // app_key warning is logged.
                if (AppUtils.isBlank(appKey)) {
                    Timber.w("微博后台登记的app_key未提交到星河后台，将无法使用微博相关功能");
                } else if (AppUtils.isBlank(redirectUri)) {
                    Timber.w("微博后台登记的redirect_uri未提交到星河后台，将无法使用微博相关功能");
                } else {
                    BaseSdk.weiboEnabled = true;
                    this.manager.weiboAppKey = appKey;
                    // The scope is passed as a single comma-separated string, together with the
                    // stored app key and redirect URI.
                    b.i.a.a.b.a_2.a(this.manager.activity, new b.i.a.a.b.c_2(this.manager.activity, this.manager.weiboAppKey, redirectUri, "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
                    this.manager.weiboSsoHandler = new b.i.a.a.b.a.a_2(this.manager.activity);
                    // weiboToken is read after the static setup call above, so loginWeibo has a
                    // value to test on its first call.
                    this.manager.weiboToken = b.i.a.a.b.a_2.a(this.manager.activity);
                }
            }
            JSONObject qqConfig = this.manager.updateConfig.getQqInfo();
            // Unlike WeChat, QQ logs no warning when its config object is missing and needs no
            // installation check.
            if (qqConfig != null) {
                String qqAppId = qqConfig.optString("app_id", null);
                if (!AppUtils.isBlank(qqAppId)) {
                    BaseSdk.qqEnabled = true;
                    this.manager.qqAppId = qqAppId;
                } else {
                    Timber.w("应用宝后台登记的app_id未提交到星河后台，将无法使用QQ登录分享相关功能");
                }
            }
        }
        this.callback.onResult(success);
    }

    final BaseSdk.InitCallback2 callback;
    final ThirdPartyAuthManager manager;
}
