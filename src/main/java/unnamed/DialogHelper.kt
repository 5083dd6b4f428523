package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Fragment base: the view comes from [createBinding], then [setupViews] and [setupListeners]
 * run. [binding] gives the binding back, typed, while the view exists.
 */
abstract class DialogHelper : Fragment() {
    private var viewBinding: ViewBinding? = null

    abstract fun createBinding(): ViewBinding

    abstract fun setupViews()

    abstract fun setupListeners()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createBinding().also { viewBinding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewBinding> binding(): T? = viewBinding as T?

    fun show(view: View) = view.show()

    fun hide(view: View) = view.hide()
}
