/*
 * Handles the negative button of the alert built by AlertDialogTask by calling the page's
 * showAlertDialogCallback with 'cancel' in the shared static web view.
 */
package com.prilarel.fvsdkbase.ui;

import android.content.DialogInterface;

class AlertCancelListener implements DialogInterface.OnClickListener {
    final AlertDialogTask owner;

    AlertCancelListener(final AlertDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FVPopupWebviewActivity.webView.loadUrl("javascript:window.showAlertDialogCallback('" + "cancel" + "')");
    }
}
