package com.zendanix.playgame;

import android.app.Application;

import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

/** Base of the test classes that talk to the server stand-in: starts it before the class's first test. */
public abstract class StandInTestBase {

    protected final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }
}
