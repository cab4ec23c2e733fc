/*
 * Parses a payment JSON from the page, tags it with a channel field and broadcasts the whole
 * object as text inside this process. Any exception on the way is shown to the user as a long
 * toast instead of propagating.
 */
package com.prilarel.fvsdkbase.ui;

import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilarel.fvsdkbase.AppUtils;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

class OpenWechatPayTask implements Runnable {
    final FVPopupWebviewActivity.JsBridge owner;
    final String json;

    OpenWechatPayTask(FVPopupWebviewActivity.JsBridge owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            JSONObject jsonObject = null;
            // Null or the string "undefined" becomes a failure result quoting the input, as does
            // text that is not valid JSON.
            if (json == null || json.equals("undefined")) {
                jsonObject = AppUtils.failResult("JSInterface openWechatPay: " + json);
            } else {
                try {
                    jsonObject = new JSONObject(json);
                    jsonObject.put("channel", "wechat");
                } catch (JSONException e) {
                    e.printStackTrace();
                    jsonObject = AppUtils.failResult("JSInterface openWechatPay: " + json);
                }
            }
            Timber.i("-------------------- ready to load wechat pay");
            Intent intent = new Intent();
            intent.setAction("com.prilarel.fvsdk.wechat.openWechatPay");
            // The whole object, channel tag included, is sent under the "result" extra. A failure
            // result from bad input is therefore broadcast too, carrying the failure object
            // instead of an order.
            intent.putExtra("result", jsonObject.toString());
            LocalBroadcastManager.getInstance(FVPopupWebviewActivity.instance).sendBroadcast(intent);
        } catch (Exception e) {
            Toast.makeText(FVPopupWebviewActivity.instance, "openWechatPay error:" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
