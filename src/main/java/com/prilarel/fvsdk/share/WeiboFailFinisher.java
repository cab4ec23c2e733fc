/*
 * Runs as a Runnable that finishes the SocialShareActivity it was given at construction.
 */
package com.prilarel.fvsdk.share;

class WeiboFailFinisher implements Runnable {
    final SocialShareActivity activity;

    WeiboFailFinisher(SocialShareActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.finish();
    }
}
