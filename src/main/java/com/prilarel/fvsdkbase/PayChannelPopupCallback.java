/*
 * Runs when the pay-channel popup closes. Only on success with dataEyeAppId set, it passes the
 * user id, game order id, price and currency to b.c.a.c.b.c_2.a. Every result, successful or not,
 * then goes to postCallback, which delivers it on the main thread.
 */
package com.prilarel.fvsdkbase;

import com.prilarel.fvsdkbase.ui.JsonCallback;

import org.json.JSONObject;
import timber.log.Timber;

/**
 * 支付结束，如果成功且配置了dataeye则记录支付，然后回调BaseSdk.postCallback方法
 */
class PayChannelPopupCallback implements JsonCallback {

    final CreateOrderCallback parent;

    PayChannelPopupCallback(CreateOrderCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(JSONObject actionResult) {
        Timber.d("select pay channel on popup complete: " + actionResult.toString());
        boolean success = actionResult.optBoolean("success", false);

        if (BaseSdk.dataEyeAppId != null && success) {
            String userId = this.parent.session.getUserId();
            String orderId = this.parent.gameOrderId;
            GoodsItem product = this.parent.product;
            // Divides by 100.0 as a double, so 599 gives 5.99.
            double price = product.price / 100.0;
            String currency = product.currency;
            b.c.a.c.b.c_2.a(userId, orderId, price, currency, "prilarel");
        }

        this.parent.sdk.postCallback(actionResult);
    }
}
