/*
 * A main-thread task that closes the share activity after Weibo reports a successful share.
 */
package com.prilarel.fvsdk.share;

class WeiboSuccessFinisher implements Runnable {
    final SocialShareActivity activity;

    WeiboSuccessFinisher(SocialShareActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.finish();
    }
}
