/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that no registry here serves: only the
 * members that the app calls. It answers at once on the main looper; every load succeeds with a
 * plain placeholder, and no request leaves the device.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Reports one ready adapter, this stand-in, to the listener. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /** Runs a callback on the main looper, as the SDK delivers its callbacks. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
