package app.config

import app.config.model.VersionRecord

interface ConfigFetcher {
    /**
     * Suspends; the fetched VersionRecord arrives wrapped in an ApiResult.
     */
    suspend fun fetchConfig(url: String): ApiResult<VersionRecord>
}
