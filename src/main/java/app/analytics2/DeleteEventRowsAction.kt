package app.analytics2

import android.database.sqlite.SQLiteDatabase
import app.sqlite.query.SqlUtils

internal class DeleteEventRowsAction(
  private val action: DeleteEventsAction
) : (SQLiteDatabase) -> Unit {
  override fun invoke(database: SQLiteDatabase) {
    // One delete per event, matched on id in the analytics table.
    for (event in action.events) {
      // Events without a stored row have a negative id
      if (event.id >= 0L) {
        // The id is a Long, so the where clause gets only a number.
        SqlUtils.delete(database, "analytics", "id=" + event.id)
      }
    }
  }
}
