/*
 * Deletes the given events' rows inside a single transaction by running DeleteEventRowsAction.
 */
package app.analytics2

import android.database.sqlite.SQLiteDatabase
import app.sqlite.query.SqlUtils

internal class DeleteEventsAction(
  val events: List<DownloadState>
) : (SQLiteDatabase) -> Unit {
  override fun invoke(database: SQLiteDatabase) {
    SqlUtils.transaction(database, DeleteEventRowsAction(this))
  }
}
