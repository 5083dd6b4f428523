/*
 * Carries one nullable text value; two instances are equal when the texts match.
 */
package com.dorvetor.filemanager.screen.media.audio.model

data class AudioSearchModel(val content: String?)
