/*
 * Bundles settings, scan and cache timestamps, and several item lists into one data object whose
 * defaults make a no-argument instance usable at once.
 */
package com.dorvetor.filemanager.model

import com.dorvetor.filemanager.utils.Constant
import unnamed.FileHelpers

/**
 * The listPin default holds three FileInfo entries, one per hidden folder path in Constant, each
 * named with FileHelpers.getFileName of that path; because copy() on a data class is shallow, a
 * copied ManagerModel shares these ArrayList instances and the PassInfo object with the original.
 */
data class ManagerModel(
    var largeFile: Int = 50,
    var hideFileShow: Boolean = true,
    val listFavourite: ArrayList<ApkDocItem> = arrayListOf(),
    val modeScreen: ScreenMode = ScreenMode(),
    var lastTimeScan: Long = 0,
    var lastTimeCacheApp: Long = 0,
    var listCleanCacheApp: ArrayList<String> = arrayListOf(),
    var listCache: ArrayList<ApkDocItemCache> = arrayListOf(),
    val listHidden: ArrayList<ApkDocItem> = arrayListOf(),
    val listPin: ArrayList<FileInfo> = arrayListOf(
        FileInfo(FileHelpers.getFileName(Constant.downloadFolderHide), Constant.downloadFolderHide, true, null, 0, 0L, null, 0L, false, true),
        FileInfo(FileHelpers.getFileName(Constant.DCMIFolderHide), Constant.DCMIFolderHide, true, null, 0, 0L, null, 0L, false, true),
        FileInfo(FileHelpers.getFileName(Constant.documentFolderHide), Constant.documentFolderHide, true, null, 0, 0L, null, 0L, false, true),
    ),
    var safeFunction: PassInfo = PassInfo()
)
