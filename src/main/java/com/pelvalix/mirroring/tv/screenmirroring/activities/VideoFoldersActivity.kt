/*
 * Lists the folders that directly contain video files and shows two banner ads. onCreate sets the
 * layout and asks the helper to show an interstitial. It then starts the Mobile Ads SDK, and only
 * after that finishes, and only if the helper reports a Play Store install, does it fill both
 * banner containers. Next it attaches a MediaListAdapter backed by mediaList to the RecyclerView
 * and calls loadAllFolders, which scans one storage root and appends a row per matching folder to
 * that shared list.
 */
package com.pelvalix.mirroring.tv.screenmirroring.activities

import android.content.ContentValues
import android.os.Build
import android.os.Bundle
import android.os.Environment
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
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.pelvalix.mirroring.tv.screenmirroring.R
import com.pelvalix.mirroring.tv.screenmirroring.utils.adHelpers.MyCastingAdHelperClass
import com.pelvalix.mirroring.tv.screenmirroring.utils.adapter.MediaListAdapter
import com.pelvalix.mirroring.tv.screenmirroring.utils.modal.MediaListModal
import java.io.File
import java.io.FilenameFilter
import java.util.Locale

class VideoFoldersActivity : AppCompatActivity() {
    /**
     * The adapter is given this same list object, so appending here and then notifying the adapter
     * is how rows appear; nothing clears it, so a second loadAllFolders call would list every
     * folder twice.
     */
    private val mediaList = ArrayList<MediaListModal>()
    /**
     * Stays null until onCreate builds it, and loadAllFolders dereferences it with !!, so the scan
     * must run after the adapter is created.
     */
    private var mediaListAdapter: MediaListAdapter?= null
    /**
     * Fills the LinearLayout banner slot; the slot becomes visible on load and is hidden again
     * when the ad closes, while a failed load is only logged and leaves the slot's visibility as
     * the layout set it.
     */
    private fun onLoadAdsMobAds1() {
        val bannerContainer = findViewById<LinearLayout>(R.id.fb_banner_ad_video_folders)

        val adView = AdView(this)
        adView.adUnitId = this.resources.getString(R.string.adsmob_banner_ads)
        bannerContainer.addView(adView)
        val adSize = MyCastingAdHelperClass.getCastingAdsMobBannerAdsSize (this@VideoFoldersActivity)
        // The unit id and size are both set before loadAd, which AdView needs before it can
        // request an ad.
        adView.setAdSize(adSize)
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                bannerContainer.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d(ContentValues.TAG, "onAdLoaded Splash: "+adError.code)
            }

            override fun onAdOpened() {
                Log.d(ContentValues.TAG, "onAdLoaded Splash: AdOpened")
            }

            override fun onAdClicked() {
                Log.d(ContentValues.TAG, "onAdLoaded Splash: AdClicked")
            }

            override fun onAdClosed() {
                bannerContainer.visibility = View.GONE
                Log.d(ContentValues.TAG, "onAdLoaded Splash: AdCloses")
            }
        }

        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }
    /**
     * Mirrors onLoadAdsMobAds1 for the FrameLayout slot with a different id, so a change to the
     * listener logic has to be made in both methods.
     */
    private fun onLoadAdsMobAds() {
        val frameLayout = findViewById<FrameLayout>(R.id.video_folder_activity_banner_ads)

        val adView = AdView(this)
        adView.adUnitId =  this.resources.getString(R.string.adsmob_banner_ads)
        frameLayout.addView(adView)
        val adSize = MyCastingAdHelperClass.getCastingAdsMobBannerAdsSize (this@VideoFoldersActivity)
        adView.setAdSize(adSize)
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                frameLayout.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d(ContentValues.TAG, "onAdLoaded Splash: "+adError.code)
            }

            override fun onAdOpened() {
                Log.d(ContentValues.TAG, "onAdLoaded Splash: AdOpened")
            }

            override fun onAdClicked() {
                Log.d(ContentValues.TAG, "onAdLoaded Splash: AdClicked")
            }

            override fun onAdClosed() {
                frameLayout.visibility = View.GONE
                Log.d(ContentValues.TAG, "onAdLoaded Splash: AdCloses")
            }
        }

        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_folders)

        MyCastingAdHelperClass. onShowCastingAdsMobMediationInterstitial (this@VideoFoldersActivity)
        // Banners are requested only from this callback, so none appear until SDK initialization
        // completes.
        MobileAds.initialize(this, object : OnInitializationCompleteListener {
            override fun onInitializationComplete(initializationStatus: InitializationStatus) {
                val statusMap = initializationStatus.adapterStatusMap
                for (adapterClass in statusMap.keys) {
                    val status = statusMap[adapterClass]
                    // Logs each mediation adapter's description and latency, one line per entry in
                    // the status map.
                    Log.d(
                        "MyApp", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status!!.description, status.latency
                        )
                    )
                }
                // Both banners depend on this helper check; without a Play install, both slots
                // keep their layout visibility and receive no ad view.
                if (MyCastingAdHelperClass.isAppInstallFromPlay(this@VideoFoldersActivity)){
                    onLoadAdsMobAds1()
                    onLoadAdsMobAds()
                }
            }
        })

        val videoFoldersRecyclerView = findViewById<RecyclerView>(R.id.recyclerViewVideoFolders)
        videoFoldersRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mediaListAdapter = MediaListAdapter(this, mediaList)
        // This is the same view id looked up above, so the layout manager and the adapter end up
        // on one RecyclerView.
        val videoRecyclerView = findViewById<RecyclerView>(R.id.recyclerViewVideoFolders)
        videoRecyclerView.adapter = mediaListAdapter
        // Runs after the adapter is attached, so each notifyDataSetChanged inside it reaches an
        // adapter bound to the list.
        loadAllFolders()
        val btnBackFolders = findViewById<ImageView>(R.id.btnBackFolders)
        btnBackFolders.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })
    }

    private fun loadAllFolders() {
        // On API 29 and up the root is the app's own external files directory, so only folders
        // inside it are found; older versions scan the shared external storage root.
        val rootDirectory = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File(getExternalFilesDir(null)!!.absolutePath)
        } else {
            File(Environment.getExternalStorageDirectory().absolutePath)
        }
        // Keeps only the folders that directly contain at least one video file
        val videoFolders = rootDirectory.listFiles(object : FilenameFilter {
            // Only direct children are checked, by lowercased name suffix, so a folder holding
            // "Clip.MP4" passes via "clip.mp4", while a folder whose videos sit one level deeper,
            // a plain file at the root, or a folder whose listFiles returns null is rejected.
            override fun accept(dir: File, fileName: String): Boolean {
                val file = File(dir, fileName)
                if (file.isDirectory) {
                    val files = file.listFiles()
                    if (files != null) {
                        for (f in files) {
                            if (f.name.lowercase(Locale.getDefault()).endsWith(".mp4")) {
                                return true
                            }
                            if (f.name.lowercase(Locale.getDefault()).endsWith(".mkv")) {
                                return true
                            }
                            if (f.name.lowercase(Locale.getDefault()).endsWith(".3gp")) {
                                return true
                            }
                            if (f.name.lowercase(Locale.getDefault()).endsWith(".webm")) {
                                return true
                            }
                            if (f.name.lowercase(Locale.getDefault()).endsWith(".ts")) {
                                return true
                            }
                            if (f.name.lowercase(Locale.getDefault()).endsWith(".avi")) {
                                return true
                            }
                        }
                    }
                }
                return false
            }
        })

        // Adds one row per accepted folder, with its name and absolute path, in whatever order
        // listFiles returns, without sorting.
        for (folder in videoFolders!!) {
            mediaList.add(MediaListModal(folder.name, folder.absolutePath))
            // The refresh runs after every single add, so with five folders the whole list is
            // rebound five times.
            mediaListAdapter!!.notifyDataSetChanged()
        }
    }
}
