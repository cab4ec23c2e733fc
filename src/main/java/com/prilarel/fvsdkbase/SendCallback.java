/*
 * Completion callback for a single write. On error it logs the message text and closes the shared
 * static socket, which is whatever SocketClient.socket holds when the callback runs.
 */
package com.prilarel.fvsdkbase;

import timber.log.Timber;
import com.koushikdutta.async.callback.CompletedCallback;

class SendCallback implements CompletedCallback {
    final SocketClient client;
    final String message;

    SendCallback(SocketClient sc, String msg) {
        client = sc;
        message = msg;
    }

    @Override
    public void onCompleted(Exception e) {
        if (e != null) {
            Timber.d("send message %s failed, close socket", message);
            SocketClient.socket.close();
        }
    }
}
