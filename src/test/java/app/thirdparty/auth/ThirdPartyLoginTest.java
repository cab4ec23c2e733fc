/*
 * Robolectric tests for the actions the login page can return instead of a user. The page closes
 * with success false and an action naming WeChat, Weibo or the login code page, and the SDK
 * carries that action out. Each test starts the SDK and lets the page close with a chosen result.
 * It then feeds the third-party answer back through WXEntryActivity or onActivityResult and waits
 * for the login callback in results.
 */
package app.thirdparty.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.prilarel.fvsdkbase.Session;
import com.prilarel.fvsdkbase.SessionManager;
import com.prilarel.fvsdkbase.ui.FVPopupWebviewActivity;
import com.prilarel.hd.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.SdkTestBase;

/** J6 third-party login follow-ups: WeChat, Weibo (SSO, stored token, error, cancel), login code. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends SdkTestBase {
    /**
     * The page result that asks for Weibo login; three tests use it.
     */
    static final String WEIBO = "{\"success\":false,\"action\":\"weibo\"}";
    /**
     * The request code under which the tests pass the Weibo authorisation result to
     * onActivityResult.
     */
    static final int WEIBO_AUTH = b.i.a.a.b.a.a_2.REQUEST_CODE;
    private final List<JSONObject> results = new ArrayList<>();

    /** Installs a third-party app (its package only) as the device would have it. */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Only the package name is registered, with no activities or other fields.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Logs in; the login page answers with a follow-up action. */
    private void loginAnswered(String pageResult) {
        // results::add collects every login callback; the popup that login opens is then closed
        // through the bridge with pageResult.
        sdk().login(results::add);
        openPopup();
        bridge("closeWebviewWithResult", pageResult);
    }

    @Test
    public void wechatLoginSendsTheAuthRequestAndBindsTheCodeWXEntryActivityGets() throws Exception {
        install("com.tencent.mm");
        startSdk();
        loginAnswered("{\"success\":false,\"action\":\"wechat\",\"state\":\"st1\"}");
        // The first started activity must be the auth request, addressed to the WeChat package and
        // carrying the page's state.
        Intent request = nextStartedActivity();
        assertEquals("com.tencent.mm", request.getPackage());
        assertEquals("wx1234567890", request.getStringExtra("_wxapi_appid"));
        assertEquals("st1", request.getStringExtra("_wxapi_sendauth_req_state"));
        // Builds the reply WeChat would send, with code-1 and the same state st1 as the request,
        // flattened into intent extras.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-1";
        resp.state = "st1";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras)).setup().get().isFinishing());
        waitFor("bind result", () -> results.size() == 1);
        assertTrue(results.get(0).getBoolean("success"));
        // The callback's user_id must match the session SessionManager now holds.
        assertEquals(results.get(0).getString("user_id"), SessionManager.getInstance().getSession().getUserId());
    }

    @Test
    public void weiboLoginAuthorizesInTheWeiboAppThenBindsTheToken() throws Exception {
        install("com.sina.weibo");
        startSdk();
        loginAnswered(WEIBO);
        // With nothing set up beforehand, login starts an activity for a result whose appKey extra
        // is checked.
        assertEquals("3141592653", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("appKey"));
        // Returns a uid, a token and an expiry in seconds as a string under the Weibo request
        // code.
        sdk().onActivityResult(WEIBO_AUTH, Activity.RESULT_OK,
                new Intent().putExtra("uid", "wb-1").putExtra("access_token", "tok-1").putExtra("expires_in", "3600"));
        waitFor("bind result", () -> results.size() == 1);
        assertTrue(results.get(0).getBoolean("success"));
        assertEquals("tok-1", b.i.a.a.b.a_2.a(activity).c());
    }

    @Test
    public void weiboLoginWithAStoredTokenBindsWithoutTheWeiboApp() throws Exception {
        // Set up before startSdk with tok-2 and an expiry one hour (3600_000 ms) after now.
        b.i.a.a.b.a_2.a(activity, new b.i.a.a.b.e_2("wb-2", "tok-2", System.currentTimeMillis() + 3600_000));
        startSdk();
        loginAnswered(WEIBO);
        waitFor("bind result", () -> results.size() == 1);
        assertTrue(results.get(0).getBoolean("success"));
        // No activity was started, so the Weibo app was never asked.
        assertNull(nextStartedActivity());
    }

    @Test
    public void weiboAuthErrorAndCancelFailTheLogin() throws Exception {
        install("com.sina.weibo");
        startSdk();
        loginAnswered(WEIBO);
        // An error extra fails the login even with RESULT_OK, and its text becomes the message.
        sdk().onActivityResult(WEIBO_AUTH, Activity.RESULT_OK, new Intent().putExtra("error", "auth denied"));
        waitFor("error", () -> results.size() == 1);
        assertEquals("auth denied", results.get(0).getString("message"));
        // A second login runs after the first one failed, so results ends with two entries.
        loginAnswered(WEIBO);
        // RESULT_CANCELED with null data must fail with the message "user cancel".
        sdk().onActivityResult(WEIBO_AUTH, Activity.RESULT_CANCELED, null);
        waitFor("cancel", () -> results.size() == 2);
        assertEquals("user cancel", results.get(1).getString("message"));
    }

    @Test
    public void loginCodeOpensTheCodePopupWhoseResultLogsInAfterTheLoginPopupIsDestroyed() throws Exception {
        startSdk();
        sdk().login(results::add);
        // The login popup is kept as a controller so the test can destroy it after the code popup
        // opens.
        ActivityController<FVPopupWebviewActivity> login =
                Robolectric.buildActivity(FVPopupWebviewActivity.class, nextStartedActivity()).setup();
        // show_login_code closes the login page and asks for the code page.
        bridge("closeWebviewWithResult", "{\"success\":false,\"action\":\"show_login_code\"}");
        openPopup();
        login.destroy(); // Android destroys the finished popup after creating the next one
        // The code popup must load a URL ending in /login/inputCode.
        assertTrue(shadowOf(FVPopupWebviewActivity.webView).getLastLoadedUrl().endsWith("/login/inputCode"));
        JSONObject carol = server.signIn("carol");
        // The code page closes with carol's sign-in JSON from the test server as its result.
        bridge("closeWebviewWithResult", carol.toString());
        waitFor("login result", () -> results.size() == 1);
        assertEquals(carol.getString("user_id"), results.get(0).getString("user_id"));
        // The session must also be persisted, with carol's user id under fvactivesession-local in
        // the prilarelSessions preferences.
        assertEquals(carol.getString("user_id"), Session.fromJsonString(RuntimeEnvironment.getApplication()
                .getSharedPreferences("prilarelSessions", 0).getString("fvactivesession-local", "{}")).getUserId());
        assertTrue(sdk().isLoggedIn());
        // Destroying the login popup must not add a second answer.
        assertEquals("answered once", 1, results.size());
    }
}
