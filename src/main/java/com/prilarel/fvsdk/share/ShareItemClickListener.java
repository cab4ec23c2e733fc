/*
 * Handles a tap on one share icon and picks the channel from its integer target: 1 and 2 go to
 * WeChat, 3 to Weibo, and 4 and 5 to QQ or QZone. The content and the WeChat API come from static
 * fields on SocialShareActivity. The Weibo and QQ handles come from the activity instance, reached
 * through the adapter. Every branch that hands off a share then closes the activity.
 */
package com.prilarel.fvsdk.share;

import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

class ShareItemClickListener implements View.OnClickListener {
    final SocialShareActivity.ShareAdapter adapter;

    ShareItemClickListener(SocialShareActivity.ShareAdapter adapter, int shareTarget) {
        this.adapter = adapter;
        this.shareTarget = shareTarget;
    }

    final int shareTarget;

    @Override
    public void onClick(View view) {
        // A target outside 1 to 5 matches no case, so the tap is ignored.
        switch (shareTarget)
        {
            // 微信分享: 1 为会话, 2 为朋友圈
            case 2:
            case 1:
                // shareContent takes precedence over shareBitmap. If both are null, nothing is
                // sent, but the activity still closes.
                if (SocialShareActivity.shareContent != null)
                    new WxImageSender(SocialShareActivity.wxApi).sendContent(SocialShareActivity.shareContent,
                            shareTarget == 1 ?
                                    SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
                else if (SocialShareActivity.shareBitmap != null)
                    new WxImageSender(SocialShareActivity.wxApi).sendBitmap(SocialShareActivity.shareBitmap,
                            shareTarget == 1 ?
                                    SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
                adapter.activity.finish();
                break;

            // 微博分享
            case 3:
                // weiboApi is null when Weibo was not enabled in onCreate. In that case the tap
                // does nothing and the sheet stays open.
                if (adapter.activity.weiboApi != null) {
                    new WeiboShareSender(adapter.activity.weiboApi)
                            .sendContent(SocialShareActivity.shareContent);
                    adapter.activity.finish();
                }
                break;
            // QQ 与 qzone 的分享处理
            case 4:
            case 5:
                if (adapter.activity.qqApi != null) {
                    ShareLauncher launcher = new ShareLauncher(adapter.activity,
                            adapter.activity.qqApi,
                            adapter.activity.qqListener);
                    // shareTarget is passed through unchanged, so ShareLauncher sends 5 to QZone
                    // and 4 to QQ.
                    launcher.sendContent(SocialShareActivity.shareContent, shareTarget);
                    adapter.activity.finish();
                }
                break;
        }
    }
}
