/*
 * Startup maintenance for the log database, run while holding the LogDatabase monitor. It first
 * clears logger_tmp. When limit is positive, it trims each type in logger down to limit rows
 * inside a transaction, replaces the info table's contents with current device info, and vacuums
 * the file. Failures are logged through DbLogger2 instead of being thrown.
 */
package app.log

import com.syretor.android.framework.utils.DeviceUtils
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.transaction

class InitLogDbTask(private val limit: Int) : Runnable {
    override fun run() {
        // This is the same monitor that LogDatabase.invoke and deleteTmpLog take, and it is
        // re-entrant, so those nested calls do not block.
        synchronized(LogDatabase) {
            LogDatabase.deleteTmpLog("")
            // A non-positive limit returns from the whole block, which skips the info rewrite and
            // the VACUUM as well as the trimming.
            if (limit <= 0) {
                return@synchronized
            }

            try {
                LogDatabase { database ->
                    database.transaction {
                        val typeHashZ = mutableMapOf<String, Int>()
                        //query
                        val projection = arrayOf("type", "count(*) as count")
                        database.select("logger", *projection).run {
                            groupBy("type")
                            withCursor {
                                while (moveToNext()) {
                                    val type = getString("type") ?: continue
                                    // A missing count becomes -1, which never exceeds a positive
                                    // limit, so that type is left untouched.
                                    val count = getIntOr("count") ?: -1
                                    typeHashZ[type] = count
                                }
                            }
                        }

                        val needChangedType = mutableMapOf<String, Int>()
                        typeHashZ.entries.forEach { (type, count) ->
                            if (count > limit) {
                                needChangedType[type] = count
                            }
                        }

                        needChangedType.entries.forEach { (type, count) ->
                            val sub = count - limit
                            // The sub-th row of the type, at offset sub-1, is picked as the
                            // cutoff. For example, count 120 and limit 100 give sub 20 and offset
                            // 19, so deleting ids up to that row's id removes 20 rows, provided
                            // rows come back in id order.
                            database.select("logger").run {
                                whereSimple("type=?", type)
                                limit(sub - 1, 1)
                                withCursor {
                                    if (moveToNext()) {
                                        val id = getLong("id", 0L)
                                        val deleteSelection =
                                            "id<=" + id + " AND type=?"
                                        database.delete("logger", deleteSelection, arrayOf(type))
                                    }
                                }
                            }

                        }

                    }
                    database.delete("info", "")
                    database.insert(
                        "info",
                        "info" to DeviceUtils.getDeviceInfo()
                    )
                    // SQLite refuses VACUUM inside a transaction, so it runs only after the
                    // transaction block has finished.
                    database.execSQL("VACUUM")
                }
            } catch (e: Exception) {
                DbLogger2.errorTagged("LogDatabase", "init() fail: " + DbLogger2.stackTraceToString(e))
            }

        }
    }
}
