/*
 * Reads and writes app settings through two stores. The typed getters and putters use the
 * preferences returned by DefaultPreferences.get, and each returns a fixed default (false, true or
 * 0) unless the caller passes one. The current song is stored separately, as Gson JSON in a
 * private file named "file_manager_cache". Every write uses apply, so the in-memory value changes
 * at once and the disk write happens later.
 */
package com.dorvetor.filemanager.utils

import com.google.gson.Gson
import unnamed.DefaultPreferences
import android.content.Context
import android.content.SharedPreferences
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.screen.media.audio.model.SongModel

object SharedUtil {

    /**
     * This store is created on the first song read or write, so MainApplication.appContext must be
     * set by then. Its keys never mix with those of the DefaultPreferences store.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        MainApplication.appContext.getSharedPreferences("file_manager_cache", Context.MODE_PRIVATE)
    }

    fun getBoolean(key: String?): Boolean {
        return DefaultPreferences.get(MainApplication.appContext).getBoolean(key, false)
    }

    /**
     * This is the same lookup as getBoolean, except that an absent key reads as true instead of
     * false.
     */
    fun getBooleanHigh(key: String?): Boolean {
        return DefaultPreferences.get(MainApplication.appContext).getBoolean(key, true)
    }

    fun getInt(key: String?): Int {
        return DefaultPreferences.get(MainApplication.appContext).getInt(key, 0)
    }

    fun getLong(key: String?): Long {
        return DefaultPreferences.get(MainApplication.appContext).getLong(key, 0)
    }

    fun putBoolean(key: String?, value: Boolean) {
        DefaultPreferences.get(MainApplication.appContext).edit().putBoolean(key, value).apply()
    }

    fun putInt(key: String?, value: Int) {
        DefaultPreferences.get(MainApplication.appContext).edit().putInt(key, value).apply()
    }

    fun putLong(key: String?, value: Long) {
        DefaultPreferences.get(MainApplication.appContext).edit().putLong(key, value).apply()
    }

    fun putString(key: String?, value: String?) {
        DefaultPreferences.get(MainApplication.appContext).edit().putString(key, value).apply()
    }

    fun getString(key: String?, defaultValue: String?): String? {
        return DefaultPreferences.get(MainApplication.appContext).getString(key, defaultValue)
    }

    fun getInt(key: String?, defaultValue: Int): Int {
        return DefaultPreferences.get(MainApplication.appContext).getInt(key, defaultValue)
    }


    fun setCurrentSong(songModel: SongModel) {
        val songStr = Gson().toJson(songModel)
        sharedPreferences.edit().putString("CURRENT_SONG", songStr).apply()
    }

    /**
     * Gson returns null for a null JSON string, so this returns null, without throwing, until
     * setCurrentSong has run once.
     */
    fun getCurrentSong(): SongModel? {
        return Gson().fromJson(
            sharedPreferences.getString("CURRENT_SONG", null),
            SongModel::class.java
        )
    }
}
