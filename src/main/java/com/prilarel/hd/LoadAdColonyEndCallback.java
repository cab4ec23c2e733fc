package com.prilarel.hd;

import android.webkit.ValueCallback;

import util.log.Logger;

/**
 * Only logs what evaluating the page's loadAdColonyEndCallback script returned; nothing is passed
 * back.
 */
class LoadAdColonyEndCallback implements ValueCallback<String> {
        LoadAdColonyEndCallback(NativeApi owner) {
            this.owner = owner;
        }

        @Override
        public void onReceiveValue(String s) {
            Logger.log("evaluate java script loadAdColonyEndCallback: %s", s);
        }

        final NativeApi owner;
    }
