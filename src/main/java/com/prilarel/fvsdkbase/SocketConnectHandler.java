package com.prilarel.fvsdkbase;

class SocketConnectHandler implements b.g.a.a.b_2 {
    final ResolveAddressTask task;

    SocketConnectHandler(ResolveAddressTask task) {
        this.task = task;
    }

    @Override
    public void a(Exception e, b.g.a.q webSocket) {
        // This is cleared on success and failure alike, so a later connect() can start a new
        // attempt.
        SocketClient.connecting = false;
        if (e == null) {
            // The socket is stored before the ping and join so that sendRaw() and join() can see
            // it.
            SocketClient.socket = webSocket;
            task.client.schedulePing();
            webSocket.a(new PongHandler(this));
            webSocket.b(new ConnectErrorListener(this));
            webSocket.a(new ReconnectErrorListener(this));
            SocketClient.handler.post(new JoinRunnable(this));
        }
    }
}
