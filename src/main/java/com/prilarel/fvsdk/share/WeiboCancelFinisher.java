/*
 * A main-thread task that closes the share activity after Weibo reports a cancelled share.
 */
package com.prilarel.fvsdk.share;

class WeiboCancelFinisher implements Runnable {
    final SocialShareActivity activity;

    WeiboCancelFinisher(SocialShareActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.finish();
    }
}
