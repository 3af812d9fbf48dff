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
abstract class DecorationDaoImpl : ThemeStatusDao {

@VisibleForTesting
@Insert(onConflict = OnConflictStrategy.ABORT)
abstract fun insertDecoration(decoration: DecorationRegularDetails)

@VisibleForTesting
@Query("SELECT * FROM DecorationRegularDetails WHERE decoration_id =:decorationId")
abstract fun getByDecorationId(decorationId: Int): DecorationRegularDetails?

@VisibleForTesting
@Delete
abstract fun delete(decoration: DecorationRegularDetails)

/**
 * Newest ten first, since a higher ID means a later insert.
 */
@Query("SELECT * FROM DecorationRegularDetails ORDER BY ID DESC LIMIT 10")
abstract override fun findAll(): List<DecorationRegularDetails>


/**
 * This method tries to get the [DecorationRegularDetails] for the decoration id. If the value exists, then it
 * is deleted from the DecorationRegularDetails table. The [decorationRegularDetails] is then inserted and the
 * recent change counter in the preferences is incremented.
 *
 * @param decorationRegularDetails The [DecorationRegularDetails] that is to be inserted.
 */
@Transaction
override fun insert(decorationRegularDetails: DecorationRegularDetails){
	// Deleting before inserting gives a re-added decoration a new, higher ID, which moves it to
	// the front of findAll.
	getByDecorationId(decorationId = decorationRegularDetails.decorationId)?.run {
		// if the value already exists we delete the value
		delete(this)
	}
	// ABORT throws on a duplicate pair, and the throw rolls back the delete above.
	insertDecoration(decoration = decorationRegularDetails)

	val preferenceStore = MainConfig.getInstance()
	val theValue = preferenceStore.getInt("deco_recent_change",0)
	// The counter wraps to 1 instead of overflowing: 2147483646 becomes 2147483647, then 1.
	preferenceStore.putInt(
		"deco_recent_change",
		if (theValue<=Int.MAX_VALUE-1){
			theValue+1
		}else 1
	)

}
}
