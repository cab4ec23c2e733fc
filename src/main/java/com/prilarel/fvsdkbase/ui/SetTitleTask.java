/*
 * Replaces the text of the activity's title view with the string the page passed to the bridge.
 */
package com.prilarel.fvsdkbase.ui;

class SetTitleTask implements Runnable {
    final FVPopupWebviewActivity.JsBridge owner;
    final String text;

    SetTitleTask(FVPopupWebviewActivity.JsBridge owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        owner.activity.titleView.setText(text);
    }
}
