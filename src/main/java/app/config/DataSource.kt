/*
 * Declares suspending data operations with no bodies here. The calls that change data report only
 * success or failure through ApiResult<Unit>, while the queries return their values directly.
 */
package app.config

import app.config.model.CommonRecommend
import app.config.model.TargetedItem
import app.config.model.VersionUpdate
import java.io.File

/**
 * Every method suspends; each returns its result directly.
 */
interface DataSource {
    suspend fun clearQueue(includeErrors: Boolean): ApiResult<Unit>

    suspend fun flushQueue(includeErrors: Boolean): ApiResult<Unit>

    suspend fun getCacheSize(): Long

    suspend fun getDatabaseSize(): Long

    suspend fun getLastSyncTime(): Long

    suspend fun getPendingItems(upload: Boolean): List<TargetedItem>

    /**
     * May yield null, so callers must handle a missing VersionUpdate.
     */
    suspend fun getStatus(forceRefresh: Boolean): VersionUpdate?

    suspend fun getUsedBytes(): Long

    suspend fun loadRecords(page: Int, append: Boolean): List<CommonRecommend>

    suspend fun syncData(forceRefresh: Boolean): ApiResult<Unit>

    suspend fun uploadFile(priority: Int, filePath: String, fileType: String, payload: File): ApiResult<Unit>
}
