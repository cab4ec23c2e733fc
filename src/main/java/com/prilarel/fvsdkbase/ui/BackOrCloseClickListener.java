/*
 * Back button handler: it steps the shared web view back through its history when it can.
 * Otherwise it finishes the activity without animation, but only if the activity is closable.
 */
package com.prilarel.fvsdkbase.ui;

import android.view.View;

class BackOrCloseClickListener implements View.OnClickListener {
    final FVPopupWebviewActivity activity;

    BackOrCloseClickListener(final FVPopupWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (FVPopupWebviewActivity.webView.canGoBack()) {
            FVPopupWebviewActivity.webView.goBack();
        } else if (activity.closable) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }

    }
}
