/*
 * A singleton subclass of the base SDK that adds WeChat, Weibo and QQ login, WeChat and Alipay
 * payment, and image sharing. init routes the init result through ConfigCheckCallback, which fills
 * the platform IDs and Weibo objects. onCreate builds wxApi and registers a local broadcast
 * receiver whose two actions lead to sendWechatPay or startAlipay. Alipay results come back
 * through alipayHandler and WeChat responses through onWechatBaseResp, and both end in
 * postCallback. handleLoginResult picks a follow-up login step from a failed result's action, and
 * bind answers come back as events. pendingShareCallback holds the single outstanding share
 * request until postResult or onResume resolves it.
 */
package app.thirdparty.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.loopj.android.http.RequestParams;

import com.prilarel.fvsdk.share.ShareContent;
import com.prilarel.fvsdk.share.SocialShareActivity;
import com.prilarel.fvsdkbase.ApiClient;
import com.prilarel.fvsdkbase.AppUtils;
import com.prilarel.fvsdkbase.BaseSdk;
import com.prilarel.fvsdkbase.PrilarelSdk;
import com.prilarel.fvsdkbase.ImageUtils;
import com.prilarel.fvsdkbase.ui.FVPopupWebviewActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ThirdPartyAuthManager extends PrilarelSdk {
    /**
     * Double-checked locking on the volatile field creates one instance on first use. The outer
     * check avoids taking the lock once the instance exists.
     */
    public static ThirdPartyAuthManager getInstance() {
        if (ThirdPartyAuthManager.instance == null) {
            synchronized (ThirdPartyAuthManager.class) {
                if (ThirdPartyAuthManager.instance == null) {
                    ThirdPartyAuthManager.instance = new ThirdPartyAuthManager();
                }
            }
        }

        return ThirdPartyAuthManager.instance;
    }

    protected ThirdPartyAuthManager() {}

    @Override
    public void init(BaseSdk.SdkDelegate delegate, BaseSdk.InitCallback2 callback) {
        // The init result passes through ConfigCheckCallback first, which fills wechatAppId,
        // weiboAppKey, qqAppId and the Weibo fields before the caller's callback runs.
        super.init(delegate, new ConfigCheckCallback(this, callback));
    }

    @Override
    public void onAttachActivity(Activity activity) {
        // Each attached activity opens the update config's download URL with a VIEW intent.
        Uri uri = Uri.parse(updateConfig.getDownloadUrl());
        // An exception from startActivity, such as ActivityNotFoundException when no app can view
        // the URI, is not caught here.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        // wxApi is created without an app ID, and ConfigCheckCallback registers the ID later.
        wxApi = WXAPIFactory.createWXAPI(activity, null);
        payReceiver = new PayBroadcastReceiver();
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("com.prilarel.fvsdk.wechat.openWechatPay");
        receiverFilter.addAction("com.prilarel.fvsdk.alipay.openAlipay");

        // The receiver stays registered until onDestroy calls unregisterPayReceiver.
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(payReceiver, receiverFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterPayReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A share still pending when the activity resumes is answered with "failed" and cleared. A
        // later postResult for it then finds nothing and does nothing.
        if (pendingShareCallback != null) {
            pendingShareCallback.onResult(AppUtils.failResult("failed"));
            pendingShareCallback = null;
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Weibo SSO handler exists only after ConfigCheckCallback has set up Weibo. Without
        // it, results are passed to the base class only.
        b.i.a.a.b.d_2 ssoHandler = this.weiboSsoHandler;
        if (ssoHandler != null) {
            ssoHandler.a(requestCode, resultCode, data);
        }

        // The result is always reported as not consumed.
        return false;
    }

    public void onWechatBaseResp(Bundle data) {
        try {
            JSONObject result = new JSONObject();
            String message;
            // Error code 0 counts as success and stores the transaction string. Any other code
            // stores the error string, or "unknown error" when the bundle lacks one.
            if (data.getInt("_wxapi_baseresp_errcode") == 0) {
                message = data.getString("_wxapi_baseresp_transaction");
                result.put("success", true);
                result.put("transaction", message);
            } else {
                message = data.getString("_wxapi_baseresp_errstr", "unknown error");
                result.put("success", false);
                result.put("message", message);
            }
            FVPopupWebviewActivity.getInstance().notifySuccess(result);
            postCallback(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onWechatAuthResponse(Bundle data) {
        // The response state and token are submitted as the bind request's state and code
        // parameters.
        String state = data.getString("_wxapi_sendauth_resp_state");
        String token = data.getString("_wxapi_sendauth_resp_token");
        submitWechatCode(state, token);
    }

    public void postResult(JSONObject result) {
        // Posting to the main handler means the pending share callback is invoked and cleared on
        // the main thread, whichever thread calls this method.
        BaseSdk.mainHandler.post(new ResultDispatchTask(this, result));
    }

    public void shareImage(String imageUri, ApiClient.ResultCallback callback) {
        Bitmap bitmap;
        // For a data URI, split(",")[1] takes the text after the first comma. Example:
        // "data:image/png;base64,QUJD" gives "QUJD". A data URI without a comma throws
        // ArrayIndexOutOfBoundsException.
        if (imageUri.startsWith("data:image")) {
            String noheader = imageUri.split(",")[1];
            byte[] data = Base64.decode(noheader, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } else {
            bitmap = ImageUtils.loadBitmap(activity.getApplicationContext(), Uri.parse(imageUri));
        }
        // Only one share with a callback may be pending; a second one is refused with "processing"
        // before any screen opens. A null callback skips this check and leaves any pending
        // callback in place.
        if (callback != null) {
            if (pendingShareCallback != null) {
                callback.onResult(AppUtils.failResult("processing"));
                return;
            }

            pendingShareCallback = callback;
        }
        // The bitmap, its ShareContent and wxApi reach the share screen through static fields, so
        // all must be set before the activity starts.
        SocialShareActivity.shareBitmap = bitmap;
        SocialShareActivity.shareContent = new ShareContent(bitmap);
        SocialShareActivity.wxApi = this.wxApi;
        activity.startActivity(SocialShareActivity.createIntent(activity));
    }

    public void sendWechatPay(JSONObject data) {
        // WeChat pay and WeChat login both require the installed WeChat API level to reach this
        // same threshold. Below it, including when WeChat is absent, a toast shows the level in
        // hex instead.
        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        if (wxSdkVersion >= 553779201) {
            PayReq request = new PayReq();
            // The appId comes from ConfigCheckCallback. Missing JSON fields become empty strings,
            // and packageValue is fixed.
            request.appId = this.wechatAppId;
            request.nonceStr = data.optString("noncestr", "");
            request.packageValue = "Sign=WXPay";
            request.partnerId = data.optString("partnerid", "");
            request.prepayId = data.optString("prepay_id", "");
            request.timeStamp = data.optString("timestamp", "");
            request.sign = data.optString("sign", "");
            wxApi.sendReq(request);
        } else {
            Toast.makeText(activity, "微信版本太低(" + Integer.toHexString(wxSdkVersion) + ")或未安装，请升级微信为最新版！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles the two actions registered in onCreate. WeChat pay carries a JSON string in the
     * "result" extra, and Alipay carries the order string in "orderInfo".
     */
    private class PayBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.prilarel.fvsdk.wechat.openWechatPay")) {
                String dataString = intent.getStringExtra("result");
                try {
                    // Malformed JSON is printed and no pay request is sent.
                    JSONObject data = new JSONObject(dataString);
                    // WeChat pay goes through the singleton, while Alipay uses the enclosing
                    // instance. The two are the same object when the manager was obtained through
                    // getInstance.
                    ThirdPartyAuthManager.getInstance().sendWechatPay(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (action.equals("com.prilarel.fvsdk.alipay.openAlipay")) {
                String orderInfo = intent.getStringExtra("orderInfo");
                ThirdPartyAuthManager.this.startAlipay(orderInfo);
            }
        }
    }

    public void startAlipay(String orderInfo) {
        // The task's result returns through alipayHandler, which AlipayResultHandler processes.
        Runnable payRunnable = new AlipayPayTask(this, orderInfo);

        // 在后台线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void unregisterPayReceiver() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(payReceiver);
    }

    @Override
    protected boolean shouldCheckUpdate() {
        // The update check runs only when the download URL is a valid URL.
        return URLUtil.isValidUrl(updateConfig.getDownloadUrl());
    }

    @Override
    protected void handleLoginResult(JSONObject result) {
        // A successful result goes straight to the base handling. A failed result's action chooses
        // a follow-up: a WeChat auth request with the given state, a Weibo login, or the
        // login-code popup. Any other action falls back to the base handling.
        if (result.optBoolean("success", false)) {
            super.handleLoginResult(result);
        } else {
            String action = result.optString("action", "");
            if (action.equals("wechat")) {
                sendWechatLogin(result.optString("state", ""));
            } else if (action.equals("weibo")) {
                loginWeibo();
            } else if (action.equals("show_login_code")) {
                // The callback is set before launch, so the popup's result re-enters this method
                // through PopupResultCallback.
                FVPopupWebviewActivity.pendingCallback = new PopupResultCallback(this);
                Bundle bundle = new Bundle();
                bundle.putInt("fragmentCode", 2);
                bundle.putString("urlPath", "/login/inputCode");
                bundle.putInt("popupSize", 1);
                FVPopupWebviewActivity.getInstance().launch(activity, bundle);
            } else {
                super.handleLoginResult(result);
            }
        }
    }

    public void submitWeiboToken() {
        RequestParams params = new RequestParams();
        // The server's answer reaches WeiboBindCallback, which posts it as an event.
        params.put("wb_uid", weiboToken.d());
        params.put("wb_access_token", weiboToken.c());
        ApiClient.bindSdkLogin("weibo", params, new WeiboBindCallback(this));
    }

    private void submitWechatCode(String state, String code) {
        RequestParams params = new RequestParams();
        params.put("state", state);
        params.put("code", code);
        // WechatBindCallback logs the server's answer and posts it as an event.
        ApiClient.bindSdkLogin("wechat", params, new WechatBindCallback(this));
    }

    private void sendWechatLogin(String state) {
        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        if (wxSdkVersion >= 553779201) {
            SendAuth.Req req = new SendAuth.Req();
            // The state passed in comes back with the auth response in onWechatAuthResponse, where
            // it is submitted alongside the code.
            req.scope = "snsapi_userinfo";
            req.state = state;
            wxApi.sendReq(req);
            Timber.d("load wechat login...");
        } else {
            Toast.makeText(activity, "微信版本太低(" + Integer.toHexString(wxSdkVersion) + ")或未安装，请升级微信为最新版！", Toast.LENGTH_LONG).show();
        }
    }

    private void loginWeibo() {
        // A stored token that passes the check is submitted directly. Otherwise the SSO flow
        // starts with weiboAuthListener, whose success path stores the new token and submits it as
        // well.
        if (this.weiboToken != null && this.weiboToken.e()) {
            submitWeiboToken();
        } else {
            weiboSsoHandler.a(weiboAuthListener);
        }
    }

    /**
     * volatile is required for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile ThirdPartyAuthManager instance;

    protected IWXAPI wxApi = null;

    b.i.a.a.b.e_2 weiboToken;
    protected b.i.a.a.b.a.a_2 weiboSsoHandler;

    /**
     * Holds at most one outstanding share callback. shareImage sets it, and ResultDispatchTask or
     * onResume clear it.
     */
    ApiClient.ResultCallback pendingShareCallback;
    private b.i.a.a.b.g_2 weiboAuthListener = new WeiboAuthListener(this);

    protected PayBroadcastReceiver payReceiver;
    protected IntentFilter receiverFilter;

    /**
     * A Handler made with the no-argument constructor binds to the Looper of the thread that
     * constructs the manager. The first getInstance call must therefore happen on a thread with a
     * Looper.
     */
    @SuppressLint("HandlerLeak")
    Handler alipayHandler = new AlipayResultHandler(this);
}
