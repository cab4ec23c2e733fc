/*
 * Sends one keep-alive line. sendRaw drops it without notice when the socket is null or closed,
 * and then no pong arrives to continue the chain.
 */
package com.prilarel.fvsdkbase;

class PingRunnable implements Runnable {
    final SocketClient client;

    PingRunnable(SocketClient socketClient) {
        this.client = socketClient;
    }

    @Override
    public void run() {
        client.sendRaw("ping\r\n");
    }
}
