/*
 * A plain class with no fields, so two instances are equal only if they are the same object.
 */
package com.dorvetor.filemanager.screen.media.photo.model

class PhotoDataChange
