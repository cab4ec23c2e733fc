package com.prilarel.fvsdk.share;

import app.thirdparty.auth.ThirdPartyAuthManager;
import com.prilarel.fvsdkbase.AppUtils;

/**
 * Posts a success result tagged "qq". QqShareListener.onComplete queues it.
 */
class QqErrorNotifier implements Runnable {
    final QqShareListener listener;

    QqErrorNotifier(QqShareListener l) {
        listener = l;
    }

    public void run() {
        ThirdPartyAuthManager.getInstance()
                .postResult(AppUtils.successResult("qq"));
    }
}
