package fonts.instagram.followers.api.worker

import android.content.Context
import androidx.work.WorkerParameters
import app.config.ApiResult
import app.config.DataProviders

class AppConfigUpdateWorker(context: Context, parameters: WorkerParameters) : ConfigUpdateWorker(context, parameters) {

    /**
     * Passes true to flushQueue; a failure is logged by the base class.
     */
    override suspend fun fetchConfig(): ApiResult<Unit> {
        return DataProviders.primary.flushQueue(true)
    }
}
