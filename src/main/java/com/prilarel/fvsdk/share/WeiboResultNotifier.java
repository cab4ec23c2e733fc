package com.prilarel.fvsdk.share;

import app.thirdparty.auth.ThirdPartyAuthManager;
import com.prilarel.fvsdkbase.AppUtils;

/**
 * Posts a fail result tagged "weibo". onWbShareFail queues it.
 */
class WeiboResultNotifier implements Runnable {
    final SocialShareActivity thisPtr;

    WeiboResultNotifier(SocialShareActivity me) {
        this.thisPtr = me;
    }

    @Override
    public void run() {
        ThirdPartyAuthManager.getInstance()
                .postResult(AppUtils.failResult("weibo"));
    }
}
