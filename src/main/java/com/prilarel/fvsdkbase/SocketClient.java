/*
 * Keeps one line-based TCP connection to the configured server alive and sends JSON messages over
 * it, each ending in "\r\n". Its state lives in static fields shared with the helper callbacks:
 * connect() starts ResolveAddressTask, SocketConnectHandler stores the socket and posts join(),
 * and the close and end listeners clear the socket and retry after three seconds. join() announces
 * the session user once per connection and sends a reset when the user changes, and
 * updateGameData() then reports the current role. The autoConnect flag gates every connection
 * attempt, and disconnect() turns it off.
 */
package com.prilarel.fvsdkbase;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.DataSink;
import com.koushikdutta.async.Util;

public class SocketClient {
    private static SocketClient instance;
    /**
     * Starts true; disconnect() clears it, and enableAutoConnect() or onForeground() set it again.
     */
    private static boolean autoConnect = true;
    static AsyncSocket socket;
    static String channelUserId;
    static String host;
    static int port;
    /**
     * Set when an address lookup starts and cleared in SocketConnectHandler whether the connection
     * succeeds or fails. A failed attempt schedules no retry; the next connect() call, for example
     * from join() or a network change, tries again.
     */
    static boolean connecting;
    /**
     * Bound to the main looper, so pings, joins and retries all run on the main thread.
     */
    static final Handler handler = new Handler(Looper.getMainLooper());

    public static SocketClient getInstance() {
        if (instance == null) {
            synchronized (SocketClient.class) {
                if (instance == null) {
                    instance = new SocketClient();
                }
            }
        }
        return instance;
    }

    final void sendRaw(String text) {
        // A null or closed socket turns the send into a silent no-op; nothing is queued for later.
        DataSink sink = socket;
        if (sink != null && sink.isOpen()) {
            Util.writeAll(socket, text.getBytes(), new SendCallback(this, text));
        }
    }
    final void connect() {
        // Any one of these conditions ends the call, so repeated calls while a lookup is pending
        // or a socket exists do not start another attempt.
        if (connecting || host == null || socket != null || !autoConnect) {
            return;
        }
        connecting = true;
        new ResolveAddressTask(this).execute();
    }

    // keep-alive: the server answers each ping with a pong, which schedules the next ping
    final void schedulePing() {
        handler.postDelayed(new PingRunnable(this), 5000);
    }

    public void setServer(String hostname, int ipPort) {
        host = hostname;
        port = ipPort;
        // Connects at once only when no socket exists. If a socket is already open, the new host
        // and port take effect after it closes and a reconnect runs.
        connect();
    }

    public void sendMessage(String type, Map payload) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            // A null payload leaves out the "payload" key. Keys are converted with toString() and
            // entries with null values are skipped by putOpt. For example, type "reset" with
            // {user_id: "42"} gives {"type":"reset","payload":{"user_id":"42"}} followed by
            // "\r\n".
            if (payload != null) {
                JSONObject obj = new JSONObject();
                for (Object key : payload.keySet()) {
                    obj.putOpt(key.toString(), payload.get(key));
                }
                jsonObject.put("payload", obj);
            }

            String msg = jsonObject.toString() + "\r\n";
            sendRaw(msg);
        } catch (JSONException e) {
            Timber.e("SocketClient sendMsg error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    public void join() {
        if (SocketClient.socket != null) {
            Session session = SessionManager.getInstance().getSession();
            Timber.d("------------------------------------join, _chanUserId=%s, userId=%s", SocketClient.channelUserId, session.getUserId());
            // Nothing is sent while the session is unusable, and the channel user stays as it was.
            if (session.isUsable()) {
                // A null channel user means this connection has not announced anyone yet, so the
                // full join message with the token and device details is sent.
                if (SocketClient.channelUserId == null) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("access_token", session.getAccessToken());
                    params.put("user_id", session.getUserId());
                    params.put("device_id", BaseSdk.deviceId);
                    params.put("app_id", BaseSdk.appId);
                    params.put("sdk", BaseSdk.productName);
                    params.put("device_model", BaseSdk.deviceModel);
                    params.put("os_ver", BaseSdk.osVersion);
                    params.put("platform", "android");
                    sendMessage("join", params);
                    SocketClient.channelUserId = session.getUserId();
                } else if (!(session.getUserId().equals(SocketClient.channelUserId))) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", session.getUserId());
                    sendMessage("reset", params);
                    SocketClient.channelUserId = session.getUserId();
                }
                // Runs after either branch and also when the user is unchanged. Because
                // channelUserId was set just above, updateGameData sends the update instead of
                // calling join again.
                updateGameData();
            }
        } else {
            // With no socket, a connection is started instead; when it succeeds, JoinRunnable
            // posts join() again.
            connect();
        }
    }

    public void enableAutoConnect() {
        autoConnect = true;
        if (host != null) {
            connect();
        }
    }

    public void clearChannelUserId() {
        // After this, the next join() sends a full join message rather than a reset.
        SocketClient.channelUserId = null;
    }

    public void disconnect() {
        // Cleared before closing, so the retry that the close callback schedules is stopped by
        // connect()'s guard.
        autoConnect = false;
        SocketClient.channelUserId = null;
        if (SocketClient.socket != null) {
            SocketClient.socket.close();
        }
    }

    public void onForeground() {
        autoConnect = true;
        if (host != null) {
            connect();
        }
    }

    public void updateGameData() {
        if (SocketClient.socket != null) {
            SdkInfo sdkInfo = SdkInfo.getInstance();
            Session session = SessionManager.getInstance().getSession();
            // Nothing is sent while no role id is set or the session is unusable.
            if (sdkInfo.getRoleId() != null && !sdkInfo.getRoleId().equals("unknown") && session.isUsable()) {
                // With no channel user yet, join() runs first and calls updateGameData itself
                // afterwards.
                if (SocketClient.channelUserId == null) {
                    join();
                } else {
                    Map<String, String> obj = new HashMap<String, String>();
                    obj.put("app_user_id", sdkInfo.getRoleId());
                    obj.put("app_user_name", sdkInfo.getRoleName());
                    // Level and zone id are turned into strings by concatenation with ""; for
                    // example, level 7 becomes "7".
                    obj.put("app_user_level", "" + sdkInfo.getRoleLevel());
                    obj.put("zone_id", "" + sdkInfo.getZoneId());
                    obj.put("zone_name", sdkInfo.getZoneName());
                    sendMessage("updateGameData", obj);
                }
            }
        } else {
            connect();
        }
    }
}
