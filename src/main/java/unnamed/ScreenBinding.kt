package unnamed

import androidx.viewbinding.ViewBinding

/**
 * The binding type BaseActivity and BaseEditFragment subclasses return from createBinding()
 * when they build one of several bindings: any view binding.
 */
typealias ScreenBinding = ViewBinding
