/*
 * Sends the bitmap of a ShareContent to QQ or QZone through QqApi. Outcomes go to the listener
 * given at construction; SocialShareActivity passes its QqShareListener.
 */
package com.prilarel.fvsdk.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.qq.connect.QqApi;
import app.qq.connect.QqUiListener;

public class ShareLauncher {

    private Activity activity;
    private QqApi qqApi;
    private QqUiListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());

    public ShareLauncher(Activity activity,QqApi qqApi,QqUiListener listener) {
        this.activity = activity;
        this.qqApi = qqApi;
        this.listener = listener;
    }

    /**
     * content is dereferenced without a check, so callers must pass a non-null ShareContent.
     */
    public void sendContent(ShareContent content,int target)
    {
        // Target 5 is QZone; any other target shares to QQ.
        if (target == 5)
            qqApi.shareImageToQzone(activity, content.getBitmap(), listener);
        else
            qqApi.shareImageToQQ(activity, content.getBitmap(), listener);
    }


}
