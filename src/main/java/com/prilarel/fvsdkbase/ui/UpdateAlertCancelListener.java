/*
 * Negative-button handler for the update dialog's alert: it calls the page's
 * showAlertDialogCallback with 'cancel' in the update dialog's own web view, which it reaches
 * through the task's bridge.
 */
package com.prilarel.fvsdkbase.ui;

import android.content.DialogInterface;

class UpdateAlertCancelListener implements DialogInterface.OnClickListener {
    final UpdateAlertDialogTask owner;

    UpdateAlertCancelListener(final UpdateAlertDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.dialog.webView.loadUrl("javascript:window.showAlertDialogCallback('" + "cancel" + "')");
    }
}
