package app.data.dao

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey

/**
 * Queries must use the column names favorite_name and fav_id, not the property names.
 */
data class FavoritesDetails(
		@ColumnInfo(name = "favorite_name")
		val favoriteName: String,
		@PrimaryKey
		@ColumnInfo(name = "fav_id")
		val id: Int = 0,
)
