// Stand-in for the parts of Anko SQLite (org.jetbrains.anko.db) that the app calls; Anko is not served.
// Selects run through the project's own query builder, app.sqlite.query.SqliteQuery.
package org.jetbrains.anko.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.sqlite.query.SqliteQuery

class SqlType(val definition: String) {
    operator fun plus(modifier: SqlType) = SqlType("$definition ${modifier.definition}")
}

val INTEGER = SqlType("INTEGER")
val TEXT = SqlType("TEXT")
val PRIMARY_KEY = SqlType("PRIMARY KEY")
val AUTOINCREMENT = SqlType("AUTOINCREMENT")

enum class SqlOrderDirection { ASC, DESC }

fun SQLiteDatabase.select(tableName: String, vararg columns: String): SqliteQuery =
    SqliteQuery(this, tableName).also { it.columns.addAll(columns) }

fun SQLiteDatabase.insert(tableName: String, vararg values: Pair<String, Any?>): Long =
    insert(tableName, null, values.toContentValues())

fun SQLiteDatabase.update(tableName: String, vararg values: Pair<String, Any?>) = UpdateQuery(this, tableName, values)

class UpdateQuery(private val db: SQLiteDatabase, private val tableName: String, private val values: Array<out Pair<String, Any?>>) {
    fun exec(): Int = db.update(tableName, values.toContentValues(), null, null)
}

fun SQLiteDatabase.delete(tableName: String, whereClause: String = ""): Int =
    delete(tableName, whereClause.ifEmpty { null }, null)

fun <T> SQLiteDatabase.transaction(code: SQLiteDatabase.() -> T) {
    beginTransaction()
    try {
        code()
        setTransactionSuccessful()
    } finally {
        endTransaction()
    }
}

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean = false, vararg columns: Pair<String, SqlType>) {
    val ifNotExistsText = if (ifNotExists) "IF NOT EXISTS " else ""
    execSQL(columns.joinToString(", ", "CREATE TABLE $ifNotExistsText`$tableName`(", ");") { (name, type) ->
        "$name ${type.definition}"
    })
}

fun SQLiteDatabase.dropTable(tableName: String, ifExists: Boolean = false) {
    execSQL("DROP TABLE ${if (ifExists) "IF EXISTS " else ""}`$tableName`;")
}

private fun Array<out Pair<String, Any?>>.toContentValues() = ContentValues().also { values ->
    for ((key, value) in this) {
        // A value of any other type is stored as its toString() text in this stub, unlike Anko,
        // which throws IllegalArgumentException for an unsupported type.
        when (value) {
            null -> values.putNull(key)
            is Boolean -> values.put(key, value)
            is Byte -> values.put(key, value)
            is ByteArray -> values.put(key, value)
            is Double -> values.put(key, value)
            is Float -> values.put(key, value)
            is Int -> values.put(key, value)
            is Long -> values.put(key, value)
            is Short -> values.put(key, value)
            else -> values.put(key, value.toString())
        }
    }
}
