package app.data.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
tableName = "DecorationRegularDetails",
indices = [Index(value = ["decoration_id", "decoration_group_id"]
		,unique = true
		,name = "index_decoration_upload_all_id_decoration_id_decoration_group_id")]
)
data class DecorationRegularDetails(
		@ColumnInfo(name = "decoration_id")
		val decorationId: Int,
		@ColumnInfo(name = "decoration_group_id")
		val decorationGroupId: String,
		@PrimaryKey(autoGenerate=true)
		@ColumnInfo(name = "ID")
		val id: Int = 0,
)
