/*
 * Reports a cancelled QQ share to ThirdPartyAuthManager as a failure with the message "cancel".
 * QqShareListener posts it 100 ms after posting the close task.
 */
package com.prilarel.fvsdk.share;

import app.thirdparty.auth.ThirdPartyAuthManager;
import com.prilarel.fvsdkbase.AppUtils;

class QqCancelNotifier implements Runnable {
    final QqShareListener listener;

    QqCancelNotifier(QqShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ThirdPartyAuthManager.getInstance()
                .postResult(AppUtils.failResult("cancel"));
    }
}
