package com.dorvetor.filemanager.utils

import com.google.gson.Gson
import androidx.preference.PreferenceManager
import android.content.Context
import android.content.SharedPreferences
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.screen.media.audio.model.SongModel

object SharedUtil {

    /**
     * Kept in its own "file_manager_cache" file, apart from DefaultPreferences. Lazy, so the app
     * context is only fetched on first use.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        MainApplication.getAppContext().getSharedPreferences("file_manager_cache", Context.MODE_PRIVATE)
    }

    fun getBoolean(key: String?): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext()).getBoolean(key, false)
    }

    /**
     * Unlike getBoolean, a missing key reads as true here.
     */
    fun getBooleanHigh(key: String?): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext()).getBoolean(key, true)
    }

    fun getInt(key: String?): Int {
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext()).getInt(key, 0)
    }

    fun getLong(key: String?): Long {
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext()).getLong(key, 0)
    }

    fun putBoolean(key: String?, value: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext()).edit().putBoolean(key, value).apply()
    }

    fun putInt(key: String?, value: Int) {
        PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext()).edit().putInt(key, value).apply()
    }

    fun putLong(key: String?, value: Long) {
        PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext()).edit().putLong(key, value).apply()
    }

    fun putString(key: String?, value: String?) {
        PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext()).edit().putString(key, value).apply()
    }

    fun getString(key: String?, defaultValue: String?): String? {
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext()).getString(key, defaultValue)
    }

    fun getInt(key: String?, defaultValue: Int): Int {
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext()).getInt(key, defaultValue)
    }


    /**
     * Stored as JSON, so fields of SongModel that Gson cannot serialize are not kept.
     */
    fun setCurrentSong(songModel: SongModel) {
        val songStr = Gson().toJson(songModel)
        sharedPreferences.edit().putString("CURRENT_SONG", songStr).apply()
    }

    /**
     * Must use the same file and "CURRENT_SONG" key as setCurrentSong. With nothing saved, null is
     * what gets passed to fromJson.
     */
    fun getCurrentSong(): SongModel? {
        return Gson().fromJson(
            sharedPreferences.getString("CURRENT_SONG", null),
            SongModel::class.java
        )
    }
}
