// Stand-in for Facebook Audience Network's com.facebook.ads.Ad (an ad service): the ad handed to
// listener callbacks.
package com.facebook.ads;

public interface Ad {

    void destroy();
}
