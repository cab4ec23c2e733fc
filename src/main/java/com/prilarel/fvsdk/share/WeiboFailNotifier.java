/*
 * A Runnable whose run posts AppUtils.failResult("weibo") to the ThirdPartyAuthManager singleton,
 * reporting a failed Weibo share.
 */
package com.prilarel.fvsdk.share;

import app.thirdparty.auth.ThirdPartyAuthManager;
import com.prilarel.fvsdkbase.AppUtils;

/**
 * Posts a fail result tagged "weibo". onWbShareFail queues it.
 */
class WeiboFailNotifier implements Runnable {
    final SocialShareActivity activity;

    WeiboFailNotifier(SocialShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The fail result carries only the "weibo" tag and no error detail from the share SDK.
        ThirdPartyAuthManager.getInstance()
                .postResult(AppUtils.failResult("weibo"));
    }
}
