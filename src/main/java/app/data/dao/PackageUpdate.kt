package app.data.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
	tableName = "Font_Status"
)
/**
 * Primary key packageId is stored in column ID; packageName and expiredTime (the unlock expiry in
 * milliseconds, 0 while the unlock waits on the package) complete the row.
 */
class PackageUpdate (
	@PrimaryKey
	@ColumnInfo(name = "ID")
	val packageId: Int,
	@ColumnInfo(name = "packageName")
	val packageName: String,
	@ColumnInfo(name = "expiredTime")
	val timestamp: Long
)
