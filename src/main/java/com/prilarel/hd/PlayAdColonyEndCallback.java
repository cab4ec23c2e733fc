package com.prilarel.hd;

import android.webkit.ValueCallback;

import util.log.Logger;

/**
 * Only logs what evaluating the page's playAdColonyEndCallback script returned; nothing is passed
 * back.
 */
class PlayAdColonyEndCallback implements ValueCallback<String> {
        PlayAdColonyEndCallback(NativeApi owner) {
            this.owner = owner;
        }

        @Override
        public void onReceiveValue(String s) {
            Logger.log("evaluate java script playAdColonyEndCallback: %s", s);
        }

        final NativeApi owner;
    }
