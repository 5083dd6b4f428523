package com.dorvetor.filemanager.screen.bottomSheet.copy

/**
 * Asks the copy sheet for write access to path; the sheet passes it on as BusEventPermision.
 */
data class BusEventPermisionCopy(val path: String)
