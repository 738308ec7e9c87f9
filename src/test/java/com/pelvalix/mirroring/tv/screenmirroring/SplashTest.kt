/*
 * Robolectric tests of the splash screen's buttons and dialogs, plus the home button. Each test
 * finds a view, clicks it, then checks the next started intent, the dialog state or the finishing
 * flag.
 */
package com.pelvalix.mirroring.tv.screenmirroring

import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.pelvalix.mirroring.tv.screenmirroring.activities.MainActivity
import com.pelvalix.mirroring.tv.screenmirroring.activities.SplashActivity
import com.pelvalix.mirroring.tv.screenmirroring.activities.VideoFoldersActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashTest {

    /**
     * setup drives the activity through create, start and resume, so its views and click listeners
     * are ready.
     */
    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun clickInLatestDialog(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        // Idling lets any work the click posted to the main looper run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun animationEndShowsStartButtonThatOpensHome() {
        val activity = splash()
        val animation = activity.findViewById<LottieAnimationView>(R.id.animationSplash)
        // After setup the animation has loaded a composition but is already hidden, and the start
        // button is visible.
        assertTrue(animation.composition != null)
        assertEquals(View.GONE, animation.visibility)

        val start = activity.findViewById<View>(R.id.startBtn)
        assertEquals(View.VISIBLE, start.visibility)
        start.performClick()
        // nextStartedActivity pops the intent that the click started, without launching it.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun privacyPolicyLinkOpensDialogThatOkCloses() {
        val activity = splash()
        activity.findViewById<View>(R.id.privacyPolicyBtn).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)

        clickInLatestDialog(R.id.btnOkPrivacyPolicy)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun backOpensExitDialogWhoseCancelClosesAndQuitFinishes() {
        val activity = splash()
        activity.onBackPressed()
        val exitDialog = ShadowDialog.getLatestDialog()
        assertTrue(exitDialog.isShowing)
        // Back only opens the dialog; the activity finishes only through its Quit button.
        assertFalse(activity.isFinishing)

        clickInLatestDialog(R.id.exitDialogBtnCancel)
        assertFalse(exitDialog.isShowing)
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        clickInLatestDialog(R.id.exitDialogBtnQuit)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun rateUsOpensTheStoreAppOrElseTheWebPage() {
        val app = RuntimeEnvironment.getApplication()
        // With checkActivities on, startActivity throws ActivityNotFoundException for an intent
        // that no activity resolves, so at first only the web page can open.
        shadowOf(app).checkActivities(true)
        val market = "market://details?id=" + app.packageName
        val web = "https://play.google.com/store/apps/details?id=" + app.packageName
        val packageManager = shadowOf(app.packageManager)
        // An empty ResolveInfo is enough to make the web intent resolvable.
        packageManager.addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(web)), ResolveInfo())
        val activity = splash()

        activity.onBackPressed()
        clickInLatestDialog(R.id.exitDialogBtnRateUs)
        // The market intent did not resolve, so the click fell back to the web URL.
        assertEquals(web, shadowOf(activity).nextStartedActivity.dataString)

        // Once the market URL resolves too, it is opened in preference to the web page.
        packageManager.addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(market)), ResolveInfo())
        activity.onBackPressed()
        clickInLatestDialog(R.id.exitDialogBtnRateUs)
        val rate = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals(market, rate.dataString)
    }

    @Test
    fun homeButtonOpensVideoFolders() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.findViewById<View>(R.id.btnVideoFolders).performClick()
        assertEquals(VideoFoldersActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
