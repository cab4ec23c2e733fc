package com.prilarel.hd;

import android.webkit.ValueCallback;

import timber.log.Timber;

/**
 * Only logs what evaluating the page's playAdEndCallback script for a play error returned;
 * nothing is passed back.
 */
class PlayAdEndLogger implements ValueCallback<String> {
        PlayAdEndLogger(VunglePlayCallback owner) {
            this.owner = owner;
        }

        @Override
        public void onReceiveValue(String s) {
            Timber.d("evaluate java script playAdEndCallback: %s", s);
        }

        final VunglePlayCallback owner;
    }
