/*
 * Logs the value the WebView returns after it evaluates the playAdColonyEndCallback script, at
 * debug level, through Timber.
 */
package com.prilarel.hd;

import android.webkit.ValueCallback;

import timber.log.Timber;

class PlayAdColonyEndCallback implements ValueCallback<String> {
        PlayAdColonyEndCallback(NativeApi owner) {
            this.owner = owner;
        }

        @Override
        public void onReceiveValue(String s) {
            Timber.d("evaluate java script playAdColonyEndCallback: %s", s);
        }

        final NativeApi owner;
    }
