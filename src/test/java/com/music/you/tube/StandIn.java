package com.music.you.tube;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.music.you.tube.util.AppConfig;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The tests' side of the stand-in server: points AppConfig's three addresses at it, and runs the
 * main looper while requests come back.
 */
public final class StandIn {

    public static void pointAppAt(StubServer server) {
        AppConfig.serverUrl = server.url();
        AppConfig.youtubeRootUrl = server.url();
        AppConfig.suggestUrl = server.url() + "complete/search?output=toolbar&ds=yt&hl=en&q=";
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, for at most about 5 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
