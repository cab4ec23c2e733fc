/*
 * Sends one bitmap to WeChat as an image message through IWXAPI, in the scene chosen by the
 * caller.
 */
package com.prilarel.fvsdk.share;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WxImageSender {

    private IWXAPI api;

    public WxImageSender(IWXAPI api)
    {
        this.api = api;
    }


    public void sendBitmap(Bitmap image, int type)
    {
        WXImageObject imageObject = new WXImageObject(image);
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = imageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the fixed prefix followed by System.currentTimeMillis(), so sends
        // made in different milliseconds get different ids.
        req.transaction = "acs-img-" + String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = type;

        this.api.sendReq(req);
    }

    public void sendContent(ShareContent content, int type)
    {
        // Unwraps the bitmap, so content must be non-null.
        sendBitmap(content.getBitmap(), type);
    }
}
