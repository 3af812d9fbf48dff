package app.datastore

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey

import com.syretor.android.framework.SyretorApplication

import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Persists typed values in a Preferences DataStore file named by name under
 * filesDir/datastore/dir; each spName is a SharedPreferences file whose entries are migrated in.
 * Because spName follows defaulted parameters, callers passing it positionally must also give dir
 * and context, or name the argument.
 */
class DataStoreHelper(
    name: String,
    dir: String = "",
    context: Context = SyretorApplication.appContext(),
    vararg spName: String,
) {

    // use a cache map to cache preferences key
    private val keyCache = ConcurrentHashMap<String, Preferences.Key<*>>()
    /**
     * Built once per instance; DataStore allows only one active instance per file in a process, so
     * two helpers with the same dir and name must not both be used.
     */
    private val dataStore: DataStore<Preferences>

    init {
        // One migration per SharedPreferences name; with no spName the list is empty and nothing
        // is migrated.
        val migrations = spName.map { sp ->
            SharedPreferencesMigration(context, sp)
        }
        // The file is created lazily on first access, and reads and writes run in this scope on
        // the IO dispatcher.
        dataStore = PreferenceDataStoreFactory.create(
            produceFile = {
                // optional sub folder of the datastore folder
                File(context.filesDir, "datastore/$dir/$name.preferences_pb")
            },
            migrations = migrations,
            scope = CoroutineScope(Job() + Dispatchers.IO)
        )
    }

    /**
     * Returns the cached key for [key], creating it for the type [T] on first use.
     */
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> getPreferencesKey(key: String): Preferences.Key<T> {
        // Double-checked lookup: the lock-free read serves cached keys, and the re-check inside
        // synchronized makes two racing threads store a single key. The cache is keyed by name
        // only, so a name first requested as Long keeps its Long key even if later asked for as
        // String.
        val preferencesKey = keyCache[key] ?: synchronized(this) {
            keyCache[key] ?: when (T::class) {
                Int::class -> intPreferencesKey(key)
                Float::class -> floatPreferencesKey(key)
                Double::class -> doublePreferencesKey(key)
                Long::class -> longPreferencesKey(key)
                Boolean::class -> booleanPreferencesKey(key)
                String::class -> stringPreferencesKey(key)
                // Only the erased Set class is checked, so any Set type argument maps to a
                // string-set key.
                Set::class -> stringSetPreferencesKey(key)
                else -> throw IllegalStateException("Type not supported: ${T::class}")
            }.also { keyCache[key] = it }
        }
        // Unchecked because T is erased in the cache; correctness rests on the when branch chosen
        // at first use.
        return preferencesKey as Preferences.Key<T>
    }

    suspend fun setLong(key: String, value: Long): Preferences {
        return writeValue(getPreferencesKey<Long>(key), value)
    }

    suspend fun setString(key: String, value: String): Preferences {
        return writeValue(getPreferencesKey<String>(key), value)
    }

    suspend fun setInt(key: String, value: Int): Preferences {
        return writeValue(getPreferencesKey<Int>(key), value)
    }

    /**
     * edit runs as an atomic read-modify-write and returns the preferences snapshot after the
     * change.
     */
    suspend fun <T> writeValue(key: Preferences.Key<T>, value: T): Preferences {
        return dataStore.edit { mutablePreferences -> mutablePreferences[key] = value }
    }

    suspend fun getLong(key: String, defaultValue: Long): Long {
        val longPreferencesKey = getPreferencesKey<Long>(key)
        return readValue(longPreferencesKey, defaultValue)
    }

    suspend fun getString(key: String, defaultValue: String = ""): String {
        return readValue(getPreferencesKey<String>(key), defaultValue)
    }

    /**
     * Reads the current value of key, or defaultValue when it is not set
     */
    suspend fun <T> readValue(key: Preferences.Key<T>, defaultValue: T): T {
        // An IOException while reading the file becomes empty preferences, so the default is
        // returned; other errors still propagate. first() takes the current snapshot and stops
        // collecting.
        return dataStore.data.catch {
            if (it is IOException) {
                emit(emptyPreferences())
            } else {
                throw it
            }
        }.map { preferences ->
            preferences[key] ?: defaultValue
        }.first()
    }
}
