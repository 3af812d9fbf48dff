/*
 * Inserts one DownloadState as an analytics row, stamped with the current time and the database's
 * appVersion, channel and globalParam, with errorMessage stored as the custom param.
 */
package app.analytics2

import android.database.sqlite.SQLiteDatabase
import common.util.DisplayUtils
import org.jetbrains.anko.db.insert

class InsertEventAction(
	private val analytics: AnalyticsDatabase,
	private val event: DownloadState,
): (SQLiteDatabase) -> Any {

	override fun invoke(db: SQLiteDatabase): Any {
		if (db.insert("analytics"/* = "analytics" */,
				"event_name" to event.name,// 事件名称
				"event_time" to System.currentTimeMillis(),
				"app_version" to analytics.appVersion,
				"channel" to analytics.channel,
				"event_global_param" to analytics.globalParam,
				"event_custom_param" to event.errorMessage,
			) < 0L) {
			// A negative row id means the insert failed, so the failure is raised with the event's
			// display string.
			throw Exception("insert fail(${DisplayUtils.toDisplayString(event)})")
		}
		return true
	}
}
