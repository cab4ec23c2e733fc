package com.prilarel.fvsdk.share;

import android.graphics.Bitmap;

import app.http.client.core.WebClient;

public class ShareContent {

    /**
     * One instance is shared by all ShareContent objects, built when the class loads.
     */
    private static final WebClient defaultConfig = new WebClient(true,80,443);

    public Bitmap getBitmap() {
        throw new NullPointerException();
    }
}
