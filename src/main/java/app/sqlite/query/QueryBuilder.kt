/*
 * Collects the parts of one SQL query through chained calls (columns, where clause, grouping,
 * ordering, limit) and then hands them all to the abstract query method. It then reads the
 * returned cursor through a CursorReader. Each builder call changes this instance and returns it,
 * so calls may come in any order before withCursor or exec. The subclass decides how query reaches
 * a database.
 */
package app.sqlite.query

import android.database.Cursor
import app.sqlite.CursorReader
import org.jetbrains.anko.db.SqlOrderDirection

abstract class QueryBuilder(val table: String) {

    var limit: String? = null

    var hasSelection = false
    var selection: String? = null
    var selectionArgs: Array<out String>? = null

    /**
     * When no columns are added, an empty array is passed, not null.
     */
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

    inline fun <T> withCursor(crossinline function: CursorReader.() -> T): T {
        // The selection and its arguments are passed only after whereSimple has run. An empty
        // groupBy or orderBy list becomes an empty string rather than null. use closes the cursor
        // even if the reader lambda throws.
        return query(
            distinct = false,
            table = table,
            columns = columns.toTypedArray(),
            selection = if (hasSelection) selection else null,
            selectionArgs = if (hasSelection) selectionArgs else null,
            groupBy = groupBy.joinToString(", "),
            having = null,
            orderBy = orderBy.joinToString(", "),
            limit = limit
        ).use { CursorReader(it).function() }
    }

    fun <T> exec(function: CursorReader.() -> T): T = withCursor(function)

    fun whereSimple(select: String, vararg args: String): QueryBuilder {
        hasSelection = true
        selection = select
        // A second call replaces the earlier selection and arguments; it does not combine them.
        selectionArgs = args
        return this
    }

    fun limit(count: Int): QueryBuilder {
        limit = count.toString()
        return this
    }

    fun limit(offset: Int, count: Int): QueryBuilder {
        // For example, limit(20, 10) stores "20, 10", which SQLite reads as offset 20, count 10.
        limit = "$offset, $count"
        return this
    }

    fun groupBy(vararg columns: String): QueryBuilder {
        groupBy.addAll(columns)
        return this
    }

    fun orderBy(column: String, direction: SqlOrderDirection = SqlOrderDirection.ASC): QueryBuilder {
        // For example, orderBy("name", SqlOrderDirection.DESC) appends "name DESC"; later calls
        // add lower-priority sort keys.
        orderBy.add("$column $direction")
        return this
    }
}
