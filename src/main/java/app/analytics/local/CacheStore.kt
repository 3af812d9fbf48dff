/*
 * Tracks accesses per key through storage that subclasses supply. touch calls find, then either
 * inserts a fresh entry with count 1 or refreshes the time and bumps the count before calling
 * update; @Synchronized keeps that read-then-write from interleaving on one instance.
 */
package app.analytics.local

import app.util2.DateFormatter
import java.util.TimeZone

abstract class CacheStore {

    // Stores the access time (GMT+8) for the key and counts how often it was touched
    @Synchronized
    open fun touch(key: String) {
        var entry = find(key)

        val tzChina = TimeZone.getTimeZone("GMT+8:00")

        if (entry == null) {
            entry = CacheEntry(DateFormatter.formatDate(System.currentTimeMillis(),
                    timeZone = tzChina), key, 1)
            insert(entry)
        } else {
            entry.time = DateFormatter.formatDate(System.currentTimeMillis(),
                    timeZone = tzChina)
            ++entry.count
            update(entry)
        }
    }

    abstract fun insert(entry: CacheEntry)

    abstract fun find(key: String): CacheEntry?

    abstract fun update(entry: CacheEntry)
}
