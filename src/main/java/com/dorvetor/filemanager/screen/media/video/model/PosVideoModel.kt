/*
 * Immutable value carrying one integer position, with generated equality, hashCode and copy.
 */
package com.dorvetor.filemanager.screen.media.video.model

data class PosVideoModel(val position: Int)
