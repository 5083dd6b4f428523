/*
 * Wraps one list of SongModel tracks; equality compares the lists element by element.
 */
package com.dorvetor.filemanager.screen.media.audio.model

data class SongEvent(val listSong: ArrayList<SongModel>)
