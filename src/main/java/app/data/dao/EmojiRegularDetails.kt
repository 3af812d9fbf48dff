package app.data.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
tableName = "EmojiRegularDetails",
indices = [Index(value = ["emojiId_id", "emojiId_group_id"]
		,unique = true
		,name = "index_EmojiRegularDetails_regular_all_id_emojiId _id_emojiId _group_id")]
)
data class EmojiRegularDetails(
		@ColumnInfo(name = "emojiId_id")
		val emojiId: Int,
		@ColumnInfo(name = "emojiId_group_id")
		val emojiGroupId: String ,
		@PrimaryKey(autoGenerate=true)
		@ColumnInfo(name = "ID")
		val id: Int = 0,
)
