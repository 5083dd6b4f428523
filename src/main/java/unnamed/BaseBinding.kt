package unnamed

import androidx.viewbinding.ViewBinding

/** Binding of the analysis screen, whose root holds its fragments. */
interface BaseBinding : ViewBinding
