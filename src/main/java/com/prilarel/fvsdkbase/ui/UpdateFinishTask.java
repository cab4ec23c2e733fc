/*
 * Lets the update page's bridge close the update dialog by finishing it when this task runs.
 */
package com.prilarel.fvsdkbase.ui;

class UpdateFinishTask implements Runnable {
    final FVUpdateDialog.UpdateJsBridge owner;

    UpdateFinishTask(FVUpdateDialog.UpdateJsBridge owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dialog.finish();
    }
}
