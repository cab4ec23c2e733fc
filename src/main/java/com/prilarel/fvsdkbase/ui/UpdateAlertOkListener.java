/*
 * Positive-button handler for the update dialog's alert: it calls the page's
 * showAlertDialogCallback with 'ok' in the update dialog's own web view.
 */
package com.prilarel.fvsdkbase.ui;

import android.content.DialogInterface;

class UpdateAlertOkListener implements DialogInterface.OnClickListener {
    final UpdateAlertDialogTask owner;

    UpdateAlertOkListener(final UpdateAlertDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.dialog.webView.loadUrl("javascript:window.showAlertDialogCallback('" + "ok" + "')");
    }
}
