/*
 * Receives the result of a connection attempt. On success it publishes the socket in SocketClient,
 * starts the ping chain, installs the data, closed and end callbacks, and posts join() to the main
 * thread; on failure it only clears the connecting flag.
 */
package com.prilarel.fvsdkbase;

import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.callback.ConnectCallback;

class SocketConnectHandler implements ConnectCallback {
    final ResolveAddressTask task;

    SocketConnectHandler(ResolveAddressTask task) {
        this.task = task;
    }

    @Override
    public void onConnectCompleted(Exception e, AsyncSocket socket) {
        SocketClient.connecting = false;
        if (e == null) {
            SocketClient.socket = socket;
            task.client.schedulePing();
            socket.setDataCallback(new PongHandler(this));
            socket.setClosedCallback(new ConnectErrorListener(this));
            socket.setEndCallback(new ReconnectErrorListener(this));
            SocketClient.handler.post(new JoinRunnable(this));
        }
    }
}
