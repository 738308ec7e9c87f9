/*
 * Lists video files, showing a video icon and each file's name. Tapping a row opens the chosen
 * file in a new VideoFragment, placed in the hosting activity's containerVideos view. The file's
 * absolute path is handed to the fragment through setVideosData before the transaction commits.
 */
package com.pelvalix.mirroring.tv.screenmirroring.utils.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvalix.mirroring.tv.screenmirroring.R
import com.pelvalix.mirroring.tv.screenmirroring.activities.VideoFilesActivity
import com.pelvalix.mirroring.tv.screenmirroring.fragments.VideoFragment
import java.io.File
import java.util.ArrayList

class VideoFilesAdapter(private val context: Context,private val videoList: ArrayList<File>) : RecyclerView.Adapter<VideoFilesAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoImage: ImageView = itemView.findViewById(R.id.mediaImage)
        val videoName: TextView = itemView.findViewById(R.id.mediaName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_media_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount():Int{
        return videoList.size
    }

    override fun onBindViewHolder(holder: VideoFilesAdapter.ViewHolder, position: Int) {

        holder.videoImage.setImageResource(R.drawable.ic_video)
        // Shows the bare file name without its directory; the full path is used only when playing.
        holder.videoName.text = videoList[position].name
        holder.itemView.setOnClickListener {
            // Uses the position captured at bind time. absolutePath gives a full path even when
            // the File was built from a relative one.
            val videoPath = videoList[position].absolutePath
            playVideo(context,videoPath)// Play the video when item is clicked
        }
    }
    /**
     * The context must be a VideoFilesActivity, or the cast below throws ClassCastException.
     * replace swaps out whatever is in containerVideos, and addToBackStack(null) lets the back
     * button restore that earlier content.
     */
    private fun playVideo(context:Context,videoPath: String) {

        // Create a new instance of VideoFragment and pass the video path
        val videoFragment = VideoFragment()
        // Called before the commit, while the fragment is not yet attached.
        videoFragment.setVideosData(videoPath)

        // Begin fragment transaction to replace the current fragment with VideoFragment
        (context as VideoFilesActivity).supportFragmentManager.beginTransaction()
            .replace(R.id.containerVideos, videoFragment)
            .addToBackStack(null)
            .commit()
    }
}
