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
abstract class FontDaoImpl : StickerStatusDao {
    
    @VisibleForTesting
    @Insert(onConflict = OnConflictStrategy.ABORT)
    abstract fun insertFont(fontDetails: RegularDetails)
    
    @VisibleForTesting
    @Query("SELECT * FROM RegularDetails WHERE font_id =:fontId")
    abstract fun getByFontId(fontId: Int): RegularDetails?
    
    @VisibleForTesting
    @Delete
    abstract fun delete(fontDetails: RegularDetails)
    
    /**
     * Newest nine first, since a higher ID means a later insert.
     */
    @Query("SELECT * FROM RegularDetails ORDER BY ID DESC LIMIT 9")
    abstract override fun findAll(): List<RegularDetails>
    
    
    /**
     * This method tries to get the [RegularDetails] for the font id. If the value exists, then it
     * is deleted from the RegularDetails table. The [regularDetails] is then inserted and the
     * recent change counter in the preferences is incremented.
     *
     * @param regularDetails The [RegularDetails] that is to be inserted.
     */
    @Transaction
    override fun insert(regularDetails: RegularDetails) {
        // Deleting before inserting gives a re-added font a new, higher ID, which moves it to the
        // front of findAll.
        getByFontId(fontId = regularDetails.fontId)?.run {
            // if the value already exists we delete the value
            delete(this)
        }
        // ABORT throws on a duplicate pair, and the throw rolls back the delete above.
        insertFont(regularDetails)
        
        val preferenceStore = MainConfig.getInstance()
        val theValue = preferenceStore.getInt("font_recent_change",0)
        // The counter wraps to 1 instead of overflowing: 2147483646 becomes 2147483647, then 1.
        preferenceStore.putInt(
            "font_recent_change",
            if (theValue<=Int.MAX_VALUE-1){
                theValue+1
            }else 1
        )
    }
}
