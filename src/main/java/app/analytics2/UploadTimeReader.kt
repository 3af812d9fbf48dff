/*
 * Copies upload_time from the cursor's first row into the shared ref and leaves the ref unchanged
 * when there is no row.
 */
package app.analytics2

import app.sqlite.CursorReader
import kotlin.jvm.internal.Ref

internal class UploadTimeReader(
  private val uploadTime: Ref.LongRef
) : (CursorReader) -> Unit {
  override fun invoke(cursor: CursorReader) {
    if (cursor.moveToNext()) {
      uploadTime.element = cursor.getLong("upload_time")
    }
  }
}
