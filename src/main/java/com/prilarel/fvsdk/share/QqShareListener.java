/*
 * Receives QQ and QZone share outcomes. Each outcome becomes two tasks on the activity's
 * main-thread handler: one closes the activity right away, and one reports the outcome 100 ms
 * later.
 */
package com.prilarel.fvsdk.share;

import app.qq.connect.QqError;
import app.qq.connect.QqUiListener;

class QqShareListener implements QqUiListener {

    QqShareListener(SocialShareActivity activity) {
        this.activity = activity;
    }

    final SocialShareActivity activity;

    @Override
    public void onComplete(Object o) {
        // The finisher is posted with no delay, so it runs before the 100 ms notifier. The
        // activity has already begun closing when the result is posted.
        activity.handler.postDelayed(new QqSuccessNotifier(this),100);
        activity.handler.post(new QqSuccessFinisher(this));
    }

    @Override
    public void onCancel() {
        activity.handler.postDelayed(new QqCancelNotifier(this),100);
        activity.handler.post(new QqCancelFinisher(this));
    }

    @Override
    public void onError(QqError error) {
        activity.handler.postDelayed(new QqFailNotifier(this,error),100);
        activity.handler.post(new QqFailFinisher(this));
    }
}
