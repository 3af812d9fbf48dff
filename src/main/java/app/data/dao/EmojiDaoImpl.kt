package app.data.dao

import androidx.annotation.VisibleForTesting
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.config2.MainConfig

@Dao
abstract class EmojiDaoImpl : WidgetStatusDao {
	
	@VisibleForTesting
	@Insert(onConflict = OnConflictStrategy.ABORT)
	abstract fun insertEmoji(emoji: EmojiRegularDetails)
	
	@VisibleForTesting
	@Query("SELECT * FROM EmojiRegularDetails WHERE emojiId_id =:emojiId")
	abstract fun getByEmojiId(emojiId: Int): EmojiRegularDetails?
	
	@VisibleForTesting
	@Delete
	abstract fun delete(emoji: EmojiRegularDetails)
	
	/**
	 * Newest thirty first, since a higher ID means a later insert.
	 */
	@Query("SELECT * FROM EmojiRegularDetails ORDER BY ID DESC LIMIT 30")
	abstract override fun findAll(): List<EmojiRegularDetails>
	
	
	/**
	 * This method tries to get the [EmojiRegularDetails] for the emoji id. If the value exists, then it
	 * is deleted from the EmojiRegularDetails table. The [emojiRegularDetails] is then inserted and the
	 * recent change counter in the preferences is incremented.
	 *
	 * @param emojiRegularDetails The [EmojiRegularDetails] that is to be inserted.
	 */
	@Transaction
	override fun insert(emojiRegularDetails: EmojiRegularDetails) {
		// Deleting before inserting gives a re-added emoji a new, higher ID, which moves it to the
		// front of findAll.
		getByEmojiId(emojiId = emojiRegularDetails.emojiId)?.run {
			// if the value already exists we delete the value
			delete(this)
		}
		// ABORT throws on a duplicate pair, and the throw rolls back the delete above.
		insertEmoji(emoji = emojiRegularDetails)
		
		val preferenceStore = MainConfig.getInstance()
		val theValue = preferenceStore.getInt("emoji_recent_change",0)
		// The counter wraps to 1 instead of overflowing: 2147483646 becomes 2147483647, then 1.
		preferenceStore.putInt(
			"emoji_recent_change",
			if (theValue<=Int.MAX_VALUE-1){
				theValue+1
			}else 1
		)
	}
}
