package com.prilarel.fvsdk.share;

/**
 * Closes the activity ahead of the delayed Weibo success result.
 */
class WeiboErrorFinisher implements Runnable {
    final SocialShareActivity activity;

    WeiboErrorFinisher(SocialShareActivity me) {
        this.activity = me;
    }

    public void run() {
        this.activity.finish();
    }
}
