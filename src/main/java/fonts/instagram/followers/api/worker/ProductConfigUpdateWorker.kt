package fonts.instagram.followers.api.worker

import android.content.Context
import androidx.work.WorkerParameters
import app.common.data.config.ApiResult
import app.config.DataProviders

class ProductConfigUpdateWorker(context: Context, parameters: WorkerParameters) : ConfigUpdateWorker(context, parameters) {

    /**
     * Passes true to fetchProductConfig; a failure is logged by the base class.
     */
    override suspend fun fetchConfig(): ApiResult<Unit> {
        return DataProviders.primary.fetchProductConfig(true)
    }
}
