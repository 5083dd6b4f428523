package unnamed

import androidx.viewbinding.ViewBinding

/** The recent files list, as the task cancelling reads it. */
interface FragmentRecentFilesBinding : ViewBinding
