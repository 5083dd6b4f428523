/*
 * Wraps a mutable list of FolderVideo records in one immutable value.
 */
package com.dorvetor.filemanager.screen.media.video.model

import java.util.ArrayList

data class FolderVideoEvent(val listAllVideo: ArrayList<FolderVideo>)
