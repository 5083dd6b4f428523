package com.dorvetor.filemanager.screen.app.evenBus

/**
 * Search text typed in the apps screen; each tab filters its list with it.
 */
data class BusEventSearch(val keySearch: String?)
