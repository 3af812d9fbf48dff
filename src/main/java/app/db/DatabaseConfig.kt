package app.db

import android.content.Context

/**
 * Where a DatabaseHelper keeps its file: the context's default database directory, or [dir] when set.
 */
class DatabaseConfig(val context: Context) {
    var dir: String = ""
}
