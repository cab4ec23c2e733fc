/*
 * Close button handler that finishes the update dialog without passing any result back.
 */
package com.prilarel.fvsdkbase.ui;

import android.view.View;

class UpdateDialogCloseListener implements View.OnClickListener {

    final FVUpdateDialog dialog;

    UpdateDialogCloseListener(final FVUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.finish();
    }
}
