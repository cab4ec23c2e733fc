package com.prilarel.fvsdk.share;

/**
 * Closes the activity ahead of the delayed Weibo fail result.
 */
class WeiboResultFinisher implements Runnable {
    final SocialShareActivity thisPtr;

    WeiboResultFinisher(SocialShareActivity me) {
        this.thisPtr = me;
    }

    public void run() {
        this.thisPtr.finish();
    }
}
