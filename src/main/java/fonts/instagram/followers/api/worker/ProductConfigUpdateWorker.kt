package fonts.instagram.followers.api.worker

import android.content.Context
import androidx.work.WorkerParameters
import app.config.ApiResult
import app.config.DataProviders

class ProductConfigUpdateWorker(context: Context, parameters: WorkerParameters) : ConfigUpdateWorker(context, parameters) {

    /**
     * Passes true to syncData; a failure is logged by the base class.
     */
    override suspend fun fetchConfig(): ApiResult<Unit> {
        return DataProviders.primary.syncData(true)
    }
}
