/*
 * Reads every analytics row into a new DownloadState and appends it to the caller's list, so
 * repeated calls on one list add duplicates.
 */
package app.analytics2

import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.select

class LoadEventsAction(
	private val analytics: AnalyticsDatabase,
	private val events: MutableList<DownloadState>,
): (SQLiteDatabase) -> Any {

	override fun invoke(_db: SQLiteDatabase): Any {
		_db.select("analytics").withCursor {
			while (moveToNext()) {
				events += DownloadState().apply {
					id = getLong("id"/* = "id" */)
					name = getString("event_name"/* = "event_name" */) ?: ""
					startTime = getLong("event_time"/* = "event_time" */)
					// The row's fields are reused: app_version goes into totalBytes, channel into
					// path and the global param into url, and null text becomes empty.
					totalBytes = getLong("app_version"/* = "app_version" */)
					path = getString("channel"/* = "channel" */) ?: ""
					url = getString("event_global_param"/* = "event_global_param" */) ?: ""
					errorMessage = getString("event_custom_param"/* = "event_custom_param" */) ?: ""
				}
			}
		}
		return Unit
	}
}
