/*
 * Wraps the bitmap to share. WxImageSender, ShareLauncher and WeiboShareSender each read it
 * through getBitmap.
 */
package com.prilarel.fvsdk.share;

import android.graphics.Bitmap;

import com.loopj.android.http.AsyncHttpClient;

public class ShareContent {

    private static final AsyncHttpClient httpClient = new AsyncHttpClient(true,80,443);

    private final Bitmap bitmap;

    public ShareContent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
