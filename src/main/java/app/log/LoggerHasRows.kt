/*
 * Reports whether the logger table holds any row by applying HasRowsCheck to a select of the whole
 * table.
 */
package app.log

import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.select

object LoggerHasRows : (SQLiteDatabase) -> Boolean {
    override fun invoke(database: SQLiteDatabase): Boolean {
        return database.select("logger").exec(HasRowsCheck)
    }
}
