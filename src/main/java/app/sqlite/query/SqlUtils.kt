/*
 * Wraps Anko's delete, which returns the number of rows removed, and transaction, which runs the
 * block inside one database transaction.
 */
package app.sqlite.query

import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.transaction

object SqlUtils {

    fun delete(database: SQLiteDatabase, table: String, whereClause: String): Int = database.delete(table, whereClause)

    fun transaction(database: SQLiteDatabase, block: (SQLiteDatabase) -> Unit) = database.transaction(block)
}
