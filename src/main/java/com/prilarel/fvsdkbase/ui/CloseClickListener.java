/*
 * Close button handler that always finishes the activity and suppresses the exit animation by
 * passing 0 for both transitions.
 */
package com.prilarel.fvsdkbase.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final FVPopupWebviewActivity activity;

    CloseClickListener(final FVPopupWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
