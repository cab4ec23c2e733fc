package com.prilarel.hd;

import app.thirdparty.auth.ThirdPartyAuthManager;

/**
 * Starts a share of the image given as a URI; the result goes to the page via
 * PublishResultListener.
 */
class PublishTask implements Runnable {

        PublishTask(NativeApi host, String imageUri) {
            this.host = host;
            this.imageUri = imageUri;
        }

        @Override
        public void run() {
            ThirdPartyAuthManager.getInstance()
                    .shareImage(imageUri, new PublishResultListener(this));
        }

        final NativeApi host;
        final String imageUri;
    }
