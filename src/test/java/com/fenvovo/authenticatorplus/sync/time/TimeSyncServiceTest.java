/*
 * Calls TimeSyncService's getTime through the raw binder, first against a local JDK HTTP server
 * and then against a port where nothing listens, with the static ServerTimeClient.SERVER_URL
 * pointed at each.
 */
package com.fenvovo.authenticatorplus.sync.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeSyncServiceTest {

    /** Calls getTime as the authenticator app does: through the bound service's binder. */
    private long getTime() throws Exception {
        IBinder binder = Robolectric.buildService(TimeSyncService.class).create().get().onBind(new Intent());
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.fenvovo.authenticatorplus.sync.time.ITimeSync");
        binder.transact(1, data, reply, 0);
        reply.readException();
        return reply.readLong();
    }

    @Test
    public void getTimeGivesTheServersDate() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The JDK server adds a Date header to every response, so an empty 200 reply is
            // enough; -1 means no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // SERVER_URL is static and is not restored, so it stays set for later tests in the
            // same JVM.
            ServerTimeClient.SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            long time = getTime();
            // The Date header has whole seconds, and the time must be within 5 s of this machine's
            // clock.
            assertEquals(0, time % 1000);
            assertTrue(Math.abs(System.currentTimeMillis() - time) < 5000);
        } finally {
            server.stop(0);
        }
    }

    @Test(timeout = 30000)
    public void getTimeGivesMinusOneWhenNoServerAnswers() throws Exception {
        int port;
        // The socket is closed before use, so nothing listens on the port and getTime has to
        // report -1.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ServerTimeClient.SERVER_URL = "http://127.0.0.1:" + port + "/";
        assertEquals(-1, getTime());
    }
}
