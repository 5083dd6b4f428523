package unnamed

import androidx.viewbinding.ViewBinding

/**
 * The binding of RecentFilesFragment as RenameFileLambda2 reads it: only its root.
 */
typealias RecentFilesBinding = ViewBinding
