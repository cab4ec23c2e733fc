package com.prilarel.fvsdk.share;

import android.content.Context;

import app.thirdparty.auth.R;

/**
 * Title and icon resources of the share targets 1 to 5: WeChat session, WeChat timeline, Weibo,
 * QQ and QZone.
 */
class ShareTarget {
    static int getTitle(int target) {
        return new int[] {R.string.fv_share_wechat, R.string.fv_share_moments, R.string.fv_share_weibo,
                R.string.fv_share_qq, R.string.fv_share_qzone}[target - 1];
    }

    static int getIcon(int target, Context context) {
        return new int[] {R.drawable.fv_share_wechat, R.drawable.fv_share_moments, R.drawable.fv_share_weibo,
                R.drawable.fv_share_qq, R.drawable.fv_share_qzone}[target - 1];
    }
}
