package com.torbenex.cakerecipes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Helpers shared by the tests: the stand-in server and waiting for background work. */
public final class TestSupport {
    private static StubServer sServer;

    private TestSupport() {}

    public static void startServer() throws Exception {
        startServer(new File("stubs/server"));
    }

    /** Starts the server on another folder of files, unless one is already up. */
    public static void startServer(File root) throws Exception {
        if (sServer == null) {
            sServer = StubServer.start(root, new File("target/stub-server.p12"));
        }
    }

    /**
     * Stops the server and drops Picasso's singleton: a real app process starts without one, but
     * one test's Picasso, bound to that test's looper and clock, would outlive it here.
     */
    public static void stopServer() throws Exception {
        if (sServer != null) {
            sServer.stop();
            sServer = null;
        }
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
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

    /** Draws what the activity's window shows into a PNG (needs the NATIVE graphics mode). */
    public static void saveScreen(Activity activity, String path) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
