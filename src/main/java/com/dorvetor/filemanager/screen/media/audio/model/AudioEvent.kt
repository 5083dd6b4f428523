package com.dorvetor.filemanager.screen.media.audio.model

/**
 * Player event posted on the EventBus: 1 play/pause icon, 2 track changed, 3 stopped,
 * 4 seek update, 5 audio focus lost, 6 resumed.
 */
data class AudioEvent(val typeEvent: Int)
