/*
 * The launcher is looked up through the package manager and loaded by name, so the test follows
 * whatever the manifest declares.
 */
package com.pelvalix.mirroring.tv.screenmirroring

import android.app.Activity
import android.view.View
import com.pelvalix.mirroring.tv.screenmirroring.activities.SplashActivity
import com.pelvalix.mirroring.tv.screenmirroring.utils.adHelpers.MyCastingApplicationClass
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Starts the app as its users do: the manifest's application, then the launcher activity. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startsTheApplicationAndTheLauncherSplash() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MyCastingApplicationClass)

        // The !! fails the test at once if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()

        assertTrue(activity is SplashActivity)
        // isShown is true only if the view and all its ancestors are visible and attached to a
        // window.
        assertTrue(activity.findViewById<View>(R.id.privacyPolicyBtn).isShown)
    }
}
