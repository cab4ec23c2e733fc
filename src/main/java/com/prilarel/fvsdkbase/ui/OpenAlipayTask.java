/*
 * Parses a payment order JSON from the page, tags it with a channel field, takes its "result"
 * value as the order info and sends it in a local broadcast. Any exception on the way is shown to
 * the user as a long toast instead of propagating, including a missing "result" key.
 */
package com.prilarel.fvsdkbase.ui;

import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilarel.fvsdkbase.AppUtils;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

class OpenAlipayTask implements Runnable {
    final FVPopupWebviewActivity.JsBridge owner;
    final String json;

    OpenAlipayTask(FVPopupWebviewActivity.JsBridge owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            JSONObject jsonObject = null;
            // Null or the string "undefined" yields a failure result instead of a parse. The same
            // happens when the text is not valid JSON.
            if (json == null || json.equals("undefined")) {
                jsonObject = AppUtils.failResult("JSInterface openAlipay: " + json);
            } else {
                try {
                    jsonObject = new JSONObject(json);
                    jsonObject.put("channel", "alipay_app");
                } catch (JSONException e) {
                    e.printStackTrace();
                    jsonObject = AppUtils.failResult("JSInterface openAlipay: " + json);
                }
            }
            Timber.i("-------------------- ready to load alipay app");

            // get throws JSONException when "result" is absent, and the outer catch turns that
            // into the toast. toString yields the JSON text for a nested object.
            final String orderInfo = jsonObject.get("result").toString();

            Intent intent = new Intent();
            intent.setAction("com.prilarel.fvsdk.alipay.openAlipay");
            intent.putExtra("orderInfo", orderInfo);
            // LocalBroadcastManager delivers only to receivers in this app's process; the
            // activity's static instance serves as the context.
            LocalBroadcastManager.getInstance(FVPopupWebviewActivity.instance).sendBroadcast(intent);
        } catch (Exception e) {
            Toast.makeText(FVPopupWebviewActivity.instance, "openAlipay app error:" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
