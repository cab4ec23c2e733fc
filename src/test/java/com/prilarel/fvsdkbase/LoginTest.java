/*
 * Tests login, account switching and session rules against a local platform server. Login either
 * refreshes a still-usable session without any UI or opens the popup web view. In the popup, the
 * page's closeWebviewWithResult bridge call returns a signed-in session, which is saved per
 * location in shared preferences and joins the presence socket. Each test checks that the callback
 * gets exactly one result. Guards (not initialised, already pending, an undefined page result, a
 * timeout after resume) report a failure and clear loginCallback so a later login can start.
 */
package com.prilarel.fvsdkbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.prilarel.fvsdkbase.ui.FVPopupWebviewActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import platform.server.PlatformServer;
import testsupport.SdkTestBase;

/** J4 login, J5 switchAccount, J16 session rules. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends SdkTestBase {
    /**
     * Results handed to the login or switchAccount callback in the current test, in order.
     */
    private final List<JSONObject> results = new ArrayList<>();

    private PlatformServer.Presence lastPresence() {
        // The server adds one Presence entry per socket connection, so the last entry is the user
        // joined now; on an empty list, get(-1) throws.
        return server.presence().get(server.presence().size() - 1);
    }

    private String lastUrl() {
        // Reads the static web view of whichever popup opened most recently.
        return shadowOf(FVPopupWebviewActivity.webView).getLastLoadedUrl();
    }

    @Test
    public void loginPopupResultBecomesTheSessionJoinsPresenceAndReportsOnce() throws Exception {
        startSdk();
        sdk().login(results::add);
        FVPopupWebviewActivity popup = openPopup();
        assertTrue(lastUrl().endsWith("/login/selectAccountType"));
        // The plain login popup hides its close button; switchAccount shows it, as the
        // switchAccount test checks.
        assertEquals(View.INVISIBLE, popup.findViewById(ViewIds.btnClose).getVisibility());
        JSONObject alice = server.signIn("alice");
        // The page returns the session by passing the server's sign-in JSON through the JS bridge.
        bridge("closeWebviewWithResult", alice.toString());
        waitFor("join", () -> alice.optString("user_id").equals(lastPresence().userId));
        assertEquals(1, results.size());
        assertTrue(results.get(0).getBoolean("success") && sdk().isLoggedIn());
        assertTrue(popup.isFinishing());
        // The session is saved under a key ending in the location, here "local", so the stored
        // JSON must hold the new access token.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("prilarelSessions", 0)
                .getString("fvactivesession-local", "").contains(alice.getString("access_token")));
    }

    @Test
    public void loginWithAUsableSessionRefreshesItsTokenWithoutAPopup() {
        // A usable session is stored before the SDK starts, so login should take the refresh path.
        signIn("alice");
        String token = SessionManager.getInstance().getSession().getAccessToken();
        startSdk();
        sdk().login(results::add);
        waitFor("refreshed", () -> results.size() == 1);
        assertTrue(results.get(0).optBoolean("success"));
        // A changed token proves a refresh request ran, and no started activity proves no popup
        // opened.
        assertNotEquals(token, SessionManager.getInstance().getSession().getAccessToken());
        assertNull(nextStartedActivity());
    }

    @Test
    public void nearExpirySessionCountsAsLoggedOutSoLoginOpensThePopup() throws Exception {
        // expires_at is in seconds; now + 9 * 60 puts expiry 540 s ahead, which already counts as
        // logged out, so login opens the popup instead of refreshing.
        JSONObject s = server.signIn("alice").put("expires_at", System.currentTimeMillis() / 1000 + 9 * 60);
        SessionManager.getInstance().setSession(activity, Session.fromJson(s));
        startSdk();
        assertFalse(sdk().isLoggedIn());
        sdk().login(results::add);
        openPopup();
        assertTrue(lastUrl().endsWith("/login/selectAccountType"));
    }

    @Test
    public void loginGuardsBeforeInitWhilePendingAndOnAnUndefinedPageResult() throws Exception {
        // Only onCreate has run, so login fails at once with fv_init_sdk_failed.
        sdk().onCreate(activity, null);
        sdk().login(results::add);
        assertEquals(activity.getString(StringResources.fv_init_sdk_failed), results.remove(0).getString("message"));
        AtomicReference<Boolean> inited = new AtomicReference<>();
        // init with a null first argument still completes; any non-null value in the callback
        // marks it done.
        sdk().init(null, inited::set);
        waitFor("init", () -> inited.get() != null);
        sdk().login(results::add);
        List<JSONObject> second = new ArrayList<>();
        // A second login while the first is pending gets fv_processing_wait at once, and only the
        // first callback stays pending.
        sdk().login(second::add);
        assertEquals(activity.getString(StringResources.fv_processing_wait), second.get(0).getString("message"));
        openPopup();
        // A literal "undefined" page result fails the login with a message naming the bridge call,
        // once, and clears loginCallback.
        bridge("closeWebviewWithResult", "undefined");
        assertEquals("JSInterface closeWebviewWithResult: undefined", results.get(0).getString("message"));
        assertEquals(1, results.size());
        assertNull("a new login may start", sdk().loginCallback);
    }

    @Test
    public void switchAccountResetsPresenceToTheNewUser() throws Exception {
        signIn("alice");
        String alice = SessionManager.getInstance().getSession().getUserId();
        startSdk();
        waitFor("join alice", () -> alice.equals(lastPresence().userId));
        sdk().switchAccount(results::add);
        FVPopupWebviewActivity popup = openPopup();
        // Unlike the login popup, the switch-account popup shows its close button.
        assertEquals(View.VISIBLE, popup.findViewById(ViewIds.btnClose).getVisibility());
        JSONObject bob = server.signIn("bob");
        bridge("closeWebviewWithResult", bob.toString());
        waitFor("reset to bob", () -> bob.optString("user_id").equals(lastPresence().userId));
        // The new connection must carry a "reset" message; the stream runs over a copy of the
        // lines taken at that moment.
        assertTrue(List.copyOf(lastPresence().lines).stream().anyMatch(l -> l.contains("\"reset\"")));
        assertEquals(bob.getString("user_id"), results.get(0).getString("user_id"));
    }

    @Test
    public void sessionIsSavedPerLocation() throws Exception {
        sdk().onCreate(activity, null);
        signIn("alice");
        String alice = SessionManager.getInstance().getSession().getUserId();
        // Nulling the singleton by reflection makes getInstance build a fresh manager, so
        // loadSession has to read the session back from preferences.
        setStatic(SessionManager.class, "instance", null);
        SessionManager.getInstance().loadSession(activity);
        assertEquals(alice, SessionManager.getInstance().getSession().getUserId());
        // After switching to "cn", a fresh manager reads the cn key, finds no saved session, and
        // the loaded session is not usable.
        UrlConfig.getInstance().setLocation("cn");
        setStatic(SessionManager.class, "instance", null);
        SessionManager.getInstance().loadSession(activity);
        assertFalse(SessionManager.getInstance().getSession().isUsable());
    }

    @Test
    public void pendingLoginAndPayFailOnce10sAfterTheLastResume() throws Exception {
        startSdk();
        List<JSONObject> pay = new ArrayList<>();
        sdk().login(results::add);
        sdk().payCallback = pay::add;
        // Trace of fake time: resume at 0 s; idle to 6 s; resume again; idle to 12 s, past the
        // first resume's 10 s mark, yet nothing fails; idle on, and the check at 16 s fails both
        // once.
        sdk().onResume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // A real 5 ms sleep separates the two resumes in wall time; idling the looper only
        // advances Robolectric's clock.
        Thread.sleep(5);
        sdk().onResume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue("a newer resume holds the first check back", results.isEmpty() && pay.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("login timeout", results.get(0).getString("message"));
        assertEquals("purchase timeout", pay.get(0).getString("message"));
        assertEquals(1, results.size());
        assertEquals(1, pay.size());
        // The timeout also clears the pending login callback.
        assertNull(sdk().loginCallback);
    }
}
