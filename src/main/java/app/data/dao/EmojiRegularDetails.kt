/*
 * Room row recording an emoji id with its group id.
 */
package app.data.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
tableName = "EmojiRegularDetails"
)
/**
 * The default id of 0 lets Room generate the key on insert.
 */
data class EmojiRegularDetails(
		@ColumnInfo(name = "emojiId_id")
		val emojiId: Int,
		@ColumnInfo(name = "emojiId_group_id")
		val emojiGroupId: String ,
		@PrimaryKey(autoGenerate=true)
		@ColumnInfo(name = "ID")
		val id: Int = 0,
)
