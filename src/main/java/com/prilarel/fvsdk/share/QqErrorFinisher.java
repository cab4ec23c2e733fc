package com.prilarel.fvsdk.share;

/**
 * Closes the activity after QQ completes, ahead of the delayed success result.
 */
class QqErrorFinisher implements Runnable {
    final QqShareListener listener;

    QqErrorFinisher(QqShareListener l) {
        this.listener = l;
    }

    public void run() {
        this.listener.activity.finish();
    }
}
