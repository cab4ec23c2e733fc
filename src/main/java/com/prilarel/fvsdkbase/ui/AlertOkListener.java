/*
 * Handles the positive button of the alert built by AlertDialogTask by calling the page's
 * showAlertDialogCallback with 'ok' in the shared static web view.
 */
package com.prilarel.fvsdkbase.ui;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener {
    final AlertDialogTask owner;

    AlertOkListener(final AlertDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FVPopupWebviewActivity.webView.loadUrl("javascript:window.showAlertDialogCallback('" + "ok" + "')");
    }
}
