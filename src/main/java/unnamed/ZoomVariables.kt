/*
 * Mutable zoom state holding a scale, focus coordinates and an optional scale type; being a data
 * class, it gets value equality and copy.
 */
package unnamed

import android.widget.ImageView

data class ZoomVariables(var scale: Float, var focusX: Float, var focusY: Float, var scaleType: ImageView.ScaleType?) {
}
