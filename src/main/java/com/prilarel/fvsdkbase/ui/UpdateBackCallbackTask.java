/*
 * Reports whether the shared web view can go back by calling the page's canGoback1Callback with
 * "yes" or "no".
 */
package com.prilarel.fvsdkbase.ui;

class UpdateBackCallbackTask implements Runnable {
    final FVPopupWebviewActivity.JsBridge owner;

    UpdateBackCallbackTask(FVPopupWebviewActivity.JsBridge owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final String canGoBack = FVPopupWebviewActivity.webView.canGoBack() ? "yes" : "no";
        final String loadUrl = "javascript:window.acsConfig.canGoback1Callback('" + canGoBack + "')";
        FVPopupWebviewActivity.webView.loadUrl(loadUrl);
    }
}
