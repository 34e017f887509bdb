/*
 * Stand-in for the app's WebSocket presence server, whose host and port index/getServer/ hands out.
 * The real one can't be had; this one runs on the served Java-WebSocket package next to the HTTP
 * stand-in. It takes the 2001 login (its token checked against the backend's users) and the 1001
 * heartbeat of a logged-in socket, and answers each with the code and the socket's user id.
 */
package com.zendanix.playgame.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

final class Presence extends WebSocketServer {

    private final Backend backend;
    private final CountDownLatch started = new CountDownLatch(1);

    /** Starts on a free loopback port and returns once it listens. */
    Presence(Backend backend) throws InterruptedException {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.backend = backend;
        setDaemon(true);
        start();
        started.await();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject msg = JsonParser.parseString(text).getAsJsonObject();
        int code = msg.get("code").getAsInt();
        if (code == 2001) {
            conn.setAttachment(backend.tokenUid(msg.getAsJsonObject("data").get("token").getAsString()));
        }
        Long uid = conn.getAttachment();
        if (uid == null || (code != 2001 && code != 1001)) {
            conn.close(4001, uid == null ? "not logged in" : "unknown code " + code);
            return;
        }
        conn.send(Backend.obj("code", code, "data", Backend.obj("uid", uid)).toString());
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        e.printStackTrace();
        started.countDown();
    }
}
