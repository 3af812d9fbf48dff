/*
 * Stores analytics events, plus one upload time, in a SQLite database named AnalyticsDatabase at
 * schema version 1, using Anko's table and query helpers. Each public method is @Synchronized and
 * hands its work to withDatabase, either as an inline block or as a small action object such as
 * LoadEventsAction, DeleteEventsAction or SetUploadTimeAction. The appVersion, channel and
 * globalParam held here are the values InsertEventAction writes onto each new row.
 */
package app.analytics2

import android.database.sqlite.SQLiteDatabase
import app.db.DatabaseHelper
import app.log.DbLogger2
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.db.AUTOINCREMENT
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.SqlOrderDirection
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.createTable
import org.jetbrains.anko.db.select

@Suppress("PrivatePropertyName", "SpellCheckingInspection")
class AnalyticsDatabase(val appVersion: Long, val channel: String): DatabaseHelper("AnalyticsDatabase", 1) {
	var globalParam: String = ""

	companion object {
		const val ZERO: Int = 0
	}

	override fun onCreate(db: SQLiteDatabase?) {
		db?.let {

			val id = INTEGER + PRIMARY_KEY + AUTOINCREMENT

			// Passing true for ifNotExists means a second onCreate against existing tables does
			// not fail.
			it.createTable("analytics", true,
				"id" to id/*INTEGER PRIMARY KEY AUTOINCREMENT*/,
				"event_name" to TEXT,// 事件名称
				"event_time" to INTEGER,// 事件发生时间
				"app_version" to INTEGER,
				"channel" to TEXT,
				"event_global_param" to TEXT,
				"event_custom_param" to TEXT,
			)

			it.createTable("analytics_additional", true,
				"id" to INTEGER + PRIMARY_KEY + AUTOINCREMENT,
				"upload_time" to INTEGER,
			)
		}
	}

	override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
	}

	@Synchronized
	fun getUploadTime(): Long {
		// The LongRef lets the cursor reader hand its value out of the lambda; it stays 0 when the
		// table is empty or the query throws.
		val uploadTime = Ref.LongRef()
		uploadTime.element = 0L
		try {
			withDatabase {
				val query = select("analytics_additional")
				// Descending id order with limit 1 reads only the newest upload_time row.
				query.orderBy("id", SqlOrderDirection.DESC)
				query.limit(1)
				query.withCursor(UploadTimeReader(uploadTime))
			}
		}
		catch (e: Exception) {
			DbLogger2.debug("AnalyticsDatabase", "updateUploadTime:  " + DbLogger2.stackTraceToString(e))
		}
		return uploadTime.element
	}

	@Synchronized
	fun queryAllEvent(): List<DownloadState> {
		val events = ArrayList<DownloadState>()
		// LoadEventsAction appends into this list, so the returned list holds whatever rows it
		// read.
		withDatabase(LoadEventsAction(this, events))
		return events
	}

	@Synchronized
	fun deleteEvent(events: List<DownloadState>) {
		withDatabase(DeleteEventsAction(events))
	}

	@Synchronized
	fun updateUploadTime(uploadTime: Long) {
		withDatabase(SetUploadTimeAction(uploadTime))
	}
}
