/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that no registry here serves: only the
 * members that the app calls. It answers at once on the main looper; every load succeeds with a
 * plain placeholder, and no request leaves the device.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int widthDp;
    final int heightDp;

    public AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** The stand-in's banner is the given width and the standard 50 dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp, 50);
    }
}
