package com.zendanix.playgame.launch;

import com.zendanix.playgame.TestServer;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** mvn -q test-compile exec:exec@run-app : starts the server stand-in and the app under Robolectric. */
public final class RunApp {
    public static void main(String[] args) {
        System.out.println("server stand-in: " + TestServer.start());
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println("RunApp: " + (result.wasSuccessful() ? "OK" : "FAILED"));
        // Robolectric's main thread is not a daemon thread.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
