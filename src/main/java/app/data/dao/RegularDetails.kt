/*
 * Room row recording a font id with two group strings.
 */
package app.data.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
tableName = "RegularDetails"
)
/**
 * Leaving id at 0 lets Room generate a new, increasing ID on each insert.
 */
data class RegularDetails(
		@ColumnInfo(name = "groupId")
		val groupId: String,
		@ColumnInfo(name = "font_id")
		val fontId: Int,
		@ColumnInfo(name = "font_group_id")
		val fontGroupId: String ,
		@PrimaryKey(autoGenerate=true)
		@ColumnInfo(name = "ID")
		val id: Int = 0,
)
