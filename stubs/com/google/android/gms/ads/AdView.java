/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that no registry here serves: only the
 * members that the app calls. It answers at once on the main looper; every load succeeds with a
 * plain placeholder, and no request leaves the device.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner: once loaded, a plain grey box of its ad size. */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.widthDp * density));
        setMinimumHeight((int) (adSize.heightDp * density));
        setBackgroundColor(0xFF90A4AE);
        MobileAds.post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }
}
