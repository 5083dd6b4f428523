package com.dorvetor.filemanager.screen.media.audio.model

/**
 * Position of the current song in the play list; not range-checked.
 */
data class PosAudioModel(val position: Int)
