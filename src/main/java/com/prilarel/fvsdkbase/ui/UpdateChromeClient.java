/*
 * Drives the update dialog's progress bar from page load progress. The bar is hidden once progress
 * reaches 100, and UpdateWebViewClient shows it again when the next page starts.
 */
package com.prilarel.fvsdkbase.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class UpdateChromeClient extends WebChromeClient {
    final FVUpdateDialog dialog;

    UpdateChromeClient(final FVUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        dialog.progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            dialog.progressBar.setVisibility(View.GONE);
        }
    }
}
