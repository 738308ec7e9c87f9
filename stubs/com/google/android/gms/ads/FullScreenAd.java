/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that no registry here serves: only the
 * members that the app calls. It answers at once on the main looper; every load succeeds with a
 * plain placeholder, and no request leaves the device.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.util.Log;

/**
 * What the stand-in's interstitial and app-open ads share: a show is logged, as the SDK logs its
 * ads, and reports shown, then dismissed.
 */
public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        Log.i("Ads", getClass().getSimpleName() + " shown over " + activity.getLocalClassName());
        FullScreenContentCallback shown = callback;
        if (shown != null) {
            MobileAds.post(() -> {
                shown.onAdShowedFullScreenContent();
                shown.onAdDismissedFullScreenContent();
            });
        }
    }
}
