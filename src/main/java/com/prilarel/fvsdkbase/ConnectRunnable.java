/*
 * Delayed retry posted by ConnectErrorListener; connect() returns at once if a lookup is pending,
 * no host is set or auto-connect is off.
 */
package com.prilarel.fvsdkbase;

class ConnectRunnable implements Runnable {
    final ConnectErrorListener listener;

    ConnectRunnable(ConnectErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.connectHandler.task.client.connect();
    }
}
