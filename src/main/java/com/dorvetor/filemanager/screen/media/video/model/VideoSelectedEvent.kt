/*
 * Wraps a mutable list of VideoModel items, held in a field named listPhoto.
 */
package com.dorvetor.filemanager.screen.media.video.model

import java.util.ArrayList

data class VideoSelectedEvent(val listPhoto: ArrayList<VideoModel>)
