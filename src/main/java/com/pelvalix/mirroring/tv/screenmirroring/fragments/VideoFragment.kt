/*
 * Plays one local video file in a VideoView with an overlay that holds play/pause, 3-second rewind
 * and forward, rotate, and a seek bar with elapsed and total time labels. The caller passes the
 * file path through setVideosData before the view exists. onViewCreated then wires the listeners,
 * loads the URI, sizes the seek bar to the file's duration, starts playback and starts a
 * one-second loop that copies the playback position into the seek bar. The seek bar, its label and
 * the VideoView positions all use milliseconds, so convertDuration formats any of them. When the
 * video finishes, the fragment restores portrait, stops the loop and pops itself off the back
 * stack.
 */
package com.pelvalix.mirroring.tv.screenmirroring.fragments

import android.content.pm.ActivityInfo
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.pelvalix.mirroring.tv.screenmirroring.R
import java.io.File
import java.util.concurrent.TimeUnit

class VideoFragment : Fragment(R.layout.item_video_player) {
    /**
     * Records the orientation this fragment last requested, not the device's real orientation;
     * because it starts false, the first rotate press asks for landscape.
     */
    private var isRotated: Boolean = false
    /**
     * Read by onViewCreated, by setUpViews and by each forward press, so it must be set before the
     * view is created.
     */
    private var path: String = ""
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners and the total-time label are set before start() below, so completion and
        // seek-bar events are handled from the first frame.
        setUpViews()

        requireView().findViewById<VideoView>(R.id.videoView).setVideoURI(Uri.parse(path))
        requireView().findViewById<VideoView>(R.id.videoView).requestFocus()
        // The max is in milliseconds to match getCurrentPosition; for example, a 90-second file
        // gives a max of 90000, and a file without duration metadata gives 0.
        requireView().findViewById<SeekBar>(R.id.seeker).max = getDuration(File(path)).toInt()

        requireView().findViewById<VideoView>(R.id.videoView).start()

        startUpdatingCallbackWithPosition()

        // Shows the pause icon because playback has already started; the play button flips it from
        // then on.
        requireView().findViewById<ImageButton>(R.id.play).setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                android.R.drawable.ic_media_pause,
                null
            )
        )

        // Hides the overlay 2000 ms after opening; a tap on the control view shows it again.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                // The view of onViewCreated: still there, though detached, after Back.
                view.findViewById<ConstraintLayout>(R.id.player_parent)
                    .visibility = View.GONE
            }
        }, 2000)
    }

    private fun setUpViews() {
        requireView().findViewById<View>(R.id.control).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Each tap flips whichever state the auto-hide or the last tap left.
                if (requireView().findViewById<ConstraintLayout>(R.id.player_parent).visibility == View.GONE) {
                    requireView().findViewById<ConstraintLayout>(R.id.player_parent)
                        .visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.player_parent)
                        .visibility = View.GONE
                }
            }
        })

        requireView().findViewById<ImageButton>(R.id.rewind).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (requireView().findViewById<VideoView>(R.id.videoView) != null) {
                    val currentPosition = requireView().findViewById<VideoView>(R.id.videoView).getCurrentPosition()
                    // The step is 3000 ms; positions under 3000 clamp to 0 so
                    // seekTo never gets a negative value.
                    val threeSeconds = 3000

                    val newPosition = if (currentPosition > threeSeconds) {
                        currentPosition - threeSeconds
                    } else {
                        0
                    }

                    requireView().findViewById<VideoView>(R.id.videoView).seekTo(newPosition)
                    requireView().findViewById<SeekBar>(R.id.seeker).progress = newPosition
                }
            }
        })

        requireView().findViewById<ImageButton>(R.id.forward).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (requireView().findViewById<VideoView>(R.id.videoView) != null) {
                    val currentPosition = requireView().findViewById<VideoView>(R.id.videoView).getCurrentPosition()
                    // The duration is read again from file metadata on each press, in the same
                    // milliseconds as the seek bar max.
                    val duration = getDuration(File(path)).toInt()
                    val threeSeconds = 3000
                    // The jump is clamped to the end; for example, with duration 10000 and
                    // position 8000 the gap is 2000, which is not over 3000, so it seeks to 10000.
                    val newPosition = if (duration - currentPosition > threeSeconds) {
                        currentPosition + threeSeconds
                    } else {
                        duration
                    }
                    requireView().findViewById<VideoView>(R.id.videoView).seekTo(newPosition)
                    requireView().findViewById<SeekBar>(R.id.seeker).progress = newPosition
                }
            }
        })

        requireView().findViewById<ImageButton>(R.id.rotate).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // Toggles between portrait and landscape requests; onCompletion resets this flag
                // to false.
                if (isRotated) {
                    isRotated = false
                    requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    isRotated = true
                    requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
        })

        requireView().findViewById<ImageButton>(R.id.play).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The branch follows isPlaying, not the icon, so each press brings the icon back
                // in line with the real state.
                if (requireView().findViewById<VideoView>(R.id.videoView).isPlaying) {
                    requireView().findViewById<VideoView>(R.id.videoView).pause()
                    requireView().findViewById<ImageButton>(R.id.play).setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources,
                            android.R.drawable.ic_media_play,
                            null
                        )
                    )
                } else {
                    requireView().findViewById<VideoView>(R.id.videoView).start()
                    requireView().findViewById<ImageButton>(R.id.play).setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources,
                            android.R.drawable.ic_media_pause,
                            null
                        )
                    )
                }
            }
        })

        // Set once; for example, 3725000 ms shows as 01:02:05.
        requireView().findViewById<TextView>(R.id.duration).text = convertDuration(getDuration(File(path)))

        requireView().findViewById<SeekBar>(R.id.seeker).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Keeps the last position the user dragged to; timer-driven changes arrive with
            // fromUser false and leave it alone.
            var userSelectedPosition = 0
            override fun onProgressChanged(p0: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    userSelectedPosition = progress
                }

                // Runs for user drags and for timer ticks alike, so the elapsed label follows
                // playback as well as dragging.
                requireView().findViewById<TextView>(R.id.progressS).text = convertDuration(progress.toLong())
                (p0 as SeekBar).progress = progress
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            // Playback seeks only when the finger lifts; while dragging, only the label moves.
            override fun onStopTrackingTouch(p0: SeekBar?) {
                requireView().findViewById<VideoView>(R.id.videoView).seekTo(userSelectedPosition)
            }
        })

        requireView().findViewById<VideoView>(R.id.videoView).setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(p0: MediaPlayer?) {

                // Stopping the loop here also resets the seek bar to 0 before the fragment is
                // popped.
                requireView().findViewById<VideoView>(R.id.videoView).stopPlayback()
                stopUpdatingCallbackWithPosition()

                isRotated = false
                // Forces portrait whatever isRotated was, and the flag above is cleared to match.
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                requireView().findViewById<ImageButton>(R.id.play).setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        android.R.drawable.ic_media_play,
                        null
                    )
                )
                // Popping destroys the view; onDestroyView then calls
                // stopUpdatingCallbackWithPosition again, which finds mHandler null and does
                // nothing.
                requireActivity().supportFragmentManager.popBackStack()
            }
        })

    }

    /**
     * Returns the container's duration in milliseconds, or 0 when the duration key is absent; the
     * retriever is released on both branches before returning.
     */
    private fun getDuration(file: File): Long {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        mediaMetadataRetriever.setDataSource(context, Uri.fromFile(file))

        val durationString = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        val durationLong = durationString?.toLong()
        return if (durationString != null) {
            mediaMetadataRetriever.release()
            durationLong ?: 0L
        } else {
            mediaMetadataRetriever.release()
            0L
        }
    }

    /**
     * Minutes and seconds are the totals minus what the larger unit already counts: 3725000 ms is
     * 1 h, 62 − 60 = 2 min and 3725 − 3720 = 5 s. Hours are not capped, so a value over 99 h
     * prints with more digits.
     */
    private fun convertDuration(duration: Long): String {
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(duration),
            TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(duration)
            ),
            TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(duration)
            ))
    }

    /**
     * Only stores the path; nothing reloads the video, so a call after the view is created has no
     * effect until the next onViewCreated.
     */
    fun setVideosData(path: String) {
        this.path = path
    }

    /**
     * This field and mSeekBarPositionUpdateTask are set together in start and cleared together in
     * stop, so stop's non-null assertion on the task holds whenever mHandler is non-null.
     */
    private var mHandler: Handler? = null
    private var mSeekBarPositionUpdateTask: Runnable? = null
    /**
     * Guarded by the null checks so repeated calls never post a second loop; the task runs at
     * once, then re-posts itself every 1000 ms until the view is destroyed.
     */
    private fun startUpdatingCallbackWithPosition() {
        // Handler() binds to the calling thread's Looper, here the main thread, so each tick may
        // touch views.
        if (mHandler == null) mHandler = Handler()
        if (mSeekBarPositionUpdateTask == null) {
            mSeekBarPositionUpdateTask = object : Runnable {
                override fun run() {
                    updateProgressCallbackTask()
                    // Re-posting this same runnable keeps a single pending tick, which the
                    // removeCallbacks call in stop can cancel.
                    mHandler!!.postDelayed(this, 1000)
                }
            }
            mHandler!!.post(mSeekBarPositionUpdateTask!!)
        }
    }

    override fun onDestroyView() {
        // Stops the loop here because stopUpdatingCallbackWithPosition uses requireView to reset
        // the seek bar.
        stopUpdatingCallbackWithPosition()
        super.onDestroyView()
    }

    private fun stopUpdatingCallbackWithPosition() {
        // The null check makes a second stop a no-op, for example onCompletion followed by
        // onDestroyView.
        if (mHandler != null) {
            mHandler!!.removeCallbacks(mSeekBarPositionUpdateTask!!)
            mHandler = null
            mSeekBarPositionUpdateTask = null

            // Setting progress to 0 also fires onProgressChanged, so the elapsed label reads
            // 00:00:00.
            requireView().findViewById<SeekBar>(R.id.seeker).progress = 0
        }
    }

    private fun updateProgressCallbackTask() {
        if (requireView().findViewById<VideoView>(R.id.videoView) != null) {
            val currentPosition = requireView().findViewById<VideoView>(R.id.videoView).getCurrentPosition()
            // This goes through the seek-bar listener with fromUser false, so it updates the
            // elapsed label but not userSelectedPosition.
            requireView().findViewById<SeekBar>(R.id.seeker).progress = currentPosition
        }
    }
}
