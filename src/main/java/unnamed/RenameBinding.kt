package unnamed

import androidx.viewbinding.ViewBinding

/**
 * The binding of the rename dialog as ViewClickHandler passes it on: any view binding.
 */
typealias RenameBinding = ViewBinding
