// Stand-in for the QQ Connect SDK: shares images through the QQ app (package com.tencent.mobileqq) for a result.
package app.qq.connect;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class QqApi {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_SHARE = "com.tencent.mobileqq.action.SHARE";
    public static final int REQUEST_QQ_SHARE = 0x5151;
    public static final int REQUEST_QZONE_SHARE = 0x5152;
    /** The string extra of a result intent that reports an error with its message. */
    public static final String EXTRA_ERROR = "qq_error";

    private final String appId;

    private QqApi(String appId) {
        this.appId = appId;
    }

    public static QqApi create(String appId, Activity activity) {
        return new QqApi(appId);
    }

    public void shareImageToQQ(Activity activity, Bitmap image, QqUiListener listener) {
        share(activity, image, listener, REQUEST_QQ_SHARE);
    }

    public void shareImageToQzone(Activity activity, Bitmap image, QqUiListener listener) {
        share(activity, image, listener, REQUEST_QZONE_SHARE);
    }

    /** Starts the QQ app for a result; without the app the listener gets an error at once. */
    private void share(Activity activity, Bitmap image, QqUiListener listener, int requestCode) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        Intent intent = new Intent(ACTION_SHARE).setPackage(QQ_PACKAGE)
                .putExtra("qq_app_id", appId)
                .putExtra("qq_target", requestCode == REQUEST_QZONE_SHARE ? "qzone" : "qq")
                .putExtra("qq_image_data", png.toByteArray());
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            activity.startActivityForResult(intent, requestCode);
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            listener.onError(new QqError("QQ is not installed"));
        }
    }

    /**
     * Reports a share's activity result: an EXTRA_ERROR gives onError, RESULT_OK onComplete with the
     * result's extras, anything else onCancel. False for other request codes.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data, QqUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        if (error != null) {
            listener.onError(new QqError(error));
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data == null ? null : data.getExtras());
        } else {
            listener.onCancel();
        }
        return true;
    }
}
