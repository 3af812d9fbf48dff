/*
 * Function object that returns a cursor's row count.
 */
package app.log

import android.database.Cursor

object CursorCount : (Cursor) -> Int {
    override fun invoke(c: Cursor): Int {
        return c.count
    }
}
