/*
 * Completion callback for a delete: it ignores the path list and posts AppLoader(activity, 1) to
 * the UI thread.
 */
package com.dorvetor.filemanager.screen.media.audio.view

import unnamed.AppLoader
import unnamed.ThreadUtils

class DeleteResultCallback(
    private val activity: AudioInFolderActivity,

) : (List<String>) -> Unit {

    override fun invoke(pair: List<String>) {
        ThreadUtils.runOnUiThread(AppLoader(activity, 1))
    }
}
