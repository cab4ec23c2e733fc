/*
 * Tests purchases through the local server. A purchase creates a server order, opens the pay page
 * in the popup web view and reports the page's result to the callback once. A paid result also
 * adds an event to b.c.a.c.b.a_2.events, and an unpaid one adds none. The other tests cover
 * refusals: unknown goods fail at once, and an anonymous player without resident info is sent to
 * the resident edit page. Resident info saved from the account center lets the same anonymous
 * player create an order.
 */
package com.prilarel.fvsdkbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.prilarel.fvsdkbase.ui.FVPopupWebviewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.SdkTestBase;

/** J7 purchase and its rules, J9 account center. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends SdkTestBase {
    private final List<JSONObject> results = new ArrayList<>();

    private String lastUrl() {
        return shadowOf(FVPopupWebviewActivity.webView).getLastLoadedUrl();
    }

    private void signInAnonymous() {
        // The server's anonymous sign-in carries no resident info, which purchase checks.
        SessionManager.getInstance().setSession(activity, Session.fromJson(server.signInAnonymous()));
    }

    @Test
    public void purchaseCreatesTheOrderOpensThePayPageReportsOnceAndRecordsOnlyAPaidOrder() throws Exception {
        signIn("alice");
        startSdk();
        // Expected event prefix: "pay", the user id, the CP order id, 6.0 and CNY, since gold_60
        // costs 600 cents.
        String paid = "pay " + SessionManager.getInstance().getSession().getUserId() + " cp-1 6.0 CNY";
        // Counting existing events first lets the checks skip any logged earlier in the run.
        int events = b.c.a.c.b.a_2.events.size();
        sdk().purchase("gold_60", "cp-1", results::add);
        // The order is created over the network before the pay page starts, so the launch has to
        // be awaited.
        waitFor("pay page", () -> shadowOf(activity).peekNextStartedActivity() != null);
        FVPopupWebviewActivity popup = openPopup();
        JSONObject order = server.orders().get(server.orders().size() - 1);
        assertEquals("cp-1", order.getString("cp_order_id"));
        // The order carries the goods price in cents, 600 for gold_60.
        assertEquals(600, order.getInt("price_in_cent"));
        assertTrue(lastUrl(), lastUrl().endsWith("/payment/pay_proxy?order_id=" + order.getString("order_id") + "&version=3"));
        bridge("closeWebviewWithResult", "{\"success\":true}");
        // Pressing back after the page already returned must not report a second result.
        popup.onBackPressed();
        waitFor("result", () -> results.size() == 1);
        assertTrue(results.get(0).getBoolean("success"));
        assertEquals("reported once", 1, results.size());
        assertEquals("DataEye records the paid order", 1,
                b.c.a.c.b.a_2.events.stream().skip(events).filter(e -> e.startsWith(paid)).count());
        sdk().purchase("gold_60", "cp-5", results::add);
        waitFor("pay page", () -> shadowOf(activity).peekNextStartedActivity() != null);
        openPopup();
        // An unpaid result still reaches the callback as result 2 but adds no "pay " event.
        bridge("closeWebviewWithResult", "{\"success\":false}");
        waitFor("unpaid result", () -> results.size() == 2);
        assertEquals("an unpaid order is not recorded", 1,
                b.c.a.c.b.a_2.events.stream().skip(events).filter(e -> e.startsWith("pay ")).count());
    }

    @Test
    public void purchaseFailsForUnknownGoodsAndForAnAnonymousPlayerWithoutResidentInfo() throws Exception {
        signIn("alice");
        startSdk();
        sdk().purchase("gold_999", "cp-2", results::add);
        // Unknown goods fail at once with the server-style message, before any order.
        assertEquals("goods is not exists.", results.remove(0).getString("message"));
        signInAnonymous();
        sdk().purchase("gold_60", "cp-3", results::add);
        // The anonymous refusal comes first; the resident edit page then opens with
        // scene=purchase.
        assertEquals("anonymous resident restrict", results.get(0).getString("message"));
        openPopup();
        assertTrue(lastUrl().endsWith("/account/edit_resident?scene=purchase"));
    }

    @Test
    public void accountCenterSavesResidentInfoSoAnAnonymousPlayerCanPay() throws Exception {
        signInAnonymous();
        startSdk();
        sdk().openAccountCenter();
        openPopup();
        // The page's updateResidentInfo call stores the resident info in the session, and the
        // close saves it with the session in preferences.
        bridge("updateResidentInfo", "110101199001011234", "Zhang San");
        bridge("closeWebviewWithResult", "{\"success\":true}");
        assertEquals("Zhang San", SessionManager.getInstance().getSession().getResidentName());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("prilarelSessions", 0)
                .getString("fvactivesession-local", "").contains("Zhang San"));
        // With resident info set, the purchase now reaches the server; index n is the first new
        // order.
        int n = server.orders().size();
        sdk().purchase("gold_60", "cp-4", results::add);
        waitFor("order", () -> server.orders().size() > n);
        assertEquals("cp-4", server.orders().get(n).getString("cp_order_id"));
    }
}
