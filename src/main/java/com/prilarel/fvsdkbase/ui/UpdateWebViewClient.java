/*
 * Web view client for the update dialog. It shows the progress bar when a page starts and turns
 * image loading on after a page finishes if it was off. It logs load errors and cancels loads that
 * hit certificate errors. It also reloads each navigation with the SDK's headers.
 */
package com.prilarel.fvsdkbase.ui;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prilarel.fvsdkbase.AppUtils;
import com.prilarel.fvsdkbase.BaseSdk;

import timber.log.Timber;

class UpdateWebViewClient extends WebViewClient {
    final FVUpdateDialog dialog;

    UpdateWebViewClient(final FVUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Timber.d("Webview on finished");
        // The check reads the dialog's web view field, not the view argument, and a null field
        // skips it.
        if (dialog.webView != null && !dialog.webView.getSettings().getLoadsImagesAutomatically()) {
            dialog.webView.getSettings().setLoadsImagesAutomatically(true);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Timber.d("Webview on start");
        // UpdateChromeClient hides the bar at 100 percent; showing it here brings it back for each
        // new page load.
        dialog.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Timber.d("Webview on error: %s", description);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Timber.d("Webview on error: %s", error.getDescription().toString());
        AppUtils.failResult(error.getDescription().toString());
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load on any certificate error instead of proceeding.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading by hand attaches BaseSdk.buildHeaders() to each navigation. Returning true tells
        // the web view not to load the URL a second time itself.
        view.loadUrl(url, BaseSdk.buildHeaders());
        return true;
    }
}
