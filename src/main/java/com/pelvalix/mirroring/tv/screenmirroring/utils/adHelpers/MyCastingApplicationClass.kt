/*
 * Sets up app-wide ad handling when the process starts. It builds a MyCastingAppOpenManagerClass
 * from this Application, then starts AudienceNetworkAds and MobileAds, and logs each mediation
 * adapter's readiness once MobileAds reports back.
 */
package com.pelvalix.mirroring.tv.screenmirroring.utils.adHelpers

import android.app.Application
import android.util.Log
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.AdapterStatus
import com.voice.search.voicesearch.assistant.bestvoicesearch.speakup.apps.adHelpersdata.MyCastingAppOpenManagerClass

class MyCastingApplicationClass: Application() {
    /**
     * Kept in a field so the manager stays referenced for as long as this Application object
     * lives.
     */
    private var appOpenManagerClass:MyCastingAppOpenManagerClass? = null

    override fun onCreate() {
        super.onCreate()
        appOpenManagerClass =
            MyCastingAppOpenManagerClass(this, this)

        AudienceNetworkAds.initialize(this)

        // The callback runs after initialization finishes. It walks every entry in the adapter
        // status map and logs only the NOT_READY and READY states, ignoring any other state.
        MobileAds.initialize(this) {
            val statusMap:Map<String,AdapterStatus> = it.adapterStatusMap
            for ((adapterClass, status) in statusMap){
                status.let {  s->
                    when(s.initializationState){
                        AdapterStatus.State.NOT_READY -> Log.d("92727586243","Adapter: ${adapterClass} not ready.")
                        AdapterStatus.State.READY -> Log.d("92727586243","Adapter: ${adapterClass} is initialized.")
                        else -> {}
                    }
                }

            }

        }
    }
}
