package com.prilarel.hd;

import app.thirdparty.auth.ThirdPartyAuthManager;

/**
 * Starts an image share on the channel given as platform; the result goes to the page via
 * PublishResultListener.
 */
class PublishTask implements Runnable {

        PublishTask(NativeApi host, String platform) {
            this.host = host;
            this.channel = platform;
        }

        @Override
        public void run() {
            ThirdPartyAuthManager.getInstance()
                    .shareImage(channel, new PublishResultListener(this));
        }

        final NativeApi host;
        final String channel;
    }
