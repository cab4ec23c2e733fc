package com.prilarel.hd;

import android.webkit.ValueCallback;

import util.log.Logger;

/**
 * Only logs what evaluating the page's loadBuAdEndCallback script returned; nothing is passed
 * back.
 */
class LoadBuAdEndCallback implements ValueCallback<String> {
        LoadBuAdEndCallback(NativeApi owner) {
            this.owner = owner;
        }

        @Override
        public void onReceiveValue(String s) {
            Logger.log("evaluate java script loadBuAdEndCallback: %s", s);
        }

        final NativeApi owner;
    }
