package app.sqlite.query

import android.database.Cursor

abstract class QueryBuilder(val table: String) {

    var limit: String? = null

    /**
     * The selection is only sent when this flag is true.
     */
    var hasSelection = false
    var selection: String? = null

    val columns = arrayListOf<String>()
    val groupBy = arrayListOf<String>()
    val orderBy = arrayListOf<String>()

    abstract fun query(
        distinct: Boolean,
        table: String,
        columns: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        groupBy: String?,
        having: String?,
        orderBy: String?,
        limit: String?
    ): Cursor

    /**
     * The cursor is closed when function returns or throws, so it must not be kept beyond
     * function.
     */
    inline fun <T> withCursor(crossinline function: Cursor.() -> T): T {
        return query(
            distinct = false,
            table = table,
            columns = columns.toTypedArray(),
            selection = if (hasSelection) selection else null,
            selectionArgs = null,
            groupBy = groupBy.joinToString(", "),
            having = null,
            orderBy = orderBy.joinToString(", "),
            limit = limit
        ).use(function)
    }
}
