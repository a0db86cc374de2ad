/*
 * Test helpers that send AppConfig's server, root and suggestion URLs to a running StubServer and
 * fake an active connection through Robolectric's ConnectivityManager shadow. They also read the
 * bitmap Glide placed in an ImageView and drive the paused main looper. Tests call pointAppAt
 * before building screens, then idle or await so queued work and network replies run.
 */
package com.music.you.tube;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.music.you.tube.util.AppConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The tests' side of the stand-in server: points AppConfig's three addresses at it, and runs the
 * main looper while requests come back.
 */
public final class StandIn {

    /** The device goes online over that ConnectivityManager type (Robolectric's default is mobile data). */
    public static void online(int networkType) {
        // Replaces the active network with a connected one of the given type, subtype 0, marked
        // available.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, networkType, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Also puts the device on Wi-Fi, which the app's mobile data switch does not refuse. */
    public static void pointAppAt(StubServer server) {
        online(ConnectivityManager.TYPE_WIFI);
        AppConfig.serverUrl = server.url();
        AppConfig.youtubeRootUrl = server.url();
        AppConfig.suggestUrl = server.url() + "complete/search?output=toolbar&ds=yt&hl=en&q=";
    }

    /** The bitmap Glide put into the view (the new layer of a cross-fade), or null while none came. */
    public static Bitmap loadedBitmap(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Layer 1 is the second layer, the image faded in over the earlier drawable.
        if (drawable instanceof TransitionDrawable) drawable = ((TransitionDrawable) drawable).getDrawable(1);
        return drawable instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) drawable).getBitmap() : null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, for at most about 5 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of a 10 ms sleep give the roughly 5 s bound; each round drains the main
        // looper so callbacks posted from background threads get to run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
