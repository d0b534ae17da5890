package com.torbenex.cakerecipes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Helpers shared by the tests: the stand-in server and waiting for background work. */
public final class TestSupport {
    private static StubServer sServer;

    private TestSupport() {}

    public static void startServer() throws Exception {
        if (sServer == null) {
            sServer = StubServer.start(new File("stubs/server"), new File("target/stub-server.p12"));
        }
    }

    public static void stopServer() {
        if (sServer != null) {
            sServer.stop();
            sServer = null;
        }
    }

    /** Runs the main looper until the condition holds; background threads get up to 20 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
