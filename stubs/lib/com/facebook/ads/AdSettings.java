// Stand-in for Facebook Audience Network's com.facebook.ads.AdSettings (an ad service): test-device
// registration, which the stand-in ignores.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
