/*
 * Robolectric tests of the video flow: folder listing, file listing, the player fragment's
 * controls and its teardown. Videos are empty files under the app's external files directory, with
 * extensions in mixed case. playing() gives one of them a 10 s duration, so the player has a
 * length to clamp seeks against, and timers run by idling the main looper.
 */
package com.pelvalix.mirroring.tv.screenmirroring

import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.pelvalix.mirroring.tv.screenmirroring.activities.VideoFilesActivity
import com.pelvalix.mirroring.tv.screenmirroring.activities.VideoFoldersActivity
import com.pelvalix.mirroring.tv.screenmirroring.fragments.VideoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.Serializable
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the shadow of the current main looper.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * Creates any missing parent folders, then an empty file, which the listings only need for its
     * name and extension.
     */
    private fun file(path: String) = File(app.getExternalFilesDir(null), path).apply {
        parentFile!!.mkdirs()
        createNewFile()
    }

    /**
     * Reads only the rows the RecyclerView has attached, which is enough for these few items.
     */
    private fun rowNames(list: RecyclerView) = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(R.id.mediaName).text.toString()
    }

    /** Opens the files screen on one 10 s video and taps it. */
    private fun playing(): ActivityController<VideoFilesActivity> {
        val video = file("Movies/clip.mp4")
        // ShadowMediaMetadataRetriever answers the duration query for this file's Uri with 10000
        // ms, which the player shows as 00:00:10.
        ShadowMediaMetadataRetriever.addMetadata(
            DataSource.toDataSource(app, Uri.fromFile(video)),
            MediaMetadataRetriever.METADATA_KEY_DURATION, "10000"
        )
        // The activity reads its files from the videoList extra as a Serializable list of File.
        val intent = Intent(app, VideoFilesActivity::class.java)
            .putExtra("videoList", arrayListOf(video) as Serializable)
        val controller = Robolectric.buildActivity(VideoFilesActivity::class.java, intent).setup()
        controller.get().findViewById<RecyclerView>(R.id.recyclerViewVideos).getChildAt(0).performClick()
        looper.idle()
        return controller
    }

    @Test
    fun foldersListOnlyFoldersDirectlyHoldingAVideoAndBackLeaves() {
        file("Movies/a.MP4")
        file("Movies/notes.txt")
        file("Clips/b.Mkv")
        file("Docs/c.txt")
        file("Deep/inner/d.mp4")
        val activity = Robolectric.buildActivity(VideoFoldersActivity::class.java).setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewVideoFolders)
        // a.MP4 and b.Mkv both count, so the extension match ignores case. Docs holds no video,
        // and Deep's video sits a level lower. inner holds one but is not listed either.
        assertEquals(setOf("Movies", "Clips"), rowNames(list).toSet())

        activity.findViewById<View>(R.id.btnBackFolders).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tappedFolderOpensItsVideoFilesAndBackLeaves() {
        file("Movies/a.MP4")
        file("Movies/b.webm")
        file("Movies/notes.txt")
        val folders = Robolectric.buildActivity(VideoFoldersActivity::class.java).setup().get()
        // Movies is the only folder listed, so row 0 is it.
        folders.findViewById<RecyclerView>(R.id.recyclerViewVideoFolders).getChildAt(0).performClick()

        val intent = shadowOf(folders).nextStartedActivity
        assertEquals(VideoFilesActivity::class.java.name, intent.component!!.className)
        val files = Robolectric.buildActivity(VideoFilesActivity::class.java, intent).setup().get()
        val list = files.findViewById<RecyclerView>(R.id.recyclerViewVideos)
        // notes.txt is dropped from the file list, as it is from the folder scan.
        assertEquals(setOf("a.MP4", "b.webm"), rowNames(list).toSet())

        files.findViewById<View>(R.id.btnBackFiles).performClick()
        assertTrue(files.isFinishing)
    }

    @Test
    fun playerPlaysSeeksClampsRotatesHidesControlsAndEnds() {
        val controller = playing()
        val activity = controller.get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.containerVideos)
        assertTrue(fragment is VideoFragment)
        val view = fragment!!.requireView()
        val video = view.findViewById<VideoView>(R.id.videoView)
        assertTrue(video.isPlaying)
        assertEquals("00:00:10", view.findViewById<TextView>(R.id.duration).text)

        view.findViewById<View>(R.id.play).performClick()
        assertFalse(video.isPlaying)
        view.findViewById<View>(R.id.play).performClick()
        assertTrue(video.isPlaying)

        val rewind = view.findViewById<ImageButton>(R.id.rewind)
        val forward = view.findViewById<ImageButton>(R.id.forward)
        forward.performClick()
        forward.performClick()
        // Each forward adds 3000 ms: 0 to 3000 to 6000.
        assertEquals(6000, video.currentPosition)
        forward.performClick()
        forward.performClick()
        // 9000 plus 3000 would pass the 10000 ms end, so the position is clamped to it.
        assertEquals(10000, video.currentPosition)
        rewind.performClick()
        assertEquals(7000, video.currentPosition)
        assertEquals(7000, view.findViewById<SeekBar>(R.id.seeker).progress)
        // The seek bar and the elapsed-time text follow the position, in milliseconds and in
        // hh:mm:ss.
        assertEquals("00:00:07", view.findViewById<TextView>(R.id.progressS).text)
        video.seekTo(2000)
        rewind.performClick()
        // 2000 minus 3000 would be negative, so rewind stops at 0.
        assertEquals(0, video.currentPosition)

        view.findViewById<View>(R.id.rotate).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange()
        // The configuration change keeps the same fragment instance, and playback goes on.
        assertSame(fragment, activity.supportFragmentManager.findFragmentById(R.id.containerVideos))
        assertTrue(video.isPlaying)
        view.findViewById<View>(R.id.rotate).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)

        val controls = view.findViewById<View>(R.id.player_parent)
        // Two seconds without input hide the control overlay; tapping the control area shows it
        // again.
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals(View.GONE, controls.visibility)
        view.findViewById<View>(R.id.control).performClick()
        assertEquals(View.VISIBLE, controls.visibility)

        // Firing the completion listener, as at the end of playback, removes the player fragment
        // once the looper runs.
        shadowOf(video).onCompletionListener.onCompletion(null)
        looper.idle()
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.containerVideos))
    }

    @Test
    fun backDuringPlayLeavesThePlayerWithoutCrashing() {
        val activity = playing().get()
        activity.onBackPressed()
        // Five seconds of looper time let delayed player tasks, such as the 2 s control hiding,
        // run after the fragment is gone; any task that touched its views would fail the test
        // here.
        looper.idleFor(Duration.ofSeconds(5))
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.containerVideos))
    }
}
