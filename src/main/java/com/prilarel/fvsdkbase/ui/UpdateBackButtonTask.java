/*
 * Shows the back button when the shared web view has history or the activity is closable. It hides
 * the button only when neither holds, and INVISIBLE keeps its layout space.
 */
package com.prilarel.fvsdkbase.ui;

import android.view.View;

class UpdateBackButtonTask implements Runnable {
    final FVPopupWebviewActivity.JsBridge owner;

    UpdateBackButtonTask(FVPopupWebviewActivity.JsBridge owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!FVPopupWebviewActivity.webView.canGoBack() && !owner.activity.closable) {
            owner.activity.backButton.setVisibility(View.INVISIBLE);
        } else {
            owner.activity.backButton.setVisibility(View.VISIBLE);
        }
    }
}
