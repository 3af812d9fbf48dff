/*
 * Implements DataSource by passing each call to one of three config stores, or by reading a long
 * value from RemoteConfig.store. The class keeps no state beyond those three store instances.
 * Fetch results turn null into an empty list or a null item. Update calls return whatever the
 * store returns. uploadFile builds a feedback JSON body and sends it together with a file.
 */
package app.config

import app.config.model.CommonRecommend
import app.config.model.TargetedItem
import app.config.model.VersionUpdate
import app.config.store.AppConfigUpdater
import app.config.store.ProductListSync
import app.config.store.RecommendConfigWorker
import java.io.File

class ConfigRepository : DataSource {

    private val pageDao = AppConfigUpdater()
    private val fileDao = ProductListSync()
    private val styleDao = RecommendConfigWorker()

    /**
     * The start index and network flag go straight to the store, and a null result becomes an
     * empty list.
     */
    override suspend fun loadRecords(
        startIndex: Int,
        callNetwork: Boolean
    ): List<CommonRecommend> =
        styleDao.fetchConfigs(startIndex, callNetwork) ?: emptyList()

    override suspend fun syncData(force: Boolean) = fileDao.updateConfigs(force)

    override suspend fun uploadFile(
        type: Int,
        content: String,
        email: String,
        file: File
    ): ApiResult<Unit> {
        val jsonBody = CommonParams.buildParams(FeedbackParams(requestType = type, email = email, message = content))
        // The empty trailing lambda does nothing with what it receives, so the caller gets only
        // the returned ApiResult.
        return ConnectHelper.upload(
            ApiUrls.FEEDBACK_URL, null, jsonBody,
            "file_list", file, "fileUpload",
        ) { }
    }

    override suspend fun getLastSyncTime() = RemoteConfig.store.getLong("style_unlock_time", 72)

    override suspend fun flushQueue(force: Boolean) = pageDao.updateConfigs(force)

    override suspend fun getPendingItems(force: Boolean): List<TargetedItem> =
        fileDao.fetchConfigs(-1, force) ?: emptyList()

    override suspend fun clearQueue(force: Boolean) = styleDao.updateConfigs(force)

    override suspend fun getDatabaseSize() =
        RemoteConfig.store.getLong("main_page_recommend_show_times", 0)

    override suspend fun getCacheSize() =
        RemoteConfig.store.getLong("analytics_commit_interval_time", 0)

    /**
     * Only the first element is kept, so both a null and an empty list from the store give null.
     */
    override suspend fun getStatus(force: Boolean): VersionUpdate? =
        pageDao.fetchConfigs(-1, force)?.firstOrNull()

    override suspend fun getUsedBytes() =
        RemoteConfig.store.getLong("main_page_recommend_show_interval", 0)
}
