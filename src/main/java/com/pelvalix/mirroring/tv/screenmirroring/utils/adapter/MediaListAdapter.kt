/*
 * Shows a list of media folders, each row with a folder icon and the folder's name. Tapping a row
 * scans that folder, keeps the files whose lowercased names end in one of six video extensions,
 * and hands that list to VideoFilesActivity as a Serializable extra under the key "videoList".
 */
package com.pelvalix.mirroring.tv.screenmirroring.utils.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvalix.mirroring.tv.screenmirroring.R
import com.pelvalix.mirroring.tv.screenmirroring.activities.VideoFilesActivity
import com.pelvalix.mirroring.tv.screenmirroring.utils.modal.MediaListModal
import java.io.File
import java.io.Serializable
import java.util.ArrayList
import java.util.Locale

class MediaListAdapter(
    private val context: Context,
    private val mediaList: ArrayList<MediaListModal>
) : RecyclerView.Adapter<MediaListAdapter.ViewHolder>(){


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mediaName: TextView = itemView.findViewById(R.id.mediaName)
        val mediaImage: ImageView = itemView.findViewById(R.id.mediaImage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_media_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mediaList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            holder.mediaName.text = mediaList[position].mediaName
            // Every row gets the same folder icon; mediaName is the only per-row data shown.
            holder.mediaImage.setImageResource(R.drawable.ic_folder)

        holder.itemView.setOnClickListener {
            // adapterPosition is read when the row is tapped, not when it is bound, so the path
            // follows the row's current place in the list.
            openFolder(context, mediaList[holder.adapterPosition].mediaPath)
        }

    }

    private fun openFolder(context: Context, folderPath: String) {
        // List the files within the folder
        val folder = File(folderPath)
        // listFiles returns null when the path is not a readable directory. The safe call below
        // then leaves videoList empty, and the activity still opens.
        val files = folder.listFiles()

        // Keep only the files with a known video extension
        val videoList = ArrayList<File>()
        // Only direct children are checked; subfolders are not entered. For example, "Clip.MP4"
        // lowercases to "clip.mp4" and is kept, while "notes.txt" is skipped.
        files?.forEach { file ->
            if (file.name.lowercase(Locale.getDefault()).let { name ->
                    name.endsWith(".mp4") || name.endsWith(".mkv") || name.endsWith(".3gp") ||
                            name.endsWith(".webm") || name.endsWith(".ts") || name.endsWith(".avi")
                }) {
                videoList.add(file)
            }
        }

        // Start VideoFilesActivity with the videoList
        val intent = Intent(context, VideoFilesActivity::class.java)
        // NEW_TASK allows the start from a non-activity context. CLEAR_TOP reuses a
        // VideoFilesActivity already in the task and closes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // ArrayList and File are both Serializable, so the cast succeeds and the whole list
        // travels in the intent extras.
        intent.putExtra("videoList", videoList as Serializable)
        context.startActivity(intent)
    }
}
