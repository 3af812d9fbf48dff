/*
 * Wraps a cursor to read the current row's columns by name; getColumnIndexOrThrow makes an unknown
 * column throw IllegalArgumentException.
 */
package app.sqlite

import android.database.Cursor
import android.database.CursorWrapper

/**
 * Reads the current row's columns by name.
 */
class CursorReader(cursor: Cursor) : CursorWrapper(cursor) {

    fun getString(column: String): String? = getString(getColumnIndexOrThrow(column))

    fun getLong(column: String, defaultValue: Long = 0L): Long {
        val index = getColumnIndexOrThrow(column)
        return if (isNull(index)) defaultValue else getLong(index)
    }

    fun getIntOr(column: String): Int? {
        val index = getColumnIndexOrThrow(column)
        // Null marks a NULL cell, so it is told apart from a stored 0.
        return if (isNull(index)) null else getInt(index)
    }
}
