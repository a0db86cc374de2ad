// Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAd (an ad service): every
// load answers "no fill" through the listener's onError, posted on the main looper, so no ad ever
// shows.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private static final int NO_FILL_ERROR_CODE = 1001;

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final InterstitialAdListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onError(InterstitialAd.this, new AdError(NO_FILL_ERROR_CODE, "No Fill"));
            }
        });
    }

    /**
     * Always false here; the real method displays a loaded ad and returns true.
     */
    public boolean show() {
        return false;
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
