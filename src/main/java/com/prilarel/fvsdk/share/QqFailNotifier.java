/*
 * Carries the QqError from a failed QQ share and, when run, reports its message to
 * ThirdPartyAuthManager as a failure.
 */
package com.prilarel.fvsdk.share;

import app.qq.connect.QqError;
import app.thirdparty.auth.ThirdPartyAuthManager;
import com.prilarel.fvsdkbase.AppUtils;

class QqFailNotifier implements Runnable {
    final QqShareListener listener;
    /**
     * Captured when the task is built. Only its message field is read in run.
     */
    final QqError result;

    QqFailNotifier(QqShareListener listener, QqError error) {
        this.listener = listener;
        this.result = error;
    }

    public void run() {
        ThirdPartyAuthManager.getInstance()
                .postResult(AppUtils.failResult(result.message));
    }
}
