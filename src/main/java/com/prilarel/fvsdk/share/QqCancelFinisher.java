/*
 * A main-thread task that closes the share activity after QQ reports a cancelled share.
 */
package com.prilarel.fvsdk.share;

class QqCancelFinisher implements Runnable {
    final QqShareListener listener;

    QqCancelFinisher(QqShareListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.activity.finish();
    }
}
