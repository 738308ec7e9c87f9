/*
 * Stand-in for Facebook's Audience Network SDK, an ad service that no registry here serves: only
 * the member that the app calls. Initialising it does nothing; no request leaves the device.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
