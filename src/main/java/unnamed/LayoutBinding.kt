package unnamed

import androidx.viewbinding.ViewBinding

/**
 * The binding type of screens whose callers only need the root view: any view binding.
 */
typealias LayoutBinding = ViewBinding
