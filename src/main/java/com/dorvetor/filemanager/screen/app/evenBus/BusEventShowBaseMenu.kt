package com.dorvetor.filemanager.screen.app.evenBus

/**
 * Shows or hides the bottom edit bar of the apps/APKs tabs.
 */
data class BusEventShowBaseMenu(val show: Boolean)
