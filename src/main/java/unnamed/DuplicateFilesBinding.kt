package unnamed

import androidx.viewbinding.ViewBinding

/** The duplicate files list as its tasks read it. */
interface DuplicateFilesBinding : ViewBinding
