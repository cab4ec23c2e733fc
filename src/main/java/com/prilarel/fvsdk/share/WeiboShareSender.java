package com.prilarel.fvsdk.share;

import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * Holds the WbShareHandler from SocialShareActivity, which exists only when BaseSdk.weiboEnabled is set.
 */
public class WeiboShareSender {

    private WbShareHandler api;

    public WeiboShareSender(WbShareHandler api)
    {
        this.api = api;
    }

    public void sendContent(ShareContent content)
    {
        api.shareImage(content.getBitmap());
    }
}
