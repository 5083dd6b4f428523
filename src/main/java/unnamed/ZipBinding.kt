package unnamed

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

/**
 * Binding of `activity_zip.xml`: the container ZipActivity shows ZipFilesFragment in.
 */
class ZipBinding(
    private val rootView: FrameLayout,
    val containerZip: FrameLayout
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
