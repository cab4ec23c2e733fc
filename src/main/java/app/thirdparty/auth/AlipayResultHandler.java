/*
 * Turns the Alipay result map that AlipayPayTask posts into a JSON object. The object holds
 * success plus either transaction or message. It then notifies the popup webview activity and
 * passes the same object to the manager's postCallback. A null map still produces a failure
 * object, but that object is neither sent to the activity nor posted.
 */
package app.thirdparty.auth;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.prilarel.fvsdkbase.ui.FVPopupWebviewActivity;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

class AlipayResultHandler extends Handler {
    AlipayResultHandler(ThirdPartyAuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            JSONObject result = new JSONObject();
            // This unchecked cast relies on AlipayPayTask storing a Map<String, String> in
            // msg.obj.
            Map<String, String> data = (Map<String, String>) message.obj;
            if (data == null) {
                result.put("success", false);
                result.put("message", "unknown error");
            } else {
                // The three values default to empty strings. A map without resultStatus therefore
                // counts as a failure, and a map without memo gives an empty message. Example:
                // {resultStatus="4000", memo="x"} yields {"success":false,"message":"x"}.
                String resultInfo = "";
                String resultStatus = "";
                String memo = "";
                // Only the resultStatus, result and memo keys are read, and other keys are
                // ignored. resultInfo is collected but never placed in the JSON.
                Iterator<String> iterator = data.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (TextUtils.equals(key, "resultStatus")) {
                        resultStatus = data.get(key);
                    } else if (TextUtils.equals(key, "result")) {
                        resultInfo = data.get(key);
                    } else if (TextUtils.equals(key, "memo")) {
                        memo = data.get(key);
                    }
                }
                Timber.d("-------------------- on alipay result, %s", data);

                // resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    result.put("success", true);
                    result.put("transaction", "支付成功");
                } else {
                    result.put("success", false);
                    result.put("message", memo);
                }
                // The activity is notified before the manager callback, the same order that
                // onWechatBaseResp uses.
                FVPopupWebviewActivity.getInstance().notifySuccess(result);
                this.manager.postCallback(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final ThirdPartyAuthManager manager;
}
