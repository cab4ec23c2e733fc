/*
 * Logs at debug level, through Timber, the result string the WebView reports after evaluating the
 * loadBuAdEndCallback script.
 */
package com.prilarel.hd;

import android.webkit.ValueCallback;

import timber.log.Timber;

class LoadBuAdEndCallback implements ValueCallback<String> {
        LoadBuAdEndCallback(NativeApi owner) {
            this.owner = owner;
        }

        @Override
        public void onReceiveValue(String s) {
            Timber.d("evaluate java script loadBuAdEndCallback: %s", s);
        }

        final NativeApi owner;
    }
