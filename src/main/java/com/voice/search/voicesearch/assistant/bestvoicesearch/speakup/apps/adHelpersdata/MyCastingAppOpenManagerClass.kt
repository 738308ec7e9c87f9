package com.voice.search.voicesearch.assistant.bestvoicesearch.speakup.apps.adHelpersdata

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.pelvalix.mirroring.tv.screenmirroring.R
import com.pelvalix.mirroring.tv.screenmirroring.utils.adHelpers.MyCastingAdHelperClass

/**
 * Shows an app-open ad over the activity that brings the app to the foreground (the first one
 * started after none were), unless an interstitial is showing. Ads load only when the app was
 * installed from Play; the next one loads after the shown one is dismissed.
 */
class MyCastingAppOpenManagerClass(application: Application, private val context: Context) :
    Application.ActivityLifecycleCallbacks {
    private var appOpenAd: AppOpenAd? = null
    private var startedActivities = 0

    init {
        application.registerActivityLifecycleCallbacks(this)
        fetchAd()
    }

    private fun fetchAd() {
        if (appOpenAd == null && MyCastingAdHelperClass.isAppInstallFromPlay(context)) {
            AppOpenAd.load(context, context.getString(R.string.admob_app_open_ads), AdRequest.Builder().build(),
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(ad: AppOpenAd) {
                        appOpenAd = ad
                    }
                })
        }
    }

    private fun showAdIfAvailable(activity: Activity) {
        val ad = appOpenAd
        if (ad == null) {
            fetchAd()
        } else if (!MyCastingAdHelperClass.isInterAdVisible) {
            ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdShowedFullScreenContent() {
                    // Cleared on show, like the interstitial slots, so one ad never shows twice.
                    appOpenAd = null
                }

                override fun onAdDismissedFullScreenContent() {
                    fetchAd()
                }
            })
            ad.show(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (startedActivities++ == 0) {
            showAdIfAvailable(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
