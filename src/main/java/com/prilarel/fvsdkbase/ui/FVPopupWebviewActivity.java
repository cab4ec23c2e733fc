/*
 * Shows a web page in a full-window or small centered popup activity and lets the page call native
 * code through the AndroidNativeAPI bridge. Through it the page can read and update the shared
 * Session, ask about payment and sharing support, start payments, show dialogs, set titles, open
 * links and pick images. Callers obtain the class through getInstance, put a JsonCallback in the
 * static pendingCallback and start the activity with launch plus extras. A back press or
 * destruction reports a failure result if the callback is still pending. The newest activity is
 * kept in the static instance and its WebView in the static webView, both used by bridge tasks and
 * result handlers. Picked or captured images come back through onActivityResult, are encoded as
 * base64 and passed into the page by injected JavaScript.
 */
package com.prilarel.fvsdkbase.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilarel.fvsdkbase.AppUtils;
import com.prilarel.fvsdkbase.BaseSdk;
import com.prilarel.fvsdkbase.PrilarelSdk;
import com.prilarel.fvsdkbase.ImagePicker;
import com.prilarel.fvsdkbase.ImageUtils;
import com.prilarel.fvsdkbase.LayoutResources;
import com.prilarel.fvsdkbase.Session;
import com.prilarel.fvsdkbase.SessionManager;
import com.prilarel.fvsdkbase.UrlConfig;
import com.prilarel.fvsdkbase.ViewIds;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

import timber.log.Timber;

public class FVPopupWebviewActivity extends Activity {
    /**
     * Set to each new activity in onCreate and not cleared on destroy; onDestroy compares against
     * it to tell whether this activity is the newest.
     */
    static FVPopupWebviewActivity instance;
    public static WebView webView;
    /**
     * These static flags persist across popups. onCreate sets the wechat, alipay and Google Play
     * flags only when detection succeeds, so a failed check keeps the previous value.
     */
    public static boolean wechatSupported = false;
    public static boolean alipaySupported = false;
    public static boolean weiboSupported = false;
    public static boolean ggPlaySupported = false;
    private ProgressBar progressBar = null;
    /**
     * Static so it survives between being installed and the activity starting; deliverCallback
     * consumes it at most once.
     */
    public static JsonCallback pendingCallback = null;

    /**
     * Replaced on every pick request; onActivityResult and onRequestPermissionsResult use
     * whichever picker was created last.
     */
    private ImagePicker imagePicker = null;

    ImageButton backButton;
    TextView titleView;
    private ImageButton closeButton;

    /**
     * Comes from the canclose extra; false hides both the back and close buttons.
     */
    boolean closable = true;

    /**
     * Scales by densityDpi / 160. For example, 328 dp at 480 dpi gives 328 * 480 / 160 = 984 px.
     * Dividing after the multiply keeps integer rounding loss small.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return dp * displayMetrics.densityDpi / 160;
    }

    /**
     * The shape handed to the page's pick callbacks: success true plus the base64 image.
     */
    private JSONObject buildImageResult(String base64Image) {
        JSONObject result = new JSONObject();
        try {
            result.put("success", true);
            result.put("image", base64Image);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * These methods run on the WebView's JavaScript thread, not the UI thread. Anything that
     * touches views is therefore posted with runOnUiThread, while session edits and saves run
     * directly.
     */
    class JsBridge {
        final FVPopupWebviewActivity activity = FVPopupWebviewActivity.this;

        @JavascriptInterface
        public boolean isAlipayAppSupport() {
            return alipaySupported;
        }

        @JavascriptInterface
        public boolean isWeiboSupport() {
            return weiboSupported;
        }

        @JavascriptInterface
        public boolean isWechatPaySupport() {
            return wechatSupported;
        }

        @JavascriptInterface
        public boolean isMediaSourceTypeAvailable(final String type) {
            // Returns true for every type; the argument is never checked.
            return true;
        }

        @JavascriptInterface
        public boolean isGGPlayPaySupported() {
            return ggPlaySupported;
        }


        @JavascriptInterface
        public String getActiveSession() {
            // Returns the full toJson text of whatever session the manager currently holds.
            JSONObject r = SessionManager.getInstance().getSession().toJson();
            return r.toString();
        }

        @JavascriptInterface
        public void updateAvatar(String url) {
            // Edits the shared session in place and then saves it; saveSession skips the write
            // when the session has no user id.
            SessionManager.getInstance().getSession().setAvatarUrl(url);
            SessionManager.getInstance().saveSession(getApplicationContext());
            PrilarelSdk.downloadAvatar();
        }

        @JavascriptInterface
        public void updateNickname(String nickname) {
            SessionManager.getInstance().getSession().setUserLoginName(nickname);
            SessionManager.getInstance().saveSession(getApplicationContext());
        }

        @JavascriptInterface
        public void updateResidentInfo(String residentId, String residentName) {
            Session session =SessionManager.getInstance().getSession();
            session.setResidentId(residentId);
            session.setResidentName(residentName);
            SessionManager.getInstance().saveSession(getApplicationContext());
        }

        @JavascriptInterface
        public void updateBtnBack() {
            runOnUiThread(new UpdateBackButtonTask(this));
        }

        @JavascriptInterface
        public void canGoback1() {
            runOnUiThread(new UpdateBackCallbackTask(this));
        }

        @JavascriptInterface
        public void openBrowser(String url) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                FVPopupWebviewActivity.this.startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public String openAliPayApp(String orderInfo) {
            String result = "";
            if (alipaySupported) {
                // Returns the ok result as soon as the task is posted, before it runs, so the page
                // learns only that the request was started.
                instance.runOnUiThread(new OpenAlipayTask(this, orderInfo));
                result = AppUtils.successResult("ok").toString();
            } else {
                result = AppUtils.failResult("not support alipay or params error")
                        .toString();
            }
            return result;
        }

        @JavascriptInterface
        public String openWechatPay(String payInfo) {
            String result = "";
            if (wechatSupported) {
                instance.runOnUiThread(new OpenWechatPayTask(this, payInfo));
                result = AppUtils.successResult("ok").toString();
            } else {
                result = AppUtils
                        .failResult("not support wechat pay or params error")
                        .toString();
            }
            return result;
        }

        @JavascriptInterface
        public void showAlertDialog(String msg, String description, String cancelBtnTxt, String submitBtnTxt) {
            // AlertDialogTask takes the submit text before the cancel text, the reverse of this
            // method's parameter order.
            instance.runOnUiThread(new AlertDialogTask(this, msg, description,submitBtnTxt, cancelBtnTxt));
        }

        @JavascriptInterface
        public void setPageTitle(String s) {
            instance.runOnUiThread(new SetTitleTask(this, s));
        }

        @JavascriptInterface
        public void closeWebviewWithResult(String result) {
            Timber.i("JSInterface closeWebviewWithResult: %s", result);
            instance.runOnUiThread(new CloseWithResultTask(this, result));
        }

        @JavascriptInterface
        public void pickImageFrom(String source) {
            // Each call creates a new picker; a source other than photoLib or camera creates it
            // but starts nothing. This passes false where pickAvatarFrom passes true, and the
            // result path later branches on isCropEnabled to choose the page callback.
            imagePicker = new ImagePicker(FVPopupWebviewActivity.this);
            switch (source) {
                case "photoLib":
                    imagePicker.pick(false);
                    break;
                case "camera":
                    imagePicker.capture(false);
                    break;
            }
        }

        @JavascriptInterface
        public void pickAvatarFrom(String source) {
            imagePicker = new ImagePicker(FVPopupWebviewActivity.this);
            switch (source) {
                case "photoLib":
                    imagePicker.pick(true);
                    break;
                case "camera":
                    imagePicker.capture(true);
                    break;
            }
        }

        private JsBridge() {
        }
    }

    /**
     * Loads the bitmap, scales it with 1136 and 640 when no crop was used, encodes it as base64
     * and calls the matching page callback. The JSON text goes inside single quotes in a
     * javascript: URL, so the page receives it as a string.
     */
    private void handlePickedImage(Uri imageUri) {
        Bitmap bitmap = ImageUtils.loadBitmap(this, imageUri);
        if (!imagePicker.isCropEnabled()) {
            bitmap = ImageUtils.scaleBitmap(bitmap, 1136.0F, 640.0F);
        }
        String base64Image = ImageUtils.encodeToBase64(bitmap);
        JSONObject result = buildImageResult(base64Image);

        if (imagePicker.isCropEnabled()) {
            webView.loadUrl("javascript:window.acsConfig.pickAvatarFromCallback('" + result.toString() + "')");
        } else {
            webView.loadUrl("javascript:window.acsConfig.pickImageFromCallback('" + result.toString() + "')");
        }
    }

    /**
     * Creates a bare instance with new when no activity exists yet, so launch has a class to
     * start. Once onCreate runs, instance points at the live activity.
     */
    public static FVPopupWebviewActivity getInstance() {
        if (instance == null) {
            synchronized (FVPopupWebviewActivity.class) {
                if (instance == null) {
                    instance = new FVPopupWebviewActivity();
                }
            }
        }
        return instance;
    }

    /**
     * Starts whatever class instance has, so instance must be set first, normally through
     * getInstance. The extras feed onCreate: fragmentCode, urlPath, popupSize, canclose and, for
     * fragment 6, orderId.
     */
    public void launch(Activity activity, Bundle args) {
        Intent intent = new Intent();
        intent.setClass(activity, instance.getClass());
        intent.putExtras(args);

        activity.startActivity(intent);
    }

    /**
     * Once the callback has been consumed, later calls only log.
     */
    public void deliverCallback(JSONObject result) {
        if (pendingCallback != null) {
            // cleared first: the callback may install the next popup's callback
            JsonCallback callback = pendingCallback;
            pendingCallback = null;
            callback.onResult(result);
        } else {
            Timber.i("-------------callback is null");
        }
    }

    /**
     * Needs onCreate to have set webView first; the result JSON is injected inside a quoted
     * JavaScript string.
     */
    public void notifySuccess(JSONObject result) {
        String js = "javascript:window.acsConfig.showSuccessCallback('" + result.toString() + "')";
        webView.loadUrl(js);
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick or crop sends nothing back to the page.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ImagePicker.requestCodeImage) {
                // A returned data Uri means a gallery pick; otherwise the image came from the
                // camera and is read through the picker's capture Uri.
                if (data != null && data.getData() != null) {
                    imagePicker.onPickResult(data);
                } else {
                    imagePicker.onCaptureResult(imagePicker.getCaptureUri());
                }

                // With cropping enabled, this result sends nothing; the image goes to the page
                // later, from the requestCodeCrop branch.
                if (imagePicker.isCropEnabled()) {
                    return;
                }

                Uri imageUri = imagePicker.getCaptureUri();
                handlePickedImage(imageUri);
            } else if (requestCode == ImagePicker.requestCodeCrop) {
                Uri imageUri = imagePicker.getCropUri();
                handlePickedImage(imageUri);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Delivers the cancel result first, so when onDestroy runs the callback is already gone
        // and no second closed result is sent.
        deliverCallback(AppUtils.failResult("user cancelled"));

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setFinishOnTouchOutside(false);

        Bundle dataBundle = getIntent().getExtras();
        // Missing extras fall back to these defaults; only popupSize 1 and fragmentCode 6 change
        // behavior below.
        final int fragmentCode = dataBundle.getInt("fragmentCode", 1);
        String urlPath = dataBundle.getString("urlPath", "");
        int popupSize = dataBundle.getInt("popupSize", 3);
        closable = dataBundle.getBoolean("canclose", true);

        setContentView(LayoutResources.fva_popup_webview);

        backButton = findViewById(ViewIds.btnBack);
        closeButton = findViewById(ViewIds.btnClose);

        titleView = findViewById(ViewIds.txtTitle);
        titleView.setText("");

        if (closable) {
            backButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the space the buttons take in the layout, unlike GONE.
            backButton.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.INVISIBLE);
        }

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        closeButton.setOnClickListener(new CloseClickListener(this));
        backButton.setOnClickListener(new BackOrCloseClickListener(this));

        RelativeLayout relativeLayout = findViewById(ViewIds.webview_parent);
        // Size 1 shrinks the web view's parent to a centered 328 by 238 dp box; any other value
        // keeps the layout's own size. -1 is the value of RelativeLayout.TRUE.
        if (popupSize == 1) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dpToPx(328), dpToPx(238));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            relativeLayout.setLayoutParams(layoutParams);
        }

        try {
            final String packageName = getPackageName();

            // WeChat counts as supported only when both wxapi entry activities exist in the app
            // package, the WeChat SDK factory class is present and BaseSdk enables it.
            Class.forName(packageName + ".wxapi.WXEntryActivity");
            Class.forName(packageName + ".wxapi.WXPayEntryActivity");
            Class.forName("com.tencent.mm.opensdk.openapi.WXAPIFactory");
            wechatSupported = BaseSdk.wechatEnabled;
        } catch (ClassNotFoundException e) {

        }

        Timber.d("--------------- wechat is supported: %s", wechatSupported);

        // Reflection lets this run without those libraries present. Any exception, including a
        // missing class, leaves ggPlaySupported unchanged.
        try {
            Class.forName("com.prilarel.fvsdk.FVGGPlayPurchase");
            final Class<?> billingProcessorClass = Class.forName("com.anjlab.android.iab.v3.BillingProcessor");
            final Method isIabServiceAvailableMethod = billingProcessorClass.getMethod("isIabServiceAvailable", Context.class);
            ggPlaySupported = (Boolean) isIabServiceAvailableMethod.invoke(null, getApplicationContext());
        } catch (Exception e) {
        }

        try {
            Uri alipayUri = Uri.parse("alipays://platformapi/startApp");
            Intent alipayIntent = new Intent(Intent.ACTION_VIEW, alipayUri);
            // Alipay counts as installed when some activity resolves the alipays scheme, and then
            // BaseSdk decides the flag.
            final android.content.ComponentName alipayActivity = alipayIntent.resolveActivity(getPackageManager());

            if (alipayActivity != null) {
                alipaySupported = BaseSdk.alipayEnabled;
            }
        } catch (Exception ignored) {

        }

        Timber.d("--------------- alipay_app is supported: %s", alipaySupported);

        weiboSupported = BaseSdk.weiboEnabled;

        Uri.Builder uriBuilder = null;
        // URLs starting with http, including https, load as given; any other path goes to
        // UrlConfig.createSecureUrl.
        if (urlPath.startsWith("http"))
            uriBuilder = Uri.parse(urlPath).buildUpon();
        else
            uriBuilder = UrlConfig.getInstance().createSecureUrl(urlPath);

        // Example: fragmentCode 6 with orderId A1 appends order_id=A1 and version=3 to the query.
        if (6 == fragmentCode) {
            uriBuilder.appendQueryParameter("order_id", dataBundle.getString("orderId", ""));
            uriBuilder.appendQueryParameter("version", "3");
        }

        webView = findViewById(ViewIds.webview);

        webView.setWebViewClient(new PopupWebViewClient(this));
        webView.setWebChromeClient(new PopupChromeClient(this));

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // On API 19 and later, images load automatically and WebView debugging is switched off for
        // the whole process. Older versions set an explicit database path for setDatabaseEnabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
            WebView.setWebContentsDebuggingEnabled(false);
        } else {
            webSettings.setLoadsImagesAutomatically(false);

            String databasePath = webView.getContext().getPackageName();
            databasePath = "/data/data/" + databasePath + "/databases/";
            webSettings.setDatabasePath(databasePath);
        }

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUserAgentString("fvacwebbrowser android");
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webView.setDownloadListener(new ExternalDownloadListener());
        // Exposes JsBridge to page script as window.AndroidNativeAPI.
        webView.addJavascriptInterface(new JsBridge(), "AndroidNativeAPI");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Color 0 is fully transparent, so the popup's background shows through the page.
        webView.setBackgroundColor(0);
        webView.loadUrl(uriBuilder.toString(), BaseSdk.buildHeaders());
    }

    @Override
    protected void onDestroy() {
        Timber.d("popWebview on destory");
        if (instance != this) { // a newer popup holds the pending callback and the web view
            super.onDestroy();
            return;
        }
        // A callback not yet consumed by a page result or a back press receives a closed failure
        // here.
        deliverCallback(AppUtils.failResult("closed"));
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ImagePicker.requestPermissionCamera) {
            // Only the first grant result is checked. On denial nothing starts and the page gets
            // no callback.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePicker.startCapture();
            }
        } else if (requestCode == ImagePicker.requestPermissionPick) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePicker.startPick();
            }
        }
    }

    /**
     * Downloads are not handled in the WebView; the URL is handed to whatever app can view it.
     */
    private class ExternalDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String content, String mimetype, long len) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            FVPopupWebviewActivity.this.startActivity(intent);
        }
    }
}
