/*
 * Tests how game data and session state reach the presence socket. joined() signs in, starts the
 * SDK and waits until the server records a presence connection for that user. The first test
 * pushes role data through updateGameData, then checks the renamed fields the server received, the
 * balance kept in SDK info and the zone header on a later API request. The second test checks
 * pings, reconnection after the server drops the connection, closing on pause and reopening on
 * resume.
 */
package com.prilarel.fvsdkbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.server.PlatformServer;
import testsupport.SdkTestBase;

/** J10 updateGameData, J11 presence socket. */
@RunWith(RobolectricTestRunner.class)
public class PresenceTest extends SdkTestBase {

    private PlatformServer.Presence lastPresence() {
        return server.presence().get(server.presence().size() - 1);
    }

    private String joined() {
        // signIn runs before startSdk, so the SDK starts with a session and should join with that
        // user.
        signIn("alice");
        String id = SessionManager.getInstance().getSession().getUserId();
        startSdk();
        // Emptiness is checked first because lastPresence would index -1 on an empty list.
        waitFor("join", () -> !server.presence().isEmpty() && id.equals(lastPresence().userId));
        return id;
    }

    @Test
    public void gameDataReachesPresenceAndOnlyAFirstBalanceOfId1Counts() throws Exception {
        joined();
        PlatformServer.Presence p = lastPresence();
        assertNull("nothing is sent before a role id is set", p.gameData);
        HashMap<String, String> data = new HashMap<>();
        // Flat key and value pairs, copied into the map two at a time below.
        String[] kv = {"roleid", "r1", "rolename", "Hero", "rolelevel", "12", "zoneid", "3", "zonename", "S3", "vip", "2",
                "balance", "[{\"balanceid\":\"1\",\"balancenum\":\"250\"}]"};
        for (int i = 0; i < kv.length; i += 2) {
            data.put(kv[i], kv[i + 1]);
        }
        sdk().updateGameData(data);
        waitFor("game data", () -> p.gameData != null);
        // Expected renaming: roleid to app_user_id, rolename to app_user_name, rolelevel to
        // app_user_level, zoneid to zone_id, zonename to zone_name.
        String[] sent = {"app_user_id", "r1", "app_user_name", "Hero", "app_user_level", "12", "zone_id", "3", "zone_name", "S3"};
        for (int i = 0; i < sent.length; i += 2) {
            assertEquals(sent[i + 1], p.gameData.get(sent[i]));
        }
        // The entry with balanceid "1" comes first in the array, so its balancenum 250 becomes the
        // balance.
        assertEquals(250, sdkInfo("balance"));
        List<JSONObject> config = new ArrayList<>();
        ApiClient.getAppInfo("prilarel", config::add);
        waitFor("a request after the update", () -> !config.isEmpty());
        // The zone id "3" from the game data goes out as the acs-zone-id header on the next API
        // request.
        assertEquals("3", server.lastHeaders.getFirst("acs-zone-id"));
        // Now the id "1" entry is second, so under the first-entry rule the balance drops to 0.
        data.put("balance", "[{\"balanceid\":\"2\",\"balancenum\":\"9\"},{\"balanceid\":\"1\",\"balancenum\":\"250\"}]");
        sdk().updateGameData(data);
        assertEquals(0, sdkInfo("balance"));
    }

    @Test
    public void presencePingsReconnectsAfterADropAndFollowsPauseAndResume() throws Exception {
        String id = joined();
        PlatformServer.Presence first = lastPresence();
        waitFor("two pings", () -> {
            // Each poll advances 5 s of looper time so the ping timer can fire; at least two
            // "ping" lines are needed on the first connection.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return List.copyOf(first.lines).stream().filter("ping"::equals).count() >= 2;
        });
        // After the server drops its connections the client's socket goes null, and a new Presence
        // entry for the same user proves it rejoined.
        server.dropConnections();
        waitFor("closed", () -> SocketClient.socket == null);
        waitFor("rejoined", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return lastPresence() != first && id.equals(lastPresence().userId);
        });
        // Pausing closes the socket; 4 s of looper time plus 300 ms of real time give a reconnect
        // timer room to fire, yet the connection count must stay at n.
        sdk().onPause();
        waitFor("closed on pause", () -> SocketClient.socket == null);
        int n = server.presence().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Thread.sleep(300);
        waitFor("still away", () -> SocketClient.socket == null && server.presence().size() == n);
        // Resuming must open a new connection for the same user.
        sdk().onResume();
        waitFor("back on resume", () -> server.presence().size() > n && id.equals(lastPresence().userId));
    }
}
