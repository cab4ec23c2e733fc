/*
 * Receives ApiClient's create-order response for one purchase. On success it stores the caller's
 * callback as the sdk's payCallback. It then registers a PayChannelPopupCallback that keeps this
 * object as its parent, which is why the session, game order id and product are held here, and
 * opens the payment popup for the returned order. On any other response it reports a fail result
 * to the caller, if there is one.
 */
package com.prilarel.fvsdkbase;

import android.os.Bundle;

import com.prilarel.fvsdkbase.ui.FVPopupWebviewActivity;

import org.json.JSONObject;
import timber.log.Timber;

/**
 * 创建订单回调，如果创建订单成功，则启动FVPopupWebviewActivity界面，回调PayChannelPopupCallback
 */
class CreateOrderCallback implements ApiClient.ResultCallback {

    final PrilarelSdk sdk;
    final BaseSdk.JsonCallback callback;
    final Session session;
    final String gameOrderId;
    final GoodsItem product;

    CreateOrderCallback(
            PrilarelSdk sdk,
            BaseSdk.JsonCallback callback,
            Session session,
            String gameOrderId,
            GoodsItem product) {
        this.sdk = sdk;
        this.callback = callback;
        this.session = session;
        this.gameOrderId = gameOrderId;
        this.product = product;
    }

    @Override
    public void onResult(JSONObject actionResult) {
        Timber.d("create Channel Order: " + actionResult.toString());
        boolean success = actionResult.optBoolean("success", false);

        if (success) {
            // Set before the popup opens, so onResume's pending check sees a purchase in progress.
            this.sdk.payCallback = this.callback;
            // A response without order_id sends an empty id to the popup.
            String orderId = actionResult.optString("order_id", "");
            FVPopupWebviewActivity.pendingCallback = new PayChannelPopupCallback(this);

            Bundle param = new Bundle();
            param.putInt("fragmentCode", 6);
            param.putString("orderId", orderId);
            param.putString("urlPath", "/payment/pay_proxy");
            param.putInt("popupSize", 3);

            FVPopupWebviewActivity.getInstance().launch(this.sdk.activity, param);
        } else {
            if (this.callback != null) {
                this.callback.onComplete(AppUtils.failResult("fail to create channel order."));
            }
        }
    }
}
