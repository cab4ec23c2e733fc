package com.prilarel.hd;

import android.webkit.ValueCallback;

import timber.log.Timber;

/**
 * Only logs what evaluating the page's playAdEndCallback script returned; nothing is passed back.
 */
class PlayAdEndCallback implements ValueCallback<String> {
        PlayAdEndCallback(VunglePlayCallback owner) {
            this.owner = owner;
        }

        @Override
        public void onReceiveValue(String s) {
            Timber.d("evaluate java script playAdEndCallback: %s", s);
        }

        final VunglePlayCallback owner;
    }
