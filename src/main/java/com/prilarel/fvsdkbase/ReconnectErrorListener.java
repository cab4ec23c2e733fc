/*
 * Runs when the socket's end callback fires. Like ConnectErrorListener, it clears the shared
 * socket and channel user, so the next join sends a full join message, and it retries after three
 * seconds.
 */
package com.prilarel.fvsdkbase;

import com.koushikdutta.async.callback.CompletedCallback;

class ReconnectErrorListener implements CompletedCallback {
    final SocketConnectHandler connectHandler;

    ReconnectErrorListener(SocketConnectHandler handler) {
        connectHandler = handler;
    }

    @Override
    public void onCompleted(Exception e) {
        SocketClient.socket = null;
        SocketClient.channelUserId = null;
        SocketClient.handler.postDelayed(new ReconnectRunnable(this), 3000);
    }
}
