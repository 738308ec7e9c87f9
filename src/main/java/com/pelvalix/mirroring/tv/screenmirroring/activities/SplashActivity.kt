/*
 * Shows the launch screen: a full-screen layout whose Lottie animation, once it ends, gives way to
 * a start button that opens MainActivity. Ads are set up alongside it. The Mobile Ads SDK is
 * initialized first. Its callback loads the banner, the mediation interstitial and the native ad,
 * but only when MyCastingAdHelperClass.isAppInstallFromPlay returns true. Showing the native ad
 * and loading the simple interstitial are requested directly from onCreate, with no such check. A
 * back press opens an exit dialog instead of leaving, and the privacy text opens a smaller dialog.
 */
package com.pelvalix.mirroring.tv.screenmirroring.activities

import android.animation.Animator
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ContentValues.TAG
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.pelvalix.mirroring.tv.screenmirroring.R
import com.pelvalix.mirroring.tv.screenmirroring.utils.adHelpers.MyCastingAdHelperClass
import com.pelvalix.mirroring.tv.screenmirroring.utils.adHelpers.MyCastingNativeAdsMob

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView; asking after the content is set
        // makes the framework throw, so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_splash)
        // The callback runs once the SDK finishes initializing, not inline, so the ad loads inside
        // it start after the rest of onCreate has already run.
        MobileAds.initialize(this) { initializationStatus ->
            val statusMap = initializationStatus.adapterStatusMap
            // Logs each mediation adapter's description and latency. The value is looked up with a
            // key taken from the same map, which is why the non-null assertion below holds.
            for (adapterClass in statusMap.keys) {
                val status = statusMap[adapterClass]
                Log.d(
                    "MyApp", String.format(
                        "Adapter name: %s, Description: %s, Latency: %d", adapterClass,
                        status!!.description,
                        status.latency
                    )
                )
            }
            // Start loading ads here...
            if (MyCastingAdHelperClass.isAppInstallFromPlay(this)) {
                onLoadAdsMobAds1()
                MyCastingAdHelperClass.onLoadCastingAdsMobMediationInterstitial(this)
                MyCastingNativeAdsMob.onLoadCastingAdsMobNative(this)
            }
        }

        // This runs on every launch, independent of the install check inside the initialization
        // callback.
        val nativeAdContainer = findViewById<FrameLayout>(R.id.native_ad_container_splash)
        MyCastingNativeAdsMob.onShowCastingAdsMobNative(this, nativeAdContainer)

        MyCastingAdHelperClass.onLoadCastingAdsMobSimpleInterstitial(this)

        // The flags start MainActivity with NEW_TASK and CLEAR_TOP. The splash itself is not
        // finished here.
        findViewById<ImageView>(R.id.startBtn).setOnClickListener {

            startActivity(
                Intent(this@SplashActivity, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
        }

        val animation = findViewById<LottieAnimationView>(R.id.animationSplash)
        // Only the end of the animation changes the UI. A cancel or repeat just logs, so the start
        // button keeps whatever visibility the layout gave it.
        animation.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                Log.e("Animation:", "start")
            }

            override fun onAnimationEnd(p0: Animator) {
                Log.e("Animation:", "end")
                findViewById<ImageView>(R.id.startBtn).visibility = View.VISIBLE
                // GONE removes the animation from layout rather than just hiding it, so the button
                // can take its space.
                findViewById<LottieAnimationView>(R.id.animationSplash).visibility = View.GONE
            }

            override fun onAnimationCancel(p0: Animator) {
                Log.e("Animation:", "cancel")
            }

            override fun onAnimationRepeat(p0: Animator) {
                Log.e("Animation:", "repeat")
            }

        })

        findViewById<TextView>(R.id.privacyPolicyBtn).setOnClickListener {
            showPrivacyPolicyDialog()
        }

    }

    /**
     * Builds a banner in code instead of from XML. The ad unit and size are both set before
     * loadAd, as the SDK requires. The container is shown only after an ad arrives and is hidden
     * again when the ad is closed, so a failed load leaves it as the layout defined it.
     */
    private fun onLoadAdsMobAds1() {
        val main_banner_container = findViewById<LinearLayout>(R.id.fb_banner_ad_splash)
        val adView = AdView(this)
        adView.adUnitId = resources.getString(R.string.adsmob_banner_ads)
        main_banner_container.addView(adView)

        val adSize = MyCastingAdHelperClass.getCastingAdsMobBannerAdsSize(this)
        adView.adSize = adSize
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                main_banner_container.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d(TAG, "onAdLoaded Splash: " + adError.code)
            }

            override fun onAdOpened() {
                Log.d(TAG, "onAdLoaded Splash: AdOpened")
            }

            override fun onAdClicked() {
                Log.d(TAG, "onAdLoaded Splash: AdClicked")
            }

            override fun onAdClosed() {
                main_banner_container.visibility = View.GONE
                Log.d(TAG, "onAdLoaded Splash: AdCloses")
            }
        }
        adView.loadAd(AdRequest.Builder().build())
    }

    /**
     * Back presses never finish the activity directly; leaving goes through the dialog's quit
     * button.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    /**
     * Builds a new full-screen dialog on each back press. The window setup runs only when a window
     * exists. The native ad is shown in the dialog's own container, separate from the splash
     * container.
     */
    private fun showExitDialog() {
        val exitDialog = Dialog(this@SplashActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        exitDialog.setContentView(R.layout.dialog_exit)
        if (exitDialog.window != null) {
            exitDialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            exitDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            exitDialog.setCanceledOnTouchOutside(true)
            exitDialog.setCancelable(true)
        } else {
            Log.i("i", "exitDialog.getWindow is null")
        }

        val nativeAdLayout: FrameLayout = exitDialog.findViewById(R.id.native_ad_container_exit)
        MyCastingNativeAdsMob.onShowCastingAdsMobNative(this, nativeAdLayout)

        val exitDialogBtnQuit = exitDialog.findViewById<Button>(R.id.exitDialogBtnQuit)
        exitDialogBtnQuit.setOnClickListener {
            exitDialog.dismiss()
            // finishAffinity closes this activity and every activity below it in the task that
            // shares its affinity, not just the splash.
            ActivityCompat.finishAffinity(this)
        }

        val exitDialogBtnRateUs = exitDialog.findViewById<Button>(R.id.exitDialogBtnRateUs)
        exitDialogBtnRateUs.setOnClickListener {
            exitDialog.dismiss()
            rateApp()
        }
        val exitDialogBtnCancel = exitDialog.findViewById<Button>(R.id.exitDialogBtnCancel)
        exitDialogBtnCancel.setOnClickListener {
            exitDialog.dismiss()
        }
        exitDialog.show()
    }


    /**
     * Full width, height wrapping its content, with a transparent background. The OK button, a tap
     * outside or back all dismiss it.
     */
    private fun showPrivacyPolicyDialog() {
        val privacyPolicyDialog = Dialog(this)
        privacyPolicyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        privacyPolicyDialog.setContentView(R.layout.dialog_privacy_policy)
        if (privacyPolicyDialog.window != null) {
            privacyPolicyDialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            privacyPolicyDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            privacyPolicyDialog.setCanceledOnTouchOutside(true)
            privacyPolicyDialog.setCancelable(true)
        } else {
            Log.i("i", "exitDialog.getWindow is null")
        }

        val btnOkPrivacyPolicy = privacyPolicyDialog.findViewById<Button>(R.id.btnOkPrivacyPolicy)
        btnOkPrivacyPolicy.setOnClickListener {
            privacyPolicyDialog.dismiss()
        }

        privacyPolicyDialog.show()
    }


    /**
     * First tries the store app's market scheme. If no installed app handles it, the
     * ActivityNotFoundException falls back to the web store page. Only that exception is caught,
     * so a failure of the fallback is not handled here.
     */
    private fun rateApp() {
        try {
            val rateIntent = rateIntentForUrl("market://details?id=")
            startActivity(rateIntent)
        } catch (e: ActivityNotFoundException) {
            val rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details?id=")
            startActivity(rateIntent)
        }
    }


    private fun rateIntentForUrl(url: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url + packageName))
        // NO_HISTORY keeps the store screen off the back stack once the user leaves it. On API 21
        // and up NEW_DOCUMENT is added; older versions get CLEAR_TASK instead.
        var flags = Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        } else {
            flags or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        intent.addFlags(flags)
        return intent
    }

}
