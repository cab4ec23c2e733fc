package com.prilarel.fvsdk.share;

import app.thirdparty.auth.ThirdPartyAuthManager;
import com.prilarel.fvsdkbase.AppUtils;

/**
 * Posts a success result tagged "weibo". onWbShareSuccess queues it.
 */
class WeiboErrorNotifier implements Runnable {
    final SocialShareActivity activity;

    WeiboErrorNotifier(SocialShareActivity me) {
        this.activity = me;
    }

    public void run() {
        ThirdPartyAuthManager.getInstance()
                .postResult(AppUtils.successResult("weibo"));
    }
}
