/*
 * Reports a cancelled Weibo share to ThirdPartyAuthManager as a failure with the message "cancel".
 * onWbShareCancel posts it 100 ms after the close task.
 */
package com.prilarel.fvsdk.share;

import app.thirdparty.auth.ThirdPartyAuthManager;
import com.prilarel.fvsdkbase.AppUtils;

class WeiboCancelNotifier implements Runnable {
    final SocialShareActivity activity;


    WeiboCancelNotifier(SocialShareActivity activity) {
        this.activity = activity;
    }

    public void run() {
        ThirdPartyAuthManager.getInstance().postResult(AppUtils.failResult("cancel"));
    }
}
