/*
 * Delayed retry posted by ReconnectErrorListener; connect()'s guard skips the attempt if
 * disconnect() turned auto-connect off in the meantime.
 */
package com.prilarel.fvsdkbase;

class ReconnectRunnable implements Runnable {
    final ReconnectErrorListener listener;

    ReconnectRunnable(ReconnectErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.connectHandler.task.client.connect();
    }
}
