/*
 * Reads and writes single values in one private SharedPreferences file, opened by name from the
 * application context; reads fall back to a default when a key is absent.
 */
package common.core.android.util.prefs

import android.content.Context
import android.content.SharedPreferences
import com.syretor.android.framework.SyretorApplication

/**
 * A named SharedPreferences file with typed reads and writes.
 */
open class PreferenceStore(name: String) {

    val preferences: SharedPreferences =
        SyretorApplication.appContext().getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getLong(key: String, defaultValue: Long = 0L): Long = preferences.getLong(key, defaultValue)

    fun getInt(key: String, defaultValue: Int = 0): Int = preferences.getInt(key, defaultValue)

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = preferences.getBoolean(key, defaultValue)

    /**
     * A null stored string also yields defaultValue, so the result is never null.
     */
    fun getString(key: String, defaultValue: String = ""): String = preferences.getString(key, defaultValue) ?: defaultValue

    /**
     * apply updates memory at once and writes to disk in the background, so a following read
     * already sees the value.
     */
    fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()
}
