package app.data.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
		indices = [Index(value = ["package_id"], name = "index_package_name_package_id")]
)
/**
 * Primary key packageId is stored in column id; column package_id holds packageName and is
 * indexed.
 */
class PackageUsage(
		@PrimaryKey
		@ColumnInfo(name = "id")
		val packageId: Int,
		@ColumnInfo(name = "package_id")
		val packageName: String,
		@ColumnInfo(name = "package_timestamp")
		val timestamp: Long
)
