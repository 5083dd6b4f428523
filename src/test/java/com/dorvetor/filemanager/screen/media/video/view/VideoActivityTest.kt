package com.dorvetor.filemanager.screen.media.video.view

import com.dorvetor.filemanager.screen.media.MediaScreens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.VideoListFragment

@RunWith(RobolectricTestRunner::class)
class VideoActivityTest {

    @Test
    fun showsTheVideoAndOpensIt() {
        MediaScreens.write("Movies/d.mp4")
        val activity = MediaScreens.start(VideoActivity::class.java)
        val videos = MediaScreens.list(activity, VideoListFragment::class.java, 1)
        val preview = MediaScreens.open(activity, videos.getChildAt(0))!!
        assertEquals(VideoPreviewActivity::class.java.name, preview.component!!.className)
        assertEquals(0, preview.getIntExtra("key_video_position", -1))
    }
}
