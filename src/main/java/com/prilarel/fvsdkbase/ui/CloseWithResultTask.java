/*
 * Turns a JSON string from the page into a result object, hands it to the activity's
 * deliverCallback, then finishes the activity with no animation.
 */
package com.prilarel.fvsdkbase.ui;

import com.prilarel.fvsdkbase.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CloseWithResultTask implements Runnable {
    final FVPopupWebviewActivity.JsBridge owner;
    final String resultJson;

    CloseWithResultTask(FVPopupWebviewActivity.JsBridge owner, String resultJson) {
        this.owner = owner;
        this.resultJson = resultJson;
    }

    @Override
    public void run() {
        JSONObject jsonObject = null;
        // The literal string "undefined" is treated like null. Both become a failure result that
        // quotes the raw input, e.g. "JSInterface closeWebviewWithResult: undefined".
        if (resultJson == null || resultJson.equals("undefined")) {
            jsonObject = AppUtils.failResult("JSInterface closeWebviewWithResult: " + resultJson);
        } else {
            try {
                jsonObject = new JSONObject(resultJson);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObject = AppUtils.failResult("JSInterface closeWebviewWithResult: " + resultJson);
            }
        }
        // The result is delivered before the activity finishes; malformed JSON is a failure result.
        owner.activity.deliverCallback(jsonObject);
        owner.activity.finish();
        owner.activity.overridePendingTransition(0, 0);
    }
}
