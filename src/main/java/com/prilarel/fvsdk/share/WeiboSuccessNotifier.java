/*
 * A Runnable whose run posts AppUtils.successResult("weibo") to the ThirdPartyAuthManager
 * singleton, reporting a finished Weibo share.
 */
package com.prilarel.fvsdk.share;

import app.thirdparty.auth.ThirdPartyAuthManager;
import com.prilarel.fvsdkbase.AppUtils;

/**
 * Posts a success result tagged "weibo". onWbShareSuccess queues it.
 */
class WeiboSuccessNotifier implements Runnable {
    final SocialShareActivity activity;

    WeiboSuccessNotifier(SocialShareActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // The singleton is looked up when the queued task runs, not when it is built.
        ThirdPartyAuthManager.getInstance()
                .postResult(AppUtils.successResult("weibo"));
    }
}
