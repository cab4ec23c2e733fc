/*
 * Runs when the socket reports it has closed. It clears the shared socket and channel user, which
 * lets connect() pass its socket != null guard, and retries after three seconds on the main-thread
 * handler.
 */
package com.prilarel.fvsdkbase;

import com.koushikdutta.async.callback.CompletedCallback;

class ConnectErrorListener implements CompletedCallback {
    final SocketConnectHandler connectHandler;

    ConnectErrorListener(SocketConnectHandler handler) {
        connectHandler = handler;
    }

    @Override
    public void onCompleted(Exception e) {
        SocketClient.socket = null;
        SocketClient.channelUserId = null;
        SocketClient.handler.postDelayed(new ConnectRunnable(this), 3000);
    }
}
