/*
 * Holds app-wide constants: file paths built from the external storage root, string keys, integer
 * type codes, and size and time limits. The paths are computed once, when Constant is first
 * accessed, from Environment.getExternalStorageDirectory().
 */
package com.dorvetor.filemanager.utils

import android.os.Environment

object Constant {
    val SDPath = Environment.getExternalStorageDirectory().absolutePath
    // path safe
    val dataPath = "$SDPath/storageData/.data/"
    val dataSafe = "$SDPath/storageData/.safeDoNotDelete"
    // path unzip / zip
    val zipPath = "$SDPath/Jdoe/zip/"
    val unzipPath = "$SDPath/Jdoe/unzip/"
    // path backup apps
    val backupFolder = "$SDPath/BACKUP"
    val backupApps = "$SDPath/BACKUP/App"

    /**
     * The two Download entries differ only by the trailing slash. Append a file name only to
     * downloadFolder.
     */
    val downloadFolder = "$SDPath/Download/"
    val downloadFolderHide = "$SDPath/Download"

    val DCMIFolderHide = "$SDPath/DCIM"

    val documentFolderHide = "$SDPath/Documents"

    // path junk files (system)
    val fileJunkOther = "recorder_cache"
    val fileJunkSystem = "wifi_config.logx"
    val fileJunkAds1 = "taobao_config"
    val fileJunkAds2 = "ali_ads"

    /**
     * For example, this joins to "<SDPath>/storageData/.data/recorder_cache".
     */
    val pathJunkOther = "$dataPath$fileJunkOther"
    val pathJunkSystem = "$dataPath$fileJunkSystem"
    val pathJunkAds1 = "$dataPath$fileJunkAds1"
    val pathJunkAds2 = "$dataPath$fileJunkAds2"
    //Constant tu video player

    const val KEY_VIDEO_PATH = "key_video_path"
    const val KEY_VIDEO_POSITION = "key_video_position"

    const val KEY_FOLDER_VIDEO = "key_video_folder"

    //Constant tu audio player
    const val KEY_POS_AUDIO = "key_pos_audio"
    const val KEY_FOLDER_AUDIO = "key_audio_folder"

    const val KEY_FOLDER_PHOTO = "key_folder_photo"
    const val KEY_PHOTO = "key_photo"
    const val KEY_PHOTO_POSITION = "key_photo_position"


    // size limits in bytes
    const val SIZE_NORMAL_50: Int = 50 * 1024 * 1024
    const val SIZE_LARGE_100: Int = 100 * 1024 * 1024

    const val KEY_BUNDLE = "key_bundle"

    // 48 hours in milliseconds
    const val TIME_48_HOUR = (1000 * 60 * 60 * 48)

    const val TYPE_ALL = 0
    const val TYPE_DETAIL = 5

    /**
     * GRID is 1 and LINEAR is 0, so a stored 0 means the linear layout.
     */
    const val GRID_LAYOUT_MANAGER = 1
    const val LINEAR_LAYOUT_MANAGER = 0

    //coppy
    const val TYPE_MOVE = 0
    const val TYPE_COPY = 1
    const val TYPE_SHARE = 2
    const val TYPE_DELETE = 3
    const val TYPE_RENAME = 4

    //rate
    const val LAST_TIME_RATE = "LAST_TIME_RATE"

    const val KEY_COUNT_RATE = "KEY_COUNT_RATE"
    const val THRESHOLD_MILLIS: Long = 800
    const val TYPE_ALBUM = 1
    const val PREFERENCE_URI = "URI"
    const val KEY_SHORTCUT = "key_shortcut"
    const val KEY_SHORTCUT_TYPE = "key_shortcut_type"
    const val KEY_SHORTCUT_TYPE_IMAGE = "key_shortcut_type_image"
    const val KEY_SHORTCUT_TYPE_VIDEO = "key_shortcut_type_video"
    const val KEY_SHORTCUT_TYPE_AUDIO = "key_shortcut_type_audio"
    const val KEY_SHORTCUT_TYPE_ZIP = "key_shortcut_type_zip"
    const val KEY_SHORTCUT_TYPE_APK = "key_shortcut_type_apk"
    const val KEY_SHORTCUT_TYPE_FOLDER = "key_shortcut_type_folder"
    const val TYPE_LAYOUT_PHOTO = "type_layout_photo"
    const val TYPE_LAYOUT_VIDEO = "type_layout_video"
    const val TYPE_LAYOUT = "type_layout"
    const val IS_RELOAD_LIST_APP = "is_reload_list_app"
    const val IS_RATE_APP = "IS_RATE_APP"
    const val SHOW_FIRST_RATE = "show_first_rate"

    //music
    const val CURRENT_SONG = "CURRENT_SONG"
    /**
     * Unlike the action codes, these music codes are not all distinct: TYPE_MUSIC_NEXT and
     * TYPE_MUSIC_NEXT_PREVIOUS both equal 2.
     */
    const val TYPE_MUSIC_PREVIOUS = 0
    const val TYPE_MUSIC_PLAY = 1
    const val TYPE_MUSIC_NEXT = 2
    const val TYPE_MUSIC_NEXT_PREVIOUS = 2
    const val TYPE_MUSIC_EXIT = 3
    const val TYPE_MUSIC_UPDATE_SEEKBAR = 4
    const val TYPE_MUSIC_UPDATE_AUDIO_FOCUS = 5
    const val TYPE_MUSIC_RESUME_NOW_PLAYING = 6
    const val CURRENT_POS_AUDIO = "CURRENT_POS_AUDIO_X"
    const val IS_REPEAT = "is_repeat"
    const val IS_OTHER = "IS_OTHER"
    const val TYPE_AUDIO_REPEAT = "TYPE_AUDIO_REPEAT"
    /**
     * The repeat modes run from 0 to 2, with 0 meaning no repeat.
     */
    const val AUDIO_NONE_REPEAT = 0
    const val AUDIO_ONCE_REPEAT = 1
    const val AUDIO_ALL_REPEAT = 2
}
