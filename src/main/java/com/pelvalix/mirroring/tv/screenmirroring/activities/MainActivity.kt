/*
 * Home screen whose layout holds one button that opens the list of video folders; SplashTest
 * checks that target by its class name.
 */
package com.pelvalix.mirroring.tv.screenmirroring.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.pelvalix.mirroring.tv.screenmirroring.R
import com.pelvalix.mirroring.tv.screenmirroring.utils.adHelpers.MyCastingAdHelperClass

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the findViewById call below, which finds nothing until the layout is
        // set.
        setContentView(R.layout.activity_main)
        // Shows the simple interstitial that SplashActivity loaded, if one is ready.
        MyCastingAdHelperClass.onShowCastingAdsMobSimpleInterstitial(this)

        findViewById<Button>(R.id.btnVideoFolders).setOnClickListener {
            startActivity(Intent(this@MainActivity, VideoFoldersActivity::class.java))
        }
    }
}
