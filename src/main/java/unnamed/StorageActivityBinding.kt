package unnamed

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

/**
 * Binding of `activity_storage.xml`: the container StorageActivity shows StorageFragment in.
 */
class StorageActivityBinding(
    private val rootView: FrameLayout,
    val containerStorage: FrameLayout
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
