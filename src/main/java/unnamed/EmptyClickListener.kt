package unnamed

import android.view.View

/**
 * Click listener that takes the click and does nothing with it, so it does not reach the views
 * underneath.
 */
class EmptyClickListener : View.OnClickListener {
    override fun onClick(view: View?) {}

    companion object {
        @JvmField
        val INSTANCE = EmptyClickListener()
    }
}
