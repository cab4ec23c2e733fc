/*
 * Update-dialog version of the alert task: it builds a two-button alert on FVUpdateDialog with the
 * given title, message and labels. Each button's listener reports 'ok' or 'cancel' to that
 * dialog's web view.
 */
package com.prilarel.fvsdkbase.ui;

import android.app.AlertDialog;

class UpdateAlertDialogTask implements Runnable {
    final FVUpdateDialog.UpdateJsBridge owner;
    final String title, message, positiveText, negativeText;

    UpdateAlertDialogTask(FVUpdateDialog.UpdateJsBridge owner, String title, String message, String positiveText, String negativeText) {
        this.owner = owner;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    @Override
    public void run() {
        // FVUpdateDialog serves as the builder's Context, so the alert belongs to the update
        // dialog, not to the popup activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.dialog);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton(positiveText, new UpdateAlertOkListener(this));

        builder.setNegativeButton(negativeText, new UpdateAlertCancelListener(this));

        builder.show();
    }
}
