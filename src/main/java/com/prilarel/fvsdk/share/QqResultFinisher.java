package com.prilarel.fvsdk.share;

/**
 * Closes the activity after a QQ error, ahead of the delayed fail result.
 */
class QqResultFinisher implements Runnable {
    final QqShareListener listener;

    QqResultFinisher(QqShareListener l) {
        this.listener = l;
    }

    public void run() {
        this.listener.activity.finish();
    }
}
