/*
 * Loads and shows full-screen interstitial ads from two separate ad unit IDs, and picks a banner
 * size that fits the screen width. Each load method stores its loaded ad in a static field, and
 * the matching show method displays it only when that field is non-null, so a load must finish
 * before a show can do anything. Once an ad is dismissed, its callback starts a new load for the
 * same slot. One static visibility flag is shared by both slots. Every load and show call does
 * nothing unless the app was installed from the Play Store.
 */
package com.pelvalix.mirroring.tv.screenmirroring.utils.adHelpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.pelvalix.mirroring.tv.screenmirroring.R;

public class MyCastingAdHelperClass {

    private static final String TAG = "AdHelper";
    /**
     * Shared by both ad slots, so it reflects whichever ad was shown or failed most recently.
     */
    public static boolean isInterAdVisible = false;

    /**
     * Null until a load succeeds; it is set back to null once the ad has been shown or a load
     * fails, which is what keeps a single ad from being shown twice.
     */
    public static InterstitialAd interstitialAdGoogle;
    public static InterstitialAd interstitialAd2;

    //**SimpleInterstitialAd Start Code Here **//
    public static void onLoadCastingAdsMobSimpleInterstitial(Context context) {

        AdRequest adRequest = new AdRequest
                .Builder()
                .build();
        // When the installer check fails, no request is sent and the field keeps whatever value it
        // already had.
        if (isAppInstallFromPlay(context)) {
            InterstitialAd.load(context, context.getResources().getString(R.string.adsmob_interstitial_ads), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            interstitialAdGoogle = interstitialAd;
                            // The full-screen callback is attached before any show call can reach
                            // this ad, so every show of this slot passes through these handlers.
                            interstitialAdGoogle.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdFailedToShowFullScreenContent(@androidx.annotation.NonNull AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    isInterAdVisible = false;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // The ad is cleared as soon as it appears, so a show call made
                                    // while it is on screen takes the null branch.
                                    interstitialAdGoogle = null;
                                    isInterAdVisible = true;
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Reloading on dismissal keeps the slot filled for the next
                                    // show call, using the same context that started this load.
                                    onLoadCastingAdsMobSimpleInterstitial(context);
                                    isInterAdVisible = false;
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            interstitialAdGoogle = null;
                            isInterAdVisible = false;
                        }
                    });
        }
    }

    /**
     * Takes an Activity because the ad is shown on top of it; if no ad has loaded yet, the method
     * only resets the flag and logs.
     */
    public static void onShowCastingAdsMobSimpleInterstitial(Activity context) {

        if (isAppInstallFromPlay(context)) {
            if (interstitialAdGoogle != null) {
                Log.e("Full", "Full ADS ");
                interstitialAdGoogle.show(context);
                // The flag is set here straight after show() and again by the showed callback, so
                // it reads true whether or not that callback has run yet.
                isInterAdVisible = true;
            } else {
                isInterAdVisible = false;
                Log.d(TAG, "showFullAdsMob: add null");
            }
        }
    }
    //**SimpleInterstitialAd End Code Here **//

    //**MediationInterstitialAd Start Code Here **//
    public static void onLoadCastingAdsMobMediationInterstitial(Context context) {

        AdRequest adRequest = new AdRequest.Builder().build();
        if (isAppInstallFromPlay(context)) {
            // Repeats the simple-slot logic, but with a second ad unit ID and its own static
            // field, so the two slots load and clear on their own.
            InterstitialAd.load(context, context.getResources().getString(R.string.admob_interstitial_ad2), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd2) {
                            super.onAdLoaded(interstitialAd2);
                            MyCastingAdHelperClass.interstitialAd2 = interstitialAd2;
                            MyCastingAdHelperClass.interstitialAd2.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdFailedToShowFullScreenContent(@androidx.annotation.NonNull AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    isInterAdVisible = false;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    MyCastingAdHelperClass.interstitialAd2 = null;
                                    isInterAdVisible = true;
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // As in the first slot, dismissal starts a fresh load for this
                                    // ad unit only.
                                    onLoadCastingAdsMobMediationInterstitial(context);
                                    isInterAdVisible = false;
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            interstitialAd2 = null;
                            isInterAdVisible = false;
                        }
                    });
        }
    }

    public static void onShowCastingAdsMobMediationInterstitial(Activity context) {
        if (isAppInstallFromPlay(context)) {
            if (interstitialAd2 != null) {
                Log.e("Full", "Full ADS ");
                interstitialAd2.show(context);
                isInterAdVisible = true;
            } else {
                isInterAdVisible = false;
                Log.d(TAG, "showFullAdsMob: add null");
            }
        }
    }
    //**MediationInterstitialAd End Code Here **//

    public static AdSize getCastingAdsMobBannerAdsSize(Activity activity) {
        // The ad width in dp is the window width in pixels divided by the screen density; for
        // example, 1080 px at density 2.625 gives 411.43, which the int cast truncates to 411.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        // The anchored adaptive size uses that dp width for the current orientation, so the result
        // can change after the device is rotated.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                (int) (adWidthPixels / density));
    }

    /**
     * Looks up this app's own package and compares its installer with the Play Store package name;
     * the equals call is made on the constant, so a null installer, as with a sideloaded install,
     * returns false.
     */
    public static boolean isAppInstallFromPlay(Context mContext) {
        try {
            final ApplicationInfo applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getApplicationInfo().packageName, 0);
            final String installerPackage = mContext.getPackageManager().getInstallerPackageName(applicationInfo.packageName);
            return "com.android.vending".equals(installerPackage);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package cannot be found, the method treats the app as not installed from the
            // Play Store, so no ads load or show.
            return false;
        }
    }
}
