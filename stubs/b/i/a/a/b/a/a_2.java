// Stand-in for the Weibo SDK (obfuscated b.i.a.a.b.a.a_2): SSO auth through the Weibo app (package com.sina.weibo) for a result.
package b.i.a.a.b.a;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;

import b.i.a.a.b.c_2;
import b.i.a.a.b.d_2;
import b.i.a.a.b.e_2;
import b.i.a.a.b.g_2;
import b.i.a.a.b.h;

public class a_2 extends d_2 {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_AUTHORIZE = "com.sina.weibo.sdk.action.AUTHORIZE";
    public static final int REQUEST_CODE = 0x5742;

    private final Activity activity;
    private g_2 listener;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    /** Starts auth in the Weibo app; without the app the listener gets an error at once. */
    public void a(g_2 listener) {
        c_2 info = b.i.a.a.b.a_2.authInfo();
        Intent intent = new Intent(ACTION_AUTHORIZE).setPackage(WEIBO_PACKAGE)
                .putExtra("appKey", info.appKey)
                .putExtra("redirectUri", info.redirectUri)
                .putExtra("scope", info.scope)
                .putExtra("packageName", info.packageName);
        try {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            this.listener = listener;
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            this.listener = null;
            listener.a(new h("Weibo app is not installed"));
        }
    }

    /** Finishes the auth started by a(g_2): extras uid, access_token, expires_in (seconds), or error. */
    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        g_2 l = listener;
        if (requestCode != REQUEST_CODE || l == null) {
            return;
        }
        listener = null;
        String error = data == null ? null : data.getStringExtra("error");
        if (error != null) {
            l.a(new h(error));
        } else if (resultCode != Activity.RESULT_OK || data == null) {
            l.cancel();
        } else {
            long expiresIn;
            try {
                expiresIn = Long.parseLong(String.valueOf(data.getExtras().get("expires_in")));
            } catch (NumberFormatException e) {
                expiresIn = 0;
            }
            l.a(new e_2(data.getStringExtra("uid"), data.getStringExtra("access_token"),
                    System.currentTimeMillis() + expiresIn * 1000));
        }
    }
}
