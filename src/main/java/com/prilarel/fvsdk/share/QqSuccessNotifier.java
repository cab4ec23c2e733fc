/*
 * A Runnable whose run posts AppUtils.successResult("qq") to the ThirdPartyAuthManager singleton,
 * reporting a finished QQ share to the SDK's result listener.
 */
package com.prilarel.fvsdk.share;

import app.thirdparty.auth.ThirdPartyAuthManager;
import com.prilarel.fvsdkbase.AppUtils;

/**
 * Posts a success result tagged "qq". QqShareListener.onComplete queues it.
 */
class QqSuccessNotifier implements Runnable {
    final QqShareListener listener;

    QqSuccessNotifier(QqShareListener listener) {
        this.listener = listener;
    }

    public void run() {
        // The singleton is looked up when the queued task runs, not when it is built.
        ThirdPartyAuthManager.getInstance()
                .postResult(AppUtils.successResult("qq"));
    }
}
