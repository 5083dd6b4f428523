package com.dorvetor.filemanager.utils.sdUtils

import android.net.Uri

/**
 * This holder contains the root URI for given file manager
 */
object SafRootHolder {

    /**
     * Shared root URI for SAF access; stays null until assigned.
     */
    @JvmStatic
    var uriRoot: Uri? = null

    @JvmStatic
    var volumeLabel: String? = null
}
