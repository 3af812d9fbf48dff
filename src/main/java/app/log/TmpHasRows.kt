/*
 * Reports whether logger_tmp holds any row by applying TmpHasRowsCheck to a select of the whole
 * table.
 */
package app.log

import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.select

object TmpHasRows : (SQLiteDatabase) -> Boolean {
    override fun invoke(database: SQLiteDatabase): Boolean {
        return database.select("logger_tmp").exec(TmpHasRowsCheck)
    }
}
