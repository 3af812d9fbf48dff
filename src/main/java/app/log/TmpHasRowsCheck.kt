/*
 * Cursor predicate that is true when the query produced at least one row.
 */
package app.log

import android.database.Cursor

object TmpHasRowsCheck : (Cursor) -> Boolean {
    override fun invoke(cursor: Cursor): Boolean {
        return cursor.count > 0
    }
}
