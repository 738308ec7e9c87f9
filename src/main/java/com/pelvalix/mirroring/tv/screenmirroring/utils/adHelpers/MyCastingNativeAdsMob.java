package com.pelvalix.mirroring.tv.screenmirroring.utils.adHelpers;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.pelvalix.mirroring.tv.screenmirroring.R;

/**
 * Holds the loaded native ad as static state shared across the process, so every screen shows the
 * same ad.
 */
public class MyCastingNativeAdsMob {

    public static NativeAd nativeAdGoogle;

    public static void onLoadCastingAdsMobNative(Context context) {
        if (MyCastingAdHelperClass.isAppInstallFromPlay(context)) {
            AdLoader adLoader = new AdLoader.Builder(context, context.getResources().getString(R.string.admob_native_ads))
                    .forNativeAd(nativeAd -> nativeAdGoogle = nativeAd)
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Puts the loaded ad into the container and shows it; with no ad loaded the container is left
     * as it is.
     */
    public static void onShowCastingAdsMobNative(Activity activity, FrameLayout container) {
        if (nativeAdGoogle != null) {
            NativeAdView adView = (NativeAdView) activity.getLayoutInflater()
                    .inflate(R.layout.native_ad_layout, container, false);
            TextView headline = adView.findViewById(R.id.ad_headline);
            headline.setText(nativeAdGoogle.getHeadline());
            adView.setHeadlineView(headline);
            adView.setNativeAd(nativeAdGoogle);
            container.removeAllViews();
            container.addView(adView);
            container.setVisibility(View.VISIBLE);
        }
    }
}
