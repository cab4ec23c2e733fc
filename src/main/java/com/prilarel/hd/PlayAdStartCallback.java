package com.prilarel.hd;

import android.webkit.ValueCallback;

import util.log.Logger;

/**
 * Only logs what evaluating the page's playAdStartCallback script returned; nothing is passed back.
 */
class PlayAdStartCallback implements ValueCallback<String> {
        PlayAdStartCallback(VunglePlayCallback owner) {
            this.owner = owner;
        }

        @Override
        public void onReceiveValue(String s) {
            Logger.log("evaluate java script playAdStartCallback: %s", s);
        }

        final VunglePlayCallback owner;
    }
