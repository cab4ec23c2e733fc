package com.prilarel.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.prilarel.fvsdkbase.BaseSdk;
import com.prilarel.fvsdkbase.ui.FVPopupWebviewActivity;
import com.prilarel.hd.ads.AdSdkHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.SdkTestBase;

/** H1-H7 and J17: the launcher against the platform stand-in, then each NativeApi call as the page makes it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends SdkTestBase {
    /**
     * Set by start(), along with the three fields below; they are null in a test that has not
     * called it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private WebView webView;
    private NativeApi api;

    /** Starts MainActivity and waits until init succeeded and login opened its popup; returns that intent. */
    private Intent start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The game WebView is read as child 0 of the content frame, so the cast fails if
        // MainActivity puts another view first.
        webView = (WebView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        api = (NativeApi) shadowOf(webView).getJavascriptInterface("NativeApi");
        Intent[] popup = new Intent[1];
        // The one-element array lets the lambda keep the intent it found; waitFor idles the main
        // looper and polls for about 5 s, so the popup may arrive after asynchronous SDK work.
        waitFor("login popup", () -> (popup[0] = shadowOf(main).getNextStartedActivity()) != null);
        return popup[0];
    }

    private String lastScript() {
        // Runs scripts posted to the main looper before reading; only the last evaluated script is
        // returned, so each check must follow its own call.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    private static void assertCall(String callback, String json, String script) {
        // For callback purchaseCallback and json "x" the expected text is
        // !!window.purchaseCallback && window.purchaseCallback("x"); json is already a JS literal,
        // so a JSON result appears as an escaped string.
        assertEquals("!!window." + callback + " && window." + callback + "(" + json + ");", script);
    }

    @Test
    public void startsGameAndSdk() throws Exception {
        Intent popup = start();
        assertEquals(FVPopupWebviewActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("/login/selectAccountType", popup.getStringExtra("urlPath"));
        // Building the popup from the started intent makes it load its page into the static
        // FVPopupWebviewActivity.webView read next.
        Robolectric.buildActivity(FVPopupWebviewActivity.class, popup).setup();
        String loginUrl = shadowOf(FVPopupWebviewActivity.webView).getLastLoadedUrl();
        String gameUrl = shadowOf(webView).getLastLoadedUrl();
        assertEquals("prilarel-hd", BaseSdk.appId);
        assertEquals("http://127.0.0.1:4000/game/index", gameUrl);
        // Only the prefix of the login URL is checked, so any query the popup adds is allowed.
        assertTrue(loginUrl, loginUrl.startsWith("http://127.0.0.1:4000/login/selectAccountType"));
        System.out.println("SDK inited: app " + BaseSdk.appId + ", config from the platform stand-in (goods: " + sdk().updateConfig.getGoodsItem("gold_60").name + ")");
        System.out.println("Login popup opened: " + loginUrl);
        System.out.println("Game page loaded: " + gameUrl);
    }

    @Test
    public void openUrlStartsView() {
        start();
        api.openUrl("http://127.0.0.1:4000/news");
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:4000/news", view.getDataString());
        // a link that no installed app opens leaves the game running
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        api.openUrl("nosuchapp://open");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void purchaseAndPublishAnswerThePage() {
        start();
        signIn("Ann");
        api.purchase("no_such_goods", "cp-1");
        // The result is a JSON string passed as a JS string literal, hence the double escaping:
        // success false and the message for goods id no_such_goods.
        assertCall("purchaseCallback", "\"{\\\"success\\\":false,\\\"message\\\":\\\"goods is not exists.\\\"}\"", lastScript());
        // A share still pending when the game comes back is reported as failed.
        api.publish("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        // Runs what publish posted to the main looper before the lifecycle change.
        shadowOf(Looper.getMainLooper()).idle();
        // The pause and resume drive onPause and onResume; after the resume the pending publish
        // has been answered with message failed.
        controller.pause().resume();
        assertCall("publishCallback", "\"{\\\"success\\\":false,\\\"message\\\":\\\"failed\\\"}\"", lastScript());
    }

    /** A WebView that keeps every script it is asked to evaluate. */
    static class RecordingWebView extends WebView {
        /**
         * Scripts in call order; evaluateJavascript is overridden without calling super, so no
         * script runs and the callback is never invoked.
         */
        final List<String> scripts = new ArrayList<>();

        RecordingWebView(Context context) {
            super(context);
        }

        @Override
        public void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
        }
    }

    @Test
    public void vunglePlayAdReportsStartAndEnd() {
        start();
        // A separate NativeApi over a RecordingWebView is used because the shadow keeps only the
        // last script and this test needs all three.
        RecordingWebView page = new RecordingWebView(main);
        NativeApi vungle = new NativeApi(main, page);
        vungle.playAd("app-1", "rewarded-1");
        // An empty placement id gets no start callback and ends with complete false, as the third
        // script shows.
        vungle.playAd("app-1", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, page.scripts.size());
        assertCall("playAdStartCallback", "\"rewarded-1\"", page.scripts.get(0));
        assertCall("playAdEndCallback", "\"{\\\"placementId\\\":\\\"rewarded-1\\\",\\\"complete\\\":true,\\\"isCTAClicked\\\":false}\"", page.scripts.get(1));
        assertCall("playAdEndCallback", "\"{\\\"placementId\\\":\\\"\\\",\\\"complete\\\":false,\\\"isCTAClicked\\\":false}\"", page.scripts.get(2));
    }

    @Test
    public void adColonyAndPangleLoadAndPlay() {
        start();
        // Each call is checked before the next because lastScript sees only the latest script;
        // here the loads succeed and the plays complete for these ids.
        api.loadAdColony("zone-1");
        assertCall("loadAdColonyEndCallback", "\"{\\\"placementId\\\":\\\"zone-1\\\",\\\"success\\\":true}\"", lastScript());
        api.playAdColony("zone-1");
        assertCall("playAdColonyEndCallback", "\"{\\\"placementId\\\":\\\"zone-1\\\",\\\"complete\\\":true}\"", lastScript());
        api.loadBuAd("code-1");
        assertCall("loadBuAdEndCallback", "\"{\\\"placementId\\\":\\\"code-1\\\",\\\"success\\\":true}\"", lastScript());
        api.playBuAd("code-1");
        assertCall("playBuAdEndCallback", "\"{\\\"placementId\\\":\\\"code-1\\\",\\\"complete\\\":true}\"", lastScript());
    }

    @Test
    public void adSdkHolderNeedsInitAndInitsOnce() {
        // initialized is static, so it is reset to reach the not-init path even if an earlier test
        // in this JVM ran init.
        setStatic(AdSdkHolder.class, "initialized", false);
        try {
            AdSdkHolder.getAdManager();
            fail("getAdManager before init");
        } catch (RuntimeException expected) {
            assertEquals("TTAdSdk is not init, please check.", expected.getMessage());
        }
        AdSdkHolder.init(activity);
        TTAdManager manager = AdSdkHolder.getAdManager();
        assertNotNull(manager);
        // A second init leaves the manager in place, as assertSame shows.
        AdSdkHolder.init(activity);
        assertSame(manager, AdSdkHolder.getAdManager());
    }
}
