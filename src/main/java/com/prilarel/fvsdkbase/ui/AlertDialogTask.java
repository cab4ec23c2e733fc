/*
 * Builds and shows a two-button alert on the bridge's activity, using the title, message and
 * button labels the page passed in. Each button's listener reports the user's choice back to the
 * page.
 */
package com.prilarel.fvsdkbase.ui;

import android.app.AlertDialog;

class AlertDialogTask implements Runnable {
    final FVPopupWebviewActivity.JsBridge owner;
    final String title, message, positiveText, negativeText;

    AlertDialogTask(FVPopupWebviewActivity.JsBridge owner, String title, String message, String positiveText, String negativeText) {
        this.owner = owner;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    @Override
    public void run() {
        // The bridge's activity is the dialog's context, so that activity must still be alive when
        // run() executes.
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        builder.setTitle(title);
        builder.setMessage(message);

        // 设置点击按钮后的响应事件
        builder.setPositiveButton(positiveText, new AlertOkListener(this));
        builder.setNegativeButton(negativeText, new AlertCancelListener(this));

        builder.show();
    }
}
