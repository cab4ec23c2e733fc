/*
 * The WebView is created and bridged before the SDK gets onCreate and init, and the game URL loads
 * last. init reports back through onResult, which starts login only when init succeeded. Each
 * lifecycle callback below forwards to the same ThirdPartyAuthManager singleton after its super
 * call.
 */
package com.prilarel.hd;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebView;

import com.prilarel.fvsdkbase.BaseSdk;

import app.thirdparty.auth.ThirdPartyAuthManager;

/**
 * The launcher: hosts the game WebView with NativeApi as its "NativeApi" bridge, hands its
 * lifecycle to the SDK, inits it, logs in once init succeeds, and loads the game page that the
 * manifest meta-data com.prilarel.hd.gameUrl names.
 */
public class MainActivity extends Activity implements BaseSdk.SdkDelegate, BaseSdk.InitCallback2 {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            WebView webView = new WebView(this);
            webView.getSettings().setJavaScriptEnabled(true);
            // The bridge gets this activity for runOnUiThread and the WebView for
            // evaluateJavascript.
            webView.addJavascriptInterface(new NativeApi(this, webView), "NativeApi");
            setContentView(webView);
            ThirdPartyAuthManager.getInstance().onCreate(this, savedInstanceState);
            // This activity fills both roles passed to init, since it implements SdkDelegate and
            // InitCallback2.
            ThirdPartyAuthManager.getInstance().init(this, this);
            try {
                // The URL is read from the manifest meta-data; if the package lookup throws, the
                // exception is only printed and no page is loaded.
                webView.loadUrl(getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                        .metaData.getString("com.prilarel.hd.gameUrl"));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResult(boolean success) {
            if (success) {
                // login gets null, so nothing here receives the login result.
                ThirdPartyAuthManager.getInstance().login(null);
            }
        }

        @Override
        protected void onResume() {
            super.onResume();
            ThirdPartyAuthManager.getInstance().onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            ThirdPartyAuthManager.getInstance().onPause();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            ThirdPartyAuthManager.getInstance().onDestroy();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Every activity result is forwarded, so results of activities the SDK started, such
            // as the Weibo authorisation, reach it.
            ThirdPartyAuthManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }
