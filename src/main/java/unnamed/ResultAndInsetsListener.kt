/*
 * Plays two roles, chosen by which interface method runs. As an insets listener it casts owner to
 * SafeFolderFragment, and as a result callback it casts owner to PhotoPreviewActivity. An instance
 * must therefore be registered only for the role that matches its owner, or the cast throws.
 */
package unnamed

import android.app.Activity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.dorvetor.filemanager.screen.media.photo.view.PhotoPreviewActivity
import com.dorvetor.filemanager.utils.UtilsApps

class ResultAndInsetsListener(
        private val owner: Any,
    ) : ActivityResultCallback<Any?>, OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val owner = owner as SafeFolderFragment
            // Moves the top layout below the top inset
            (owner.contentBinding as ActivityHost?)?.topLayout?.let { content ->
                with(UtilsApps) { content.setMarginTop(insets.getInsets(1).top) }
            }
            // Returning CONSUMED stops these insets from being passed on to child views.
            return WindowInsetsCompat.CONSUMED
        }

        override fun onActivityResult(result: Any?) {
            (owner as PhotoPreviewActivity).run {
                val result = result as ActivityResult
                if (result.resultCode == Activity.RESULT_OK) {
                    adapter?.let {
                        // On RESULT_OK the photo at currentPosition is removed, and when the
                        // adapter count then drops to zero the screen closes through
                        // onBackPressed.
                        it.data.removeAt(currentPosition)
                        it.notifyDataSetChanged()
                    }
                    adapter!!.run { if (count <= 0) onBackPressed() }
                }
            }
        }
    }
