package com.dorvetor.filemanager.screen.app.evenBus

/**
 * "Select all" was pressed on the apps tab; the tab toggles its selection.
 */
data class BusEventClickAllApp(val isClick: Boolean)
