/*
 * Inflates fragment_now_playing into a FrameLayout under the app theme. It checks that
 * ResourceIds.iv_play_pause equals the generated R.id value and that the view can be found by it.
 */
package com.dorvetor.filemanager

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ResourceIds

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LayoutIdsTest {

    @Test
    fun layoutViewsAreFoundByTheLiteralIds() {
        val context = RuntimeEnvironment.getApplication()
        // The theme is set before inflating so the layout's theme attributes can resolve.
        context.setTheme(R.style.AppTheme)
        val root = FrameLayout(context)
        LayoutInflater.from(context).inflate(R.layout.fragment_now_playing, root)

        // Equality is checked first; the lookup then confirms the view exists in the inflated
        // layout.
        assertEquals(ResourceIds.iv_play_pause, R.id.iv_play_pause)
        assertNotNull(root.findViewById<AppCompatImageView>(ResourceIds.iv_play_pause))
    }
}
