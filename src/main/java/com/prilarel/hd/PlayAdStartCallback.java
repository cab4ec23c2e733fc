package com.prilarel.hd;

import android.webkit.ValueCallback;

import timber.log.Timber;

/**
 * Only logs what evaluating the page's playAdStartCallback script returned; nothing is passed back.
 */
class PlayAdStartCallback implements ValueCallback<String> {
        PlayAdStartCallback(VunglePlayCallback owner) {
            this.owner = owner;
        }

        @Override
        public void onReceiveValue(String s) {
            Timber.d("evaluate java script playAdStartCallback: %s", s);
        }

        final VunglePlayCallback owner;
    }
