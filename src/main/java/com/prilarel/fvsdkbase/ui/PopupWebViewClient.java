/*
 * Web view client for the popup activity. It turns page load failures into failure results passed
 * to the activity's deliverCallback and cancels loads that hit certificate errors. It also reloads
 * each navigation with the SDK's headers. If image loading is off when a page finishes, it is
 * switched on.
 */
package com.prilarel.fvsdkbase.ui;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prilarel.fvsdkbase.AppUtils;
import com.prilarel.fvsdkbase.BaseSdk;

import timber.log.Timber;

import org.json.JSONObject;

class PopupWebViewClient extends WebViewClient {

    final FVPopupWebviewActivity activity;

    PopupWebViewClient(final FVPopupWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Timber.d("Webview on finished");
        // The getter check skips the setter once image loading is already on, so only the first
        // finished page with it off changes the setting.
        if (view != null && !view.getSettings().getLoadsImagesAutomatically()) {
            view.getSettings().setLoadsImagesAutomatically(true);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Timber.d("Webview on start");
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Timber.d("Webview on error: %s", description);
        // This older overload has no main-frame flag, so each error it reports is delivered as a
        // failure result.
        JSONObject result = AppUtils.failResult(description);
        activity.deliverCallback(result);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // On API 23+ this fires for every failing resource; only the main page's failure is
        // delivered.
        Timber.d("Webview on error: %s", error.getDescription().toString());
        if (request.isForMainFrame()) {
            JSONObject result = AppUtils.failResult(error.getDescription().toString());
            activity.deliverCallback(result);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // cancel() stops the load instead of proceeding past the certificate error.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The URL is loaded by hand so the request carries BaseSdk.buildHeaders(). Returning true
        // stops the web view from also loading it by itself.
        view.loadUrl(url, BaseSdk.buildHeaders());
        return true;
    }
}
