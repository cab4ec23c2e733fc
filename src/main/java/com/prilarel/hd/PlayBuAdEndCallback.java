package com.prilarel.hd;

import android.webkit.ValueCallback;

import util.log.Logger;

/**
 * Only logs what evaluating the page's playBuAdEndCallback script returned; nothing is passed
 * back.
 */
class PlayBuAdEndCallback implements ValueCallback<String> {
        PlayBuAdEndCallback(NativeApi owner) {
            this.owner = owner;
        }

        @Override
        public void onReceiveValue(String s) {
            Logger.log("evaluate java script playBuAdEndCallback: %s", s);
        }

        final NativeApi owner;
    }
