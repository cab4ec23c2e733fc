/*
 * Logs the value the WebView returns after running the script that delivers a purchase result, at
 * debug level, through Timber.
 */
package com.prilarel.hd;

import android.webkit.ValueCallback;

import timber.log.Timber;

class PurchaseEvalCallback implements ValueCallback<String> {
        PurchaseEvalCallback(PurchaseResultListener owner) {
            this.owner = owner;
        }

        @Override
        public void onReceiveValue(String s) {
            Timber.d("evaluate java script purchaseCallback: %s", s);
        }

        final PurchaseResultListener owner;
    }
