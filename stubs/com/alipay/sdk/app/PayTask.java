// Stand-in for the Alipay SDK's PayTask: unpaid (6001) unless a test's own call to setNextResult sets the next outcome.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String[] nextResult;

    public PayTask(Activity activity) {
    }

    /** Sets the outcome of the next payV2 call only (e.g. "9000" for paid). */
    public static synchronized void setNextResult(String resultStatus, String memo) {
        nextResult = new String[] {resultStatus, memo};
    }

    private static synchronized String[] takeNextResult() {
        String[] result = nextResult;
        nextResult = null;
        return result;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String[] outcome = takeNextResult();
        Map<String, String> result = new HashMap<>();
        if (outcome != null) {
            result.put("resultStatus", outcome[0]);
            result.put("memo", outcome[1]);
            result.put("result", "9000".equals(outcome[0]) ? orderInfo : "");
        } else if (orderInfo == null || orderInfo.isEmpty()) {
            result.put("resultStatus", "4000");
            result.put("memo", "order info is empty");
            result.put("result", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "user cancelled the payment of " + orderInfo.length() + " bytes of order info");
            result.put("result", "");
        }
        return result;
    }
}
