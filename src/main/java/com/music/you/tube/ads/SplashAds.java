/*
 * Loads a Facebook interstitial for the splash placement and shows it 2 s after it loads, using
 * the main handler. The ad is destroyed when it is dismissed or fails to load. The method returns
 * right after starting the load; everything else happens in the listener callbacks.
 */
package com.music.you.tube.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.music.you.tube.util.Logger;
import com.music.you.tube.util.MainHandler;
import com.you.tube.music.radio.R;

public class SplashAds {

    public static void showSplashAd(Context context) {
        Logger.info("splash ad ");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // Declared final so the listener callbacks can refer to it.
        final InterstitialAd interstitial = new InterstitialAd(context, context.getResources().getString(R.string.facebook_placement_id_splash));
        interstitial.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Released once the user closes it, so it holds the context no longer.
                interstitial.destroy();
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Ad error callback
                Logger.info("AD splash failed " + error.getErrorMessage());
                interstitial.destroy();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Showing is delayed by 2000 ms after the load completes.
                MainHandler.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitial.show();
                    }
                },2000);

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }
        });

        // The load starts only after the listener is set, so no callback is missed.
        interstitial.loadAd();
    }
}
