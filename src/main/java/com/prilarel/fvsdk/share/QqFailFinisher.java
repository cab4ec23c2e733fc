/*
 * A main-thread task that closes the share activity after QQ reports a share error.
 */
package com.prilarel.fvsdk.share;

class QqFailFinisher implements Runnable {
    final QqShareListener listener;

    QqFailFinisher(QqShareListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.activity.finish();
    }
}
