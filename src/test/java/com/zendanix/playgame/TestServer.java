package com.zendanix.playgame;

import com.zendanix.playgame.server.StandInServer;
import java.lang.reflect.Field;
import org.greenrobot.eventbus.EventBus;

/** Starts the server stand-in once per JVM on a free port and points the app at it. */
public final class TestServer {
    private TestServer() {}

    /**
     * Call before any app class reads its configuration (e.g. from @BeforeClass). Also drops the event
     * bus, so that screens an earlier test class left open don't answer this class's events.
     */
    public static String start() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        String url = System.getProperty("playgame.server");
        if (url == null) {
            url = StandInServer.start(0).baseUrl();
            System.setProperty("playgame.server", url);
        }
        return url;
    }
}
