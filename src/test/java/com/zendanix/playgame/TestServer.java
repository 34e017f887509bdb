package com.zendanix.playgame;

import com.zendanix.playgame.server.StandInServer;

/** Starts the server stand-in once per JVM on a free port and points the app at it. */
public final class TestServer {
    private TestServer() {}

    /** Call before any app class reads its configuration (e.g. from @BeforeClass). */
    public static String start() {
        String url = System.getProperty("playgame.server");
        if (url == null) {
            url = StandInServer.start(0).baseUrl();
            System.setProperty("playgame.server", url);
        }
        return url;
    }
}
