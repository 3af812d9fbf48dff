/*
 * Room row recording a decoration id with its group.
 */
package app.data.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
tableName = "DecorationRegularDetails"
)
/**
 * An id of 0 makes Room assign a new, higher ID on each insert.
 */
data class DecorationRegularDetails(
		@ColumnInfo(name = "decoration_id")
		val decorationId: Int,
		@ColumnInfo(name = "decoration_group_id")
		val decorationGroupId: String,
		@PrimaryKey(autoGenerate=true)
		@ColumnInfo(name = "ID")
		val id: Int = 0,
)
