/*
 * Shows an update notice page in a dialog-styled activity with exit and update buttons. It gives
 * the page a small AndroidNativeAPI bridge for reading the session, opening links, showing an
 * alert and closing. The cancelable extra controls both whether back dismisses the activity and
 * whether the exit button is shown. Unlike the popup activity, it keeps no static state and
 * delivers no JsonCallback; its web view belongs to the instance and is torn down in onDestroy.
 */
package com.prilarel.fvsdkbase.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.prilarel.fvsdkbase.BaseSdk;
import com.prilarel.fvsdkbase.LayoutResources;
import com.prilarel.fvsdkbase.SessionManager;
import com.prilarel.fvsdkbase.StyleResources;
import com.prilarel.fvsdkbase.UrlConfig;
import com.prilarel.fvsdkbase.ViewIds;

import org.json.JSONObject;

import timber.log.Timber;

public class FVUpdateDialog extends Activity {
    public WebView webView = null;
    ProgressBar progressBar = null;
    private boolean cancelable = true;

    private Button exitButton;
    private Button updateButton;


    // 4 jsBridge
    class UpdateJsBridge {
        final FVUpdateDialog dialog = FVUpdateDialog.this;

        @JavascriptInterface
        public String getActiveSession() {
            JSONObject r = SessionManager.getInstance().getSession().toJson();
            return r.toString();
        }

        @JavascriptInterface
        public void openBrowser(String url) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                FVUpdateDialog.this.startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showAlertDialog(String msg, String description, String cancelBtnTxt, String submitBtnTxt) {
            // UpdateAlertDialogTask takes the submit text before the cancel text, the reverse of
            // this method's parameter order.
            runOnUiThread(new UpdateAlertDialogTask(this, msg, description,submitBtnTxt, cancelBtnTxt));
        }

        @JavascriptInterface
        public void closeWebviewWithResult(String result) {
            // The result is only logged; the posted task receives the bridge, not the result.
            Timber.d("JSInterface closeWebviewWithResult: %s", result);
            runOnUiThread(new UpdateFinishTask(this));
        }

        private UpdateJsBridge() {
        }
    }

    /**
     * The target class is fixed, so no static instance is needed; args must carry urlPath because
     * onCreate reads it.
     */
    public void launch(Activity activity, Bundle args) {
        Intent intent = new Intent();
        intent.setClass(activity, FVUpdateDialog.class);
        intent.putExtras(args);

        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // When cancelable is false, back presses are ignored entirely.
        if (cancelable)
         super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);

        Bundle dataBundle = getIntent().getExtras();
        // urlPath always goes through createSecureUrl, so unlike the popup an absolute http URL
        // gets no special handling.
        String urlPath = dataBundle.getString("urlPath");
        Uri.Builder uriBuilder = UrlConfig.getInstance().createSecureUrl(urlPath);
        cancelable = dataBundle.getBoolean("cancelable", true);

        // The theme is applied before setContentView so the inflated layout uses the dialog style.
        setTheme(StyleResources.FVCustomDialog);
        setContentView(LayoutResources.fva_update_dialog);

        progressBar = findViewById(ViewIds.loading);

        exitButton = findViewById(ViewIds.btnExit);
        updateButton = findViewById(ViewIds.btnUpdate);

        // GONE also removes the exit button's space from the layout.
        if (! this.cancelable) exitButton.setVisibility(View.GONE);
        exitButton.setOnClickListener(new UpdateDialogCloseListener(this));
        updateButton.setOnClickListener(new UpdateDialogClickListener(this));

        webView = findViewById(ViewIds.webview);

        webView.setWebViewClient(new UpdateWebViewClient(this));
        webView.setWebChromeClient(new UpdateChromeClient(this));

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // Uses the same API 19 split as the popup, but leaves the WebView debugging setting alone
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);

            String databasePath = webView.getContext().getPackageName();
            databasePath = "/data/data/" + databasePath + "/databases/";
            webSettings.setDatabasePath(databasePath);
        }

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // This user agent differs from the popup's fvacwebbrowser string.
        webSettings.setUserAgentString("fvacwebview android");
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webView.setDownloadListener(new UpdateDownloadListener());
        webView.addJavascriptInterface(new UpdateJsBridge(), "AndroidNativeAPI");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setBackgroundColor(0);

        webView.loadUrl(uriBuilder.toString(), BaseSdk.buildHeaders());
    }

    @Override
    protected void onDestroy() {
        // Stops loading and destroys the WebView so its resources are released along with the
        // activity.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    /**
     * Hands download links to an external viewer instead of downloading inside the WebView.
     */
    private class UpdateDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String content, String mimetype, long len) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            FVUpdateDialog.this.startActivity(intent);
        }
    }
}
