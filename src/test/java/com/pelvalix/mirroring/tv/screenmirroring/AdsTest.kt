/*
 * Robolectric tests of the ad flow across screens. The splash loads the banner, native and both
 * interstitial ads, home and folders show and reload the interstitials, and the app-open ad shows
 * on a return to the foreground; without a Play install nothing loads. Every load, show and
 * dismiss callback is posted to the main looper, so the tests idle it before checking, and they
 * count shown full-screen ads from log lines.
 */
package com.pelvalix.mirroring.tv.screenmirroring

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.ads.AdView
import com.pelvalix.mirroring.tv.screenmirroring.activities.MainActivity
import com.pelvalix.mirroring.tv.screenmirroring.activities.SplashActivity
import com.pelvalix.mirroring.tv.screenmirroring.activities.VideoFoldersActivity
import com.pelvalix.mirroring.tv.screenmirroring.utils.adHelpers.MyCastingAdHelperClass
import com.pelvalix.mirroring.tv.screenmirroring.utils.adHelpers.MyCastingNativeAdsMob
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The slots are static fields that outlive a test, so a loaded ad or a raised visibility flag
     * would leak into the next one.
     */
    @Before
    fun clearAdSlots() {
        MyCastingAdHelperClass.interstitialAdGoogle = null
        MyCastingAdHelperClass.interstitialAd2 = null
        MyCastingAdHelperClass.isInterAdVisible = false
        MyCastingNativeAdsMob.nativeAdGoogle = null
    }

    /**
     * Sets the installer to the Play Store's package; ad loads wait on
     * MyCastingAdHelperClass.isAppInstallFromPlay, and the last test, which skips this, expects no
     * ad at all.
     */
    private fun installFromPlay() {
        @Suppress("DEPRECATION")
        app.packageManager.setInstallerPackageName(app.packageName, "com.android.vending")
    }

    /**
     * Runs all queued main-looper tasks, which is where MobileAds.post delivers load, show and
     * dismiss callbacks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun splash(): SplashActivity {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        return activity
    }

    /**
     * FullScreenAd.show logs "<simple class name> shown over ..." under the tag Ads, so kind is a
     * class name such as AppOpenAd.
     */
    private fun shownAds(kind: String) = ShadowLog.getLogsForTag("Ads").count { it.msg.startsWith("$kind shown") }

    @Test
    fun splashShowsItsBannerAndTheNativeAdInItselfAndInTheExitDialog() {
        installFromPlay()
        val first = splash()
        val banner = first.findViewById<ViewGroup>(R.id.fb_banner_ad_splash)
        assertEquals(View.VISIBLE, banner.visibility)
        assertTrue(banner.getChildAt(0) is AdView)

        first.onBackPressed()
        val exitAd = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.native_ad_container_exit)
        assertEquals(View.VISIBLE, exitAd.visibility)
        // The headline comes from the loaded native ad, which AdLoader.loadAd builds with the text
        // Ad.
        assertEquals("Ad", exitAd.findViewById<TextView>(R.id.ad_headline).text)

        // A second splash finds nativeAdGoogle already set by the first one's load, and fills its
        // own container with it.
        val splashAd = splash().findViewById<ViewGroup>(R.id.native_ad_container_splash)
        assertEquals(View.VISIBLE, splashAd.visibility)
        assertNotNull(splashAd.findViewById<TextView>(R.id.ad_headline))
    }

    @Test
    fun interstitialsLoadedOnSplashShowOnHomeAndFoldersAndLoadAgain() {
        installFromPlay()
        splash()
        val simple = MyCastingAdHelperClass.interstitialAdGoogle
        val mediation = MyCastingAdHelperClass.interstitialAd2
        assertNotNull(simple)
        assertNotNull(mediation)

        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        assertEquals(1, shownAds("InterstitialAd"))
        // Showing clears the slot and dismissal loads again, so a new, different ad is stored and
        // the visible flag is back to false.
        assertNotNull(MyCastingAdHelperClass.interstitialAdGoogle)
        assertNotSame(simple, MyCastingAdHelperClass.interstitialAdGoogle)
        assertFalse(MyCastingAdHelperClass.isInterAdVisible)

        Robolectric.buildActivity(VideoFoldersActivity::class.java).setup()
        idle()
        assertEquals(2, shownAds("InterstitialAd"))
        assertNotNull(MyCastingAdHelperClass.interstitialAd2)
        assertNotSame(mediation, MyCastingAdHelperClass.interstitialAd2)
    }

    @Test
    fun appOpenAdShowsWhenTheAppComesBackUnlessAnInterstitialShows() {
        installFromPlay()
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        idle()
        assertEquals(0, shownAds("AppOpenAd"))

        // Stopping the only activity takes the app-open manager's started count to zero, so the
        // restart counts as a return to the foreground.
        controller.pause().stop()
        // With an interstitial marked visible, showAdIfAvailable skips the show, and the stored ad
        // is kept for the next return.
        MyCastingAdHelperClass.isInterAdVisible = true
        controller.restart().resume()
        idle()
        assertEquals(0, shownAds("AppOpenAd"))

        controller.pause().stop()
        MyCastingAdHelperClass.isInterAdVisible = false
        controller.restart().resume()
        idle()
        assertEquals(1, shownAds("AppOpenAd"))
    }

    @Test
    fun withoutPlayInstallNoAdLoadsAndContainersStayHidden() {
        val activity = splash()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fb_banner_ad_splash).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.native_ad_container_splash).visibility)
        assertNull(MyCastingAdHelperClass.interstitialAdGoogle)
        assertNull(MyCastingAdHelperClass.interstitialAd2)
        assertNull(MyCastingNativeAdsMob.nativeAdGoogle)

        activity.onBackPressed()
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.native_ad_container_exit).visibility)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        // No log line under Ads means no full-screen ad was shown at all.
        assertEquals(0, ShadowLog.getLogsForTag("Ads").size)
    }
}
