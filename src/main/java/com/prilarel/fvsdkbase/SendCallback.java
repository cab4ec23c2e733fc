package com.prilarel.fvsdkbase;

import logging.util.Logger;

class SendCallback implements b.g.a.a.a_2 {
    final SocketClient client;
    final String message;

    SendCallback(SocketClient sc, String msg) {
        client = sc;
        message = msg;
    }

    @Override
    public void a(Exception e) {
        // A non-null exception is treated as a failed send and closes the socket.
        if (e != null) {
            Logger.debug("send message %s failed, close socket", message);
            SocketClient.socket.close();
        }
    }
}
