/*
 * Posted by SocketConnectHandler after a connection succeeds, so join() runs on the main looper
 * once the socket has been stored.
 */
package com.prilarel.fvsdkbase;

class JoinRunnable implements Runnable {
    final SocketConnectHandler connectHandler;

    JoinRunnable(SocketConnectHandler handler) {
        connectHandler = handler;
    }

    @Override
    public void run() {
        connectHandler.task.client.join();
    }
}
