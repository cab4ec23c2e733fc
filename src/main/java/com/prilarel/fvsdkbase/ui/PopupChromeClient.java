/*
 * Chrome client for the popup web view: it copies each JavaScript console message into the log
 * with its source and line, then leaves the rest to the default handling.
 */
package com.prilarel.fvsdkbase.ui;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import timber.log.Timber;

class PopupChromeClient extends WebChromeClient {
    final FVPopupWebviewActivity activity;

    PopupChromeClient(FVPopupWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Timber.i("[CONSOLE][%s:%d] %s", consoleMessage.sourceId(), consoleMessage.lineNumber(), consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
