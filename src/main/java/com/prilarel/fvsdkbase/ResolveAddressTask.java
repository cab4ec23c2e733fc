/*
 * First step of a connection attempt started by SocketClient.connect(). It builds the server
 * address off the main thread, then asks the library's default AsyncServer to connect, with
 * SocketConnectHandler receiving the outcome.
 */
package com.prilarel.fvsdkbase;

import android.os.AsyncTask;

import java.net.InetSocketAddress;
import com.koushikdutta.async.AsyncServer;

class ResolveAddressTask extends AsyncTask<Void, Void, InetSocketAddress> {
    final SocketClient client;

    ResolveAddressTask(SocketClient socketClient) {
        super();
        this.client = socketClient;
    }

    protected InetSocketAddress doInBackground(Void... voids) {
        // Constructing an InetSocketAddress from a host name performs the name lookup, which is
        // why this runs in doInBackground.
        return new InetSocketAddress(SocketClient.host, SocketClient.port);
    }

    protected void onPostExecute(InetSocketAddress address) {
        super.onPostExecute(address);
        AsyncServer.getDefault().connectSocket(address, new SocketConnectHandler(this));
    }
}
