// Stand-in for the Weibo share SDK: hands an image to the Weibo app and reads its result from the intent it sends back.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import b.i.a.a.b.c_2;

public class WbShareHandler {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.SHARE";
    /** The int extra of the result intent: ERR_OK, ERR_CANCEL or ERR_FAIL. */
    public static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
    public static final int ERR_OK = 0;
    public static final int ERR_CANCEL = 1;
    public static final int ERR_FAIL = 2;

    private final Activity activity;
    private String appKey;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** Takes the app key from the auth info installed through b.i.a.a.b.a_2; false when none is installed. */
    public boolean registerApp() {
        c_2 info = b.i.a.a.b.a_2.authInfo();
        appKey = info == null ? null : info.appKey;
        return appKey != null;
    }

    /**
     * Starts the Weibo app with the image (PNG bytes) and the calling activity, which the app starts
     * again with EXTRA_ERRCODE set. False, and nothing sent, when the Weibo app is not installed.
     */
    public boolean shareImage(Bitmap image) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        Intent intent = new Intent(ACTION_SHARE).setPackage(WEIBO_PACKAGE)
                .putExtra("_weibo_app_key", appKey)
                .putExtra("_weibo_caller", activity.getComponentName())
                .putExtra("_weibo_image_data", png.toByteArray());
        try {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            activity.startActivity(intent);
            return true;
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            return false;
        }
    }

    /** Reports the result an intent carries; false when it carries none. */
    public boolean doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
            return false;
        }
        switch (intent.getIntExtra(EXTRA_ERRCODE, ERR_FAIL)) {
            case ERR_OK:
                callback.onWbShareSuccess();
                break;
            case ERR_CANCEL:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
        }
        return true;
    }
}
