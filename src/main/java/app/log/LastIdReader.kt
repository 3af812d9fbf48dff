/*
 * Reads the id column of a result's last row.
 */
package app.log

import app.sqlite.CursorReader

object LastIdReader : (CursorReader) -> Long {
    override fun invoke(reader: CursorReader): Long {
        reader.moveToLast()
        return reader.getLong("id")
    }
}
