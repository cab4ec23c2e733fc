/*
 * Logs at debug level, through Timber, the result string the WebView reports after evaluating the
 * playBuAdEndCallback script.
 */
package com.prilarel.hd;

import android.webkit.ValueCallback;

import timber.log.Timber;

class PlayBuAdEndCallback implements ValueCallback<String> {
        PlayBuAdEndCallback(NativeApi owner) {
            this.owner = owner;
        }

        @Override
        public void onReceiveValue(String s) {
            Timber.d("evaluate java script playBuAdEndCallback: %s", s);
        }

        final NativeApi owner;
    }
