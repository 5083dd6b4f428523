/*
 * Immutable value carrying one integer, typeLayoutManager, with generated equality and copy.
 */
package com.dorvetor.filemanager.screen.media.video.model

data class BusVideoEvent(val typeLayoutManager: Int)
