/*
 * Connects QueryBuilder to an Android SQLiteDatabase by sending every piece that withCursor
 * assembles straight to SQLiteDatabase.query. The cursor it returns is read and closed by the
 * builder.
 */
package app.sqlite.query

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/**
 * The table name goes to QueryBuilder, which passes it back through query's table parameter.
 */
class SqliteQuery(val database: SQLiteDatabase, table: String)
    : QueryBuilder(table) {

    /**
     * having is always passed to the database as null.
     */
    override fun query(
        distinct: Boolean,
        table: String,
        columns: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        groupBy: String?,
        having: String?,
        orderBy: String?,
        limit: String?
    ): Cursor = database.query(
        distinct,
        table,
        columns,
        selection,
        selectionArgs,
        groupBy,
        null,
        orderBy,
        limit
    )
}
