/*
 * Logs the value the WebView returns after it evaluates the loadAdColonyEndCallback script, at
 * debug level, through Timber.
 */
package com.prilarel.hd;

import android.webkit.ValueCallback;

import timber.log.Timber;

class LoadAdColonyEndCallback implements ValueCallback<String> {
        LoadAdColonyEndCallback(NativeApi owner) {
            this.owner = owner;
        }

        @Override
        public void onReceiveValue(String s) {
            Timber.d("evaluate java script loadAdColonyEndCallback: %s", s);
        }

        final NativeApi owner;
    }
