/*
 * Every data chunk from the socket arrives here, but only a chunk that is exactly "pong\r\n"
 * schedules the next ping five seconds later. Any other chunk, including a pong joined with other
 * text, is ignored.
 */
package com.prilarel.fvsdkbase;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.DataCallback;

class PongHandler implements DataCallback {
    final SocketConnectHandler owner;

    PongHandler(SocketConnectHandler ref) {
        owner = ref;
    }

    @Override
    public void onDataAvailable(DataEmitter emitter, ByteBufferList bytes) {
        String data = new String(bytes.getAllByteArray());
        if (data.equals("pong\r\n")) {
            owner.task.client.schedulePing();
        }
    }
}
