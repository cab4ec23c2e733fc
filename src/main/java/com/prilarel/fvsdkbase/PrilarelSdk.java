/*
 * Adds login, account switching, purchase and the welcome banner on top of BaseSdk. Each flow
 * either calls ApiClient with a callback object or sets FVPopupWebviewActivity.pendingCallback
 * before launching the popup. The callback classes then route results back: login results through
 * handleLoginResult, which stores a successful session and posts the event, and purchase results
 * through postCallback. loginCallback and payCallback hold the caller's callback while a flow
 * runs. login, switchAccount and startPurchase report a failure to their callback until sdkInited
 * is set, and openAccountCenter only logs.
 */
package com.prilarel.fvsdkbase;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import com.prilarel.fvsdkbase.ui.FVPopupWebviewActivity;
import com.prilarel.fvsdkbase.ui.ToastHelper;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;
import timber.log.Timber;
import com.loopj.android.http.AsyncHttpClient;

/**
 * SDK 实现：登录、切换账号、充值
 */
public class PrilarelSdk extends BaseSdk {

    /**
     * Limits showWelcomeBanner to one showing per instance.
     */
    protected boolean welcomeShown = false;

    public PrilarelSdk() {
    }

    /**
     * Takes the file name from the last segment of the avatar URL's path, which excludes any
     * query, so a path of /img/u/face.png maps to face.png in the public Downloads directory. A
     * MalformedURLException is printed and gives null.
     */
    protected static File getAvatarFile() {
        try {
            Session session = SessionManager.getInstance().getSession();
            URL avatarURL = new URL(session.getAvatarUrl());
            String path = avatarURL.getPath();
            String fileName = path.substring(path.lastIndexOf('/') + 1);
            File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            return new File(downloads, fileName);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * getAvatarFile is called twice, once as the null check and once for the target; a null file
     * means no download. Ports 80 and 443 are used for http and https, and the handler only logs
     * the outcome.
     */
    public static void downloadAvatar() {
        Session session = SessionManager.getInstance().getSession();
        if (getAvatarFile() != null) {
            AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);
            client.setLoggingEnabled(false);

            File f = getAvatarFile();
            client.get(session.getAvatarUrl(), new AvatarDownloadHandler(f));
        }
    }

    /**
     * SessionTokenCallback takes over from here: success goes to handleLoginResult, and failure
     * opens switchAccount.
     */
    private void updateSessionToken() {
        Timber.d("update examplesoft session token");
        ApiClient.updateSession(new SessionTokenCallback(this));
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Timber.d("onCreate...");
        // super.onCreate runs first, so the activity and statics are set before SdkActivityHelper
        // receives the activity.
        super.onCreate(activity, savedInstanceState);

        SdkActivityHelper.getInstance().onCreate(activity);
    }

    /**
     * A null callback is allowed; it skips the in-progress check and leaves loginCallback as it
     * is. A non-null callback is rejected with the processing-wait message while loginCallback is
     * set; otherwise it is stored.
     */
    public void login(JsonCallback loginCallback) {
        Timber.d("login ...");
        if (!this.sdkInited) {
            Timber.e("calling login without onCreate sdk..");
            if (loginCallback != null) {
                loginCallback.onComplete(AppUtils.failResult(activity.getString(StringResources.fv_init_sdk_failed)));
            }
        } else {
            if (loginCallback != null) {
                if (this.loginCallback != null) {
                    Timber.e("can't calling login until last login process finished");
                    loginCallback.onComplete(AppUtils.failResult(activity.getString(StringResources.fv_processing_wait)));
                    return;
                } else {
                    this.loginCallback = loginCallback;
                }
            }

            // A usable session is refreshed through the token update instead of the popup;
            // otherwise the account-type popup opens with canclose false.
            if (isLoggedIn()) {
                // direct use old session to login
                Timber.d("session is open, update Examplesoft Platform token");
                this.updateSessionToken();
            } else {
                // show switch account to login
                Timber.d("session is closed, calling switch account");
                FVPopupWebviewActivity.pendingCallback = new LoginPopupCallback(this);

                Bundle param = new Bundle();
                param.putInt("fragmentCode", 2);
                param.putString("urlPath", "/login/selectAccountType");
                param.putInt("popupSize", 3);
                param.putBoolean("canclose", false);
                FVPopupWebviewActivity.getInstance().launch(activity, param);
            }
        }
    }

    /**
     * super.init only sends the app-info request, so the session read here is the one onCreate
     * loaded. new Handler() uses the calling thread's looper, so init must be called on a thread
     * that has one, such as the main thread.
     */
    @Override
    public void init(SdkDelegate sdkCallback, InitCallback2 finishCallback) {
        // 初始化SDK
        super.init(sdkCallback, finishCallback);

        Session session = SessionManager.getInstance().getSession();
        if (session.isUsable() && this.showWelcome) {
            Handler mainHandler = new Handler();
            mainHandler.postDelayed(new WelcomeBackTask(this, session), 1000);
        }
    }

    /**
     * Uses the downloaded avatar as the toast icon when its file exists, and plain text otherwise.
     */
    protected void showWelcomeBanner(String text) {
        if (welcomeShown) {
            return;
        }
        welcomeShown = true;
        File f = getAvatarFile();
        if (f != null && f.exists()) {
            Drawable d = Drawable.createFromPath(f.getAbsolutePath());
            ToastHelper.getInstance().showToastWithIcon(activity, d, text);
        } else {
            ToastHelper.getInstance().showToast(activity, text);
        }
    }

    /**
     * The do-while(false) gives failures one exit: each break falls through to the failure report,
     * while a sent order request returns. Not inited, not logged in, or a config without custom
     * IAP all report "sdk is not inited.". The sdkInited test comes first, so updateConfig is read
     * only after it passes.
     */
    private void startPurchase(
            String productId,
            String orderId,
            JsonCallback callback) {
        String error = "";
        do {
            if (!this.sdkInited || !isLoggedIn() || !this.updateConfig.getUseCustomIap()) {
                Timber.e("calling purchase without onCreate sdk..");
                error = "sdk is not inited.";
                break;
            }

            // An unknown productId reports "goods is not exists.".
            GoodsItem product = this.updateConfig.getGoodsItem(productId);
            if (product == null) {
                error = "goods is not exists.";
                break;
            }

            Session session = SessionManager.getInstance().getSession();
            // PayChannelPopupCallback later reports CreateOrderCallback's gameOrderId as the order
            // id.
            ApiClient.createChannelOrder(
                    session.getUserId(),
                    orderId,
                    product,
                    new CreateOrderCallback(this, callback, session, orderId, product));
            return;
        } while (false);

        if (callback != null) {
            callback.onComplete(AppUtils.failResult(error));
        }
    }

    /**
     * A usable, non-anonymous session goes straight to startPurchase. A non-anonymous session that
     * is not usable returns without calling callback. An anonymous session with both resident id
     * and name continues to startPurchase, which still checks login. An anonymous session missing
     * either one opens the account center and fails with "anonymous resident restrict".
     */
    public void purchase(
            String goodId,
            String orderId,
            JsonCallback callback) {

        Session session = SessionManager.getInstance().getSession();
        String residentId = session.getResidentId();
        String residentName = session.getResidentName();

        do {
            // 检查账号状态：未登录且非游客账号时直接返回
            if (!session.isUsable() || session.isAnonymous()) {
                if (!session.isAnonymous()) {
                    break;
                }

                // 游客账号实名信息不全时，打开实名界面并返回错误
                if (AppUtils.isBlank(residentId) || AppUtils.isBlank(residentName)) {
                    // 打开实名激活界面
                    this.openAccountCenter();
                    String errorMessage = "anonymous resident restrict";
                    if (callback != null) {
                        callback.onComplete(AppUtils.failResult(errorMessage));
                    }
                    break;
                }
            }

            // 继续交易
            this.startPurchase(goodId, orderId, callback);
            return;
        } while (false);
    }

    /**
     * Applies login's rule for the caller callback, then always opens the account-type popup, here
     * without canclose. SessionTokenCallback calls it with null, which leaves a stored login
     * callback in place.
     */
    public void switchAccount(final JsonCallback switchAccountCallback) {
        Timber.d("switch Account ...");
        if (!this.sdkInited) {
            Timber.e("calling switchAccount without onCreate sdk..");
            if (switchAccountCallback != null) {
                switchAccountCallback.onComplete(AppUtils.failResult("sdk is not inited."));
            }
        } else {
            if (switchAccountCallback != null) {
                if (this.loginCallback != null) {
                    Timber.e("can't calling login until last login process finished");
                    switchAccountCallback.onComplete(AppUtils.failResult(activity.getString(StringResources.fv_processing_wait)));
                    return;
                } else {
                    this.loginCallback = switchAccountCallback;
                }
            }
            FVPopupWebviewActivity.pendingCallback = new SwitchAccountPopupCallback(this);

            Bundle param = new Bundle();
            param.putInt("fragmentCode", 2);
            param.putString("urlPath", "/login/selectAccountType");
            param.putInt("popupSize", 3);

            FVPopupWebviewActivity.getInstance().launch(activity, param);
        }
    }

    /**
     * 登录结果处理
     *
     * @param actionResult 回调对象
     */
    protected void handleLoginResult(JSONObject actionResult) {
        boolean success = actionResult.optBoolean("success", false);
        if (success) { // 登录成功，写入session
            SessionManager sessionManager = SessionManager.getInstance();
            Session session = Session.fromJson(actionResult);
            sessionManager.setSession(activity, session);
        }

        this.postEvent(actionResult);
    }

    /**
     * 实名激活
     */
    public void openAccountCenter() {
        if (!this.sdkInited) {
            Timber.e("calling openAccount without onCreate sdk..");
        } else {
            FVPopupWebviewActivity.pendingCallback = new ResidentEditPopupCallback(this);
            Bundle param = new Bundle();
            param.putInt("fragmentCode", 10);
            param.putString("urlPath", "/account/edit_resident?scene=purchase");
            param.putInt("popupSize", 3);

            FVPopupWebviewActivity.getInstance().launch(activity, param);
        }
    }
}
