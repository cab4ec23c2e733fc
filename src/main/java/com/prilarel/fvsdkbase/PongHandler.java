package com.prilarel.fvsdkbase;

class PongHandler implements b.g.a.a.c_2 {
    final SocketConnectHandler owner;

    PongHandler(SocketConnectHandler ref) {
        owner = ref;
    }

    @Override
    public void a(b.g.a.t webSocket, b.g.a.r bb) {
        String data = new String(bb.b());
        // Only an exact "pong\r\n" payload schedules the next ping; any other message is ignored
        // here.
        if (data.equals("pong\r\n")) {
            owner.task.client.schedulePing();
        }
    }
}
