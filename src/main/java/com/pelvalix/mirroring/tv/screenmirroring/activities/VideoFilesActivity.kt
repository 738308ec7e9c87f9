/*
 * Lists a set of video files that the caller passes in through the intent. The files go into a
 * vertical RecyclerView backed by VideoFilesAdapter. The Mobile Ads SDK is initialized, and its
 * callback loads two separate banners into two containers, but only when isAppInstallFromPlay
 * returns true. The back arrow routes through the normal back handling.
 */
package com.pelvalix.mirroring.tv.screenmirroring.activities

import android.content.ContentValues.TAG
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.pelvalix.mirroring.tv.screenmirroring.R
import com.pelvalix.mirroring.tv.screenmirroring.utils.adHelpers.MyCastingAdHelperClass
import com.pelvalix.mirroring.tv.screenmirroring.utils.adapter.VideoFilesAdapter
import java.io.File

class VideoFilesActivity : AppCompatActivity() {
    /**
     * Created in onCreate and kept so the list can be refreshed through it.
     */
    private var videoFilesAdapter: VideoFilesAdapter? = null
    /**
     * Replaced in onCreate by the list from the intent; the adapter holds that same list instance.
     */
    private var filesList: ArrayList<File> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_files)

        MobileAds.initialize(this) { initializationStatus ->
            val statusMap = initializationStatus.adapterStatusMap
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
                // Both banners use the same ad unit string and the same helper-computed size, but
                // are placed in different containers.
                onLoadAdsMobAds1()
                onLoadAdsMobAds()
            }
        }

        // The caller must put an ArrayList of File under "videoList". If the extra is missing, the
        // null fails this cast to a non-null type and onCreate throws.
        filesList = intent.getSerializableExtra("videoList") as ArrayList<File>
        findViewById<RecyclerView>(R.id.recyclerViewVideos).layoutManager = LinearLayoutManager(
            this@VideoFilesActivity, LinearLayoutManager.VERTICAL, false
        )
        videoFilesAdapter = VideoFilesAdapter(this@VideoFilesActivity, filesList)
        findViewById<RecyclerView>(R.id.recyclerViewVideos).adapter = videoFilesAdapter
        Log.e("**", "fileList : " + filesList.size)
        // The adapter was just attached with the full list, so this refresh redraws the same data.
        videoFilesAdapter!!.notifyDataSetChanged()
        findViewById<ImageView>(R.id.btnBackFiles).setOnClickListener {
            // Goes through onBackPressed so any back handling applies to the on-screen arrow too.
            onBackPressed()
        }

    }


    /**
     * Fills the LinearLayout banner slot. The container becomes visible only once an ad loads and
     * is hidden when the ad is closed; a failed load only logs the error code.
     */
    private fun onLoadAdsMobAds1() {
        val main_banner_container = findViewById<LinearLayout>(R.id.fb_banner_ad_video_files)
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
     * Same flow as onLoadAdsMobAds1, but the banner goes into a FrameLayout container with a
     * different id, so both banners can show at once.
     */
    private fun onLoadAdsMobAds() {
        val main_banner_container =
            findViewById<FrameLayout>(R.id.videos_activity_banner_ads)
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
}
