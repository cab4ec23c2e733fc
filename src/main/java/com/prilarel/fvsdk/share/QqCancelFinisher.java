package com.prilarel.fvsdk.share;

/**
 * Closes the share activity. It is posted without delay, so it runs before the QQ cancel result.
 */
class QqCancelFinisher implements Runnable {
    final QqShareListener listener;

    QqCancelFinisher(QqShareListener l) {
        listener = l;
    }

    public void run() {
        listener.activity.finish();
    }
}
