package app.db

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.syretor.android.framework.SyretorApplication
import java.io.File

/**
 * SQLiteOpenHelper whose file lives in the configured directory.
 */
abstract class DatabaseHelper(
    name: String,
    version: Int,
    config: DatabaseConfig = DatabaseConfig(SyretorApplication.appContext())
) : SQLiteOpenHelper(
    config.context,
    if (config.dir.isEmpty()) name else File(config.dir, name).absolutePath,
    null,
    version
) {

    /**
     * Runs [block] on the writable database, one block at a time per helper.
     */
    @Synchronized
    fun <T> withDatabase(block: SQLiteDatabase.() -> T): T = writableDatabase.block()
}
