/*
 * Holds a single content string, which may be null.
 */
package com.dorvetor.filemanager.screen.media.video.model

data class VideoSearchModel(val content: String?)
