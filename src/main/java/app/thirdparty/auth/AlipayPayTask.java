/*
 * Runs the Alipay payV2 call for one order string and hands the returned result map to the
 * manager's alipayHandler as a Message, so the map is processed by that handler rather than on the
 * thread running this task.
 */
package app.thirdparty.auth;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

class AlipayPayTask implements Runnable {
    AlipayPayTask(ThirdPartyAuthManager manager, String orderInfo) {
        this.manager = manager;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(this.manager.activity);
        // This blocking call runs on the thread that startAlipay creates for it. The map it
        // returns travels in msg.obj and is read back with an unchecked cast in
        // AlipayResultHandler.
        Map<String, String> result = alipay.payV2(this.orderInfo, true);
        Message msg = new Message();
        msg.obj = result;
        this.manager.alipayHandler.sendMessage(msg);
    }

    final String orderInfo;
    final ThirdPartyAuthManager manager;
}
