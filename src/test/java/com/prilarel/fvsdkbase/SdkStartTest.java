/*
 * Tests SDK start-up: onCreate reads manifest meta-data and restores the saved session, and init
 * loads app config, registers share services and shows a welcome toast. It also covers the update
 * dialog, offline start and network-change handling, and how ApiClient turns bad responses into
 * network errors. updateDialog temporarily raises the server's package version so init launches
 * the dialog, then exercises its buttons. Session and socket state lives in statics such as
 * BaseSdk.location, SocketClient.socket and SocketClient.channelUserId, which the tests read
 * directly.
 */
package com.prilarel.fvsdkbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.prilarel.fvsdkbase.ui.FVUpdateDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import testsupport.SdkTestBase;

/** J1 onCreate, J2 init, J3 update dialog, J12 network changes, ApiClient errors. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest extends SdkTestBase {

    @Test
    public void onCreateReadsManifestRestoresTheSavedSessionAndJoinsPresence() {
        Session saved = Session.fromJson(server.signIn("alice"));
        // A saved session is written under the local key before onCreate so that onCreate has one
        // to restore.
        RuntimeEnvironment.getApplication().getSharedPreferences("prilarelSessions", 0).edit()
                .putString("fvactivesession-local", saved.toJson().toString()).commit();
        sdk().onCreate(activity, null);
        assertEquals("prilarel-hd", BaseSdk.appId);
        assertEquals("local", BaseSdk.location);
        // The test environment yields "unknown" as the device id.
        assertEquals("unknown", sdkInfo("deviceId"));
        assertEquals("Prilarel HD", sdkInfo("appName"));
        // Proves SDK logging is routed through Timber into Android's log, which ShadowLog records.
        assertTrue("log lines reach Timber's tree",
                ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("read fvconfig from xml file: local")));
        assertEquals(saved.getUserId(), SessionManager.getInstance().getSession().getUserId());
        int n = server.presence().size();
        // Waits for a connection entry beyond the n that existed before, and checks it belongs to
        // the restored user.
        waitFor("join", () -> server.presence().size() > n && saved.getUserId().equals(server.presence().get(n).userId));
    }

    @Test
    public void onCreateWithoutALocationStopsBeforeTheSessionAndTheSocket() {
        // Removing the location meta-data makes onCreate still set appId but leave location null
        // and skip the session and socket host setup.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("com.prilarel.sdk.location");
        sdk().onCreate(activity, null);
        assertEquals("prilarel-hd", BaseSdk.appId);
        assertNull(BaseSdk.location);
        assertNull(SocketClient.host);
    }

    @Test
    public void initLoadsTheConfigRegistersServicesAndWelcomesBack() {
        signIn("alice");
        startSdk();
        // The loaded config prices gold_60 at 600 and supplies the channel and the Weibo and QQ
        // flags.
        assertEquals(600, sdk().updateConfig.getGoodsItem("gold_60").price);
        assertEquals("1101234567", sdk().getChannel());
        assertTrue(BaseSdk.weiboEnabled && BaseSdk.qqEnabled);
        // The server reports package_version 1, so no update dialog is launched.
        assertNull("package_version 1 is not newer", nextStartedActivity());
        // The welcome toast appears only after idling, and its text names the signed-in user.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView text = ShadowToast.getLatestToast().getView().findViewById(ViewIds.toastPopupMessage);
        assertTrue(text.getText().toString().contains("alice"));
    }

    private FVUpdateDialog updateDialog(boolean forced) throws Exception {
        JSONObject pkg = server.appConfig("prilarel-hd").getJSONObject("package_info");
        // Raising the version to 2 makes init launch the update dialog; the finally block restores
        // 1 and false even if startSdk throws, so later tests start clean.
        pkg.put("package_version", 2).put("force_update", forced);
        try {
            startSdk();
        } finally {
            pkg.put("package_version", 1).put("force_update", false);
        }
        Intent i = nextStartedActivity();
        assertEquals(FVUpdateDialog.class.getName(), i.getComponent().getClassName());
        FVUpdateDialog dialog = Robolectric.buildActivity(FVUpdateDialog.class, i).setup().get();
        assertTrue(shadowOf(dialog.webView).getLastLoadedUrl().endsWith("/package/index"));
        // The update button starts a view intent for the download URL.
        dialog.findViewById(ViewIds.btnUpdate).performClick();
        assertEquals("http://127.0.0.1:4000/package/download", shadowOf(dialog).getNextStartedActivity().getDataString());
        // Back is pressed in both modes; callers then check whether the dialog is finishing.
        dialog.onBackPressed();
        return dialog;
    }

    @Test
    public void updateDialogOpensTheDownloadAndClosesWhenNotForced() throws Exception {
        FVUpdateDialog dialog = updateDialog(false);
        assertTrue(dialog.isFinishing());
        assertEquals(View.VISIBLE, dialog.findViewById(ViewIds.btnExit).getVisibility());
    }

    @Test
    public void forcedUpdateDialogHasNoExitIgnoresBackAndClosesFromItsPage() throws Exception {
        FVUpdateDialog dialog = updateDialog(true);
        assertFalse(dialog.isFinishing());
        assertEquals(View.GONE, dialog.findViewById(ViewIds.btnExit).getVisibility());
        Object js = shadowOf(dialog.webView).getJavascriptInterface("AndroidNativeAPI");
        // The method is reached by reflection on the interface object registered as
        // "AndroidNativeAPI", as the page would call it.
        Method close = js.getClass().getMethod("closeWebviewWithResult", String.class);
        close.setAccessible(true);
        close.invoke(js, "{}");
        // Idling runs whatever the bridge call queued on the main thread, after which the dialog
        // is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the page can still close it", dialog.isFinishing());
    }

    @Test
    public void offlineInitToastsLossClearsTheChannelUserAndTheNetworkComingBackRetriesIt() throws Exception {
        signIn("alice");
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the SDK see itself as offline, so init toasts
        // fv_network_not_connected and its callback stays unset.
        shadowOf(cm).setActiveNetworkInfo(null);
        sdk().onCreate(activity, null);
        AtomicReference<Boolean> inited = new AtomicReference<>();
        sdk().init(null, inited::set);
        assertEquals(activity.getString(StringResources.fv_network_not_connected), ShadowToast.getTextOfLatestToast());
        // Only the reported network state is faked, so the socket still connects and joins.
        waitFor("join", () -> SocketClient.channelUserId != null);
        // A connectivity broadcast while offline clears channelUserId but keeps the socket open.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SocketClient.channelUserId);
        assertNotNull("the socket is kept", SocketClient.socket);
        assertNull(inited.get());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Restoring the network and broadcasting again retries init, which now completes with
        // true.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("init retried", () -> Boolean.TRUE.equals(inited.get()));
        assertTrue(sdk().sdkInited);
    }

    @Test
    public void apiClientTurnsANonJsonBodyAndAFailedRequestIntoNetworkErrors() {
        sdk().onCreate(activity, null);
        List<JSONObject> results = new ArrayList<>();
        // Two throwaway locations: one points at a page that answers with HTML, the other at a
        // path that answers 404.
        String[][] targets = {{"t-html", "http://127.0.0.1:4000/game/index?x="}, {"t-404", "http://127.0.0.1:4000/none"}};
        for (String[] t : targets) {
            // Each location bundle gets its own secureUrl, and setLocation switches to it before
            // that location's request.
            LocationConfig.getBundle(t[0]).putString("secureUrl", t[1]);
            UrlConfig.getInstance().setLocation(t[0]);
            ApiClient.getAppInfo("prilarel", results::add);
        }
        waitFor("two results", () -> results.size() == 2);
        // Both results must be failures flagged networkError; exactly one, the HTML response,
        // carries the not-valid-JSON message.
        int notJson = 0;
        for (JSONObject r : results) {
            assertTrue(r.toString(), !r.optBoolean("success") && r.optBoolean("networkError"));
            notJson += r.optString("message").contains("is not a valid json string") ? 1 : 0;
        }
        assertEquals(1, notJson);
    }
}
