package app.data.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Uniqueness covers only the pair of groupId and font_group_id; font_id is not part of it.
 */
@Entity(
tableName = "RegularDetails",
indices = [Index(value = ["groupId", "font_group_id"]
		,unique = true
		,name = "index_RegularDetails_groupId_font_id_font_group_id")]
)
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
