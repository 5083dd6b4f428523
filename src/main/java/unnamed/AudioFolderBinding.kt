/*
 * Binds the songs-in-folder screen, with its bottom menu as a nested AudioMenuBinding. It serves
 * both AudioInFolderBinding and ActivityAudioFolderBinding, so code typed to either reads the same
 * views.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.R

/** View binding of `audio_folder.xml`. */
class AudioFolderBinding(
    private val rootView: ConstraintLayout,
    val bottomMenu: AudioMenuBinding,
    val contentLayout: ConstraintLayout,
    val emptyView: ConstraintLayout,
    val rvAudioInFolder: RecyclerView,
    val toolbar: Toolbar
) : AudioInFolderBinding, ActivityAudioFolderBinding {
    override fun getRoot(): ConstraintLayout = rootView

    /**
     * emptyLayout and container both return emptyView, so showing or hiding through either one
     * affects the same view.
     */
    override val emptyLayout: View get() = emptyView

    override val container: View get() = emptyView

    override val recyclerView: RecyclerView get() = rvAudioInFolder

    companion object {
        fun inflate(inflater: LayoutInflater): AudioFolderBinding =
            bind(inflater.inflate(R.layout.audio_folder, null, false))

        /**
         * bottomMenu is bound from the included view with id bottomMenu, which AudioMenuBinding
         * casts to ConstraintLayout.
         */
        fun bind(view: View): AudioFolderBinding = AudioFolderBinding(
            view as ConstraintLayout,
            AudioMenuBinding.bind(view.findViewById(R.id.bottomMenu)),
            view.findViewById(R.id.contentLayout),
            view.findViewById(R.id.emptyView),
            view.findViewById(R.id.rvAudioInFolder),
            view.findViewById(R.id.toolbar)
        )
    }
}
