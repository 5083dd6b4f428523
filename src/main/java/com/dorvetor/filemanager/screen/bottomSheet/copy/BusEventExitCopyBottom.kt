package com.dorvetor.filemanager.screen.bottomSheet.copy

/**
 * Posted when the copy sheet closes; exitClick is true after a finished copy/move/extract.
 */
data class BusEventExitCopyBottom(val exitClick: Boolean)
