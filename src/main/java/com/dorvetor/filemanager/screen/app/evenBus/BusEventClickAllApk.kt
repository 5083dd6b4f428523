package com.dorvetor.filemanager.screen.app.evenBus

/**
 * "Select all" was pressed on the APKs tab; the tab toggles its selection.
 */
data class BusEventClickAllApk(val isClick: Boolean)
