package unnamed

import androidx.constraintlayout.widget.ConstraintLayout

object MediaQueryHelper {

    fun createSnackbar(parent: ConstraintLayout, child: ConstraintLayout): SnackbarBuilder {
        return SnackbarBuilder(child)
    }
}
