/*
 * Binds the audio screen: a toolbar, a tab row over a ViewPager2 of pages, and a now-playing view.
 * inflate creates the layout without a parent, and bind looks up each child by id.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.audio.view.NowPlayingView
import com.google.android.material.tabs.TabLayout

/** View binding of `audio.xml`. */
class AudioBinding(
    private val rootView: ConstraintLayout,
    val tabs: TabLayout,
    val toolbar: Toolbar,
    val viewPager: ViewPager2,
    val viewPlaying: NowPlayingView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): AudioBinding =
            bind(inflater.inflate(R.layout.audio, null, false))

        /**
         * Because of the cast and the non-null parameters, a layout with another root type or a
         * missing id fails here rather than later.
         */
        fun bind(view: View): AudioBinding = AudioBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.tabs),
            view.findViewById(R.id.toolbar),
            view.findViewById(R.id.viewPager),
            view.findViewById(R.id.viewPlaying)
        )
    }
}
