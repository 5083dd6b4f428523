/*
 * Builds a SnackbarBuilder on the child view; the parent argument goes unused.
 */
package unnamed

import android.view.View

object MediaQueryHelper {

    fun createSnackbar(parent: View, child: View): SnackbarBuilder {
        return SnackbarBuilder(child)
    }
}
