package unnamed

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** Shows the view (VISIBLE). */
fun View.show() {
    visibility = View.VISIBLE
}

/** Removes the view from the layout (GONE). */
fun View.hide() {
    visibility = View.GONE
}

fun View.visible() = show()

fun View.gone() = hide()

/** Hides the view but keeps its space (INVISIBLE). */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/** Shows the view when [condition] holds, else removes it from the layout. */
fun View.showIf(condition: Boolean) = if (condition) show() else hide()

/** [ViewUtils.loadImage] into this view: [thumb] at most [radius] pixels, corners rounded by [corner]. */
fun ImageView.loadImage(thumb: Any?, radius: Int, corner: Int = 0, placeholderResId: Int) =
    ViewUtils.loadImage(this, thumb, radius, corner, placeholderResId)

/**
 * View helpers for Java-style callers: visibility, sizes and image loading through Glide.
 */
object ViewUtils {

    @JvmStatic
    fun show(view: View) = view.show()

    @JvmStatic
    fun hide(view: View) = view.hide()

    /** Removes [view] from the layout when [gone] holds, else shows it. */
    @JvmStatic
    fun setGone(view: View, gone: Boolean) = view.showIf(!gone)

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    /** Removes every child of [container]. */
    @JvmStatic
    fun clearViews(container: ViewGroup) = container.removeAllViews()

    @JvmStatic
    fun clearError(errorView: TextView) {
        errorView.text = ""
    }

    /**
     * Loads [model] (path, Uri, ...) into [imageView] at most [size] pixels, centre-cropped, with
     * corners rounded by [cornerRadius] pixels (0: square); [placeholder] shows while loading and on error.
     */
    @JvmStatic
    fun loadImage(imageView: ImageView, model: Any?, size: Int, cornerRadius: Int, placeholder: Int) =
        load(imageView, model, size, cornerRadius, placeholder, false)

    /** As [loadImage], but the whole image fits the view instead of being cropped. */
    @JvmStatic
    fun readImageFit(imageView: ImageView, model: Any?, size: Int, cornerRadius: Int, placeholder: Int) =
        load(imageView, model, size, cornerRadius, placeholder, true)

    private fun load(imageView: ImageView, model: Any?, size: Int, cornerRadius: Int, placeholder: Int, fit: Boolean) {
        var request = Glide.with(imageView).load(model).override(size).placeholder(placeholder).error(placeholder)
        request = if (fit) request.fitCenter() else request.centerCrop()
        if (cornerRadius > 0) request = request.transform(if (fit) FitCenter() else CenterCrop(), RoundedCorners(cornerRadius))
        request.into(imageView)
    }
}

/** A video's frame or an album-art Uri; Glide decodes both as it does images. */
fun ImageView.loadThumbnail(model: Any?, size: Int, cornerRadius: Int, placeholder: Int) =
    ViewUtils.loadImage(this, model, size, cornerRadius, placeholder)
