/*
 * Starts a purchase of productId, with the given payload, through ThirdPartyAuthManager when run.
 * The result comes back through PurchaseResultListener, which reaches the page's WebView via host.
 */
package com.prilarel.hd;

import app.thirdparty.auth.ThirdPartyAuthManager;

class PurchaseTask implements Runnable {

        PurchaseTask(NativeApi host, String productId, String payLoad) {
            this.host = host;
            this.productId = productId;
            this.payload = payLoad;
        }

        @Override
        public void run() {
            ThirdPartyAuthManager.getInstance()
                    .purchase(productId, payload, new PurchaseResultListener(this));
        }

        final NativeApi host;
        final String productId;
        final String payload;
    }
