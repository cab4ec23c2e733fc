package com.prilarel.hd;

import android.webkit.ValueCallback;

import util.log.Logger;

/**
 * Only logs what evaluating the page's playAdEndCallback script returned; nothing is passed back.
 */
class PlayAdEndCallback implements ValueCallback<String> {
        PlayAdEndCallback(VunglePlayCallback owner) {
            this.owner = owner;
        }

        @Override
        public void onReceiveValue(String s) {
            Logger.log("evaluate java script playAdEndCallback: %s", s);
        }

        final VunglePlayCallback owner;
    }
