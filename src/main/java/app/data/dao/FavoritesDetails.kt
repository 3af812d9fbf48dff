package app.data.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Queries must use the column names favorite_name and ID, not the property names.
 */
@Entity(tableName = "FavoritesDetails")
data class FavoritesDetails(
		@ColumnInfo(name = "favorite_name")
		val favoriteName: String,
		@PrimaryKey(autoGenerate = true)
		@ColumnInfo(name = "ID")
		val favoriteId: Int = 0,
)
