/*
 * Plays a Vungle ad for one placement when run. It first sets the incentivized fields from appId
 * and fixed texts, then starts playback with a default AdConfig. Ad events go to
 * VunglePlayCallback, which reaches the WebView through host.
 */
package com.prilarel.hd;

import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;

class PlayAdTask implements Runnable {

        PlayAdTask(NativeApi host, String platform, String placementId) {
            this.host = host;
            this.appId = platform;
            this.placementId = placementId;
        }

        @Override
        public void run() {
            Vungle.setIncentivizedFields(appId, "", "", "继续观看", "关闭");
            Vungle.playAd(placementId, new AdConfig(), new VunglePlayCallback(this));
        }

        final NativeApi host;
        final String appId;
        final String placementId;
    }
