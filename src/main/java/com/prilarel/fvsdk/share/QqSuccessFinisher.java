/*
 * A main-thread task that closes the share activity once QQ reports a completed share.
 */
package com.prilarel.fvsdk.share;

class QqSuccessFinisher implements Runnable {
    final QqShareListener listener;

    QqSuccessFinisher(QqShareListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.activity.finish();
    }
}
