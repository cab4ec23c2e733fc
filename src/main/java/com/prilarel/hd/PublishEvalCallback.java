package com.prilarel.hd;

import android.webkit.ValueCallback;

import util.log.Logger;

/**
 * Only logs the result of the script evaluation started by PublishResultListener.
 */
class PublishEvalCallback implements ValueCallback<String> {
        PublishEvalCallback(PublishResultListener owner) {
            this.owner = owner;
        }

        @Override
        public void onReceiveValue(String s) {
            Logger.log("evaluate java script purchaseCallback: %s", s);
        }

        final PublishResultListener owner;
    }
