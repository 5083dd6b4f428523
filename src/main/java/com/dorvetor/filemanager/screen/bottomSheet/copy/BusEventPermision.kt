package com.dorvetor.filemanager.screen.bottomSheet.copy

/**
 * Asks the screen below the copy sheet to request write access to path (SD card).
 */
data class BusEventPermision(val path: String)
