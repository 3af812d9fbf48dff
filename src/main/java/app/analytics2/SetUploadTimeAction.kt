/*
 * Keeps the upload time in analytics_additional inside one transaction: a non-empty table has its
 * rows overwritten, and an empty one gets a new row.
 */
package app.analytics2

import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.transaction
import org.jetbrains.anko.db.update

class SetUploadTimeAction(private val uploadTime: Long): (SQLiteDatabase) -> Boolean {

	override fun invoke(_db: SQLiteDatabase): Boolean {
		_db.transaction {
			select("analytics_additional").exec {
				if (count/*记录数*/ > 0) {
					// The update has no where clause, so every existing row gets the new
					// upload_time.
					update("analytics_additional"/* = "analytics_additional" */,
						"upload_time" to uploadTime,
					).exec()
				} else {
					insert("analytics_additional",
						"upload_time" to uploadTime,
					)
				}
			}
		}
		return true
	}
}
