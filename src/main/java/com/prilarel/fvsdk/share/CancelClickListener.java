/*
 * Handles a tap outside the share sheet: it reports a "cancelled" failure to ThirdPartyAuthManager
 * and closes the share activity.
 */
package com.prilarel.fvsdk.share;

import android.view.View;

import app.thirdparty.auth.ThirdPartyAuthManager;
import com.prilarel.fvsdkbase.AppUtils;

class CancelClickListener implements View.OnClickListener {

    CancelClickListener(SocialShareActivity activity)
    {
        this.activity = activity;
    }

    final SocialShareActivity activity;

    @Override
    public void onClick(View v) {
        ThirdPartyAuthManager.getInstance().postResult(AppUtils.failResult("cancelled"));
        // The result is posted before finish(), so the report is sent even though the activity
        // then closes.
        activity.finish();
    }
}
