/*
 * Robolectric tests that drive the purchase flow end to end. purchase opens the pay page popup,
 * and the page's bridge calls start Alipay or WeChat Pay. The outcome is then shown on the page
 * and delivered to the purchase callback. results collects every callback. shownAndClosed checks
 * that the page was given the latest result and that closing the page adds no second one.
 */
package app.thirdparty.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;


import com.alipay.sdk.app.PayTask;
import com.prilarel.fvsdkbase.ui.FVPopupWebviewActivity;
import com.prilarel.hd.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.SdkTestBase;

/** J8 pay apps from the pay page: Alipay and WeChat Pay, paid and unpaid, to the purchase callback once. */
@RunWith(RobolectricTestRunner.class)
public class PayAppsTest extends SdkTestBase {
    /**
     * Every purchase callback result in order; its size also numbers the next payload.
     */
    private final List<JSONObject> results = new ArrayList<>();

    private void openPayPage() {
        // The payload is "cp-" plus the result count, so cp-0 for the first purchase and cp-1
        // after one result.
        sdk().purchase("gold_60", "cp-" + results.size(), results::add);
        // purchase starts the pay page as an activity; the test waits until that start is recorded
        // before opening the popup.
        waitFor("pay page", () -> shadowOf(activity).peekNextStartedActivity() != null);
        openPopup();
    }

    /** The page hands the result it is shown back when it closes; the callback has already fired. */
    private JSONObject shownAndClosed(int n) throws Exception {
        waitFor("result", () -> results.size() == n);
        String js = shadowOf(FVPopupWebviewActivity.webView).getLastLoadedUrl();
        // The popup's last loaded URL must be the showSuccessCallback script embedding the same
        // JSON text the callback received.
        assertTrue(js, js.contains("showSuccessCallback('" + results.get(n - 1)));
        bridge("closeWebviewWithResult", results.get(n - 1).toString());
        // Closing the page with that result must not fire the purchase callback again, so the
        // count stays n.
        assertEquals("reported once", n, results.size());
        return results.get(n - 1);
    }

    @Test
    public void alipayFromThePayPageReportsPaidThenUnpaid() throws Exception {
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.alipay.Pay");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("alipays");
        // An activity that handles alipays VIEW intents is registered, as an installed Alipay app
        // would have.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(alipay);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(alipay, filter);
        signIn("alice");
        startSdk();
        openPayPage();
        // Sets what the next PayTask pay returns; the first order is then expected to carry "支付成功"
        // as its transaction.
        PayTask.setNextResult("9000", "");
        assertTrue(new JSONObject((String) bridge("openAliPayApp", "{\"result\":\"order_id=1\"}")).getBoolean("success"));
        JSONObject paid = shownAndClosed(1);
        assertEquals(paid.toString(), "支付成功", paid.optString("transaction"));
        openPayPage();
        // Nothing is set before the second order, and that pay must report success false.
        bridge("openAliPayApp", "{\"result\":\"order_id=2\"}");
        assertFalse(shownAndClosed(2).getBoolean("success"));
    }

    @Test
    public void wechatPayFromThePayPageReportsPaidThenUnpaidThroughWXPayEntryActivity() throws Exception {
        ThirdPartyLoginTest.install("com.tencent.mm");
        signIn("alice");
        // An extra onCreate and onDestroy cycle runs before startSdk, and the pay request below
        // must still be sent only once.
        sdk().onCreate(activity, null);
        sdk().onDestroy();
        startSdk();
        // paid counts down from 1 to 0, so the first pass is paid and the second unpaid;
        // shownAndClosed(2 - paid) then expects 1 and then 2 results.
        for (int paid = 1; paid >= 0; paid--) {
            openPayPage();
            bridge("openWechatPay", "{\"partnerid\":\"1230000001\",\"prepay_id\":\"wx-" + paid
                    + "\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"S\"}");
            Intent request = nextStartedActivity();
            // The started intent must carry the app id and the prepay_id taken from the page's
            // JSON.
            assertEquals("wx1234567890", request.getStringExtra("_wxapi_payreq_appid"));
            assertEquals("wx-" + paid, request.getStringExtra("_wxapi_payreq_prepayid"));
            assertNull("sent once, by the one receiver left after onDestroy", nextStartedActivity());
            PayResp resp = new PayResp();
            // In the unpaid pass the PayResp keeps its default fields, and the result must carry
            // "unknown error" as its message.
            if (paid == 1) {
                resp.errCode = 0;
                resp.transaction = "tx-1";
            }
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            // WXPayEntryActivity is launched with the response extras, as WeChat would launch it,
            // and must be finishing once setup returns.
            assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtras(extras)).setup().get().isFinishing());
            JSONObject result = shownAndClosed(2 - paid);
            assertEquals(paid == 1, result.getBoolean("success"));
            assertEquals(paid == 1 ? "tx-1" : "unknown error", result.optString(paid == 1 ? "transaction" : "message"));
        }
    }
}
