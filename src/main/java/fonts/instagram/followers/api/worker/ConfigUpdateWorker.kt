package fonts.instagram.followers.api.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.config.ApiResult
import app.log.DbLogger
import app.log.DbLogger2

/**
 * Subclasses supply only fetchConfig; logging and the result are shared here.
 */
abstract class ConfigUpdateWorker(context: Context, parameters: WorkerParameters) : CoroutineWorker(context, parameters) {

    override suspend fun doWork(): Result {
        return runUpdate()
    }

    abstract suspend fun fetchConfig(): ApiResult<Unit>

    private suspend fun runUpdate(): Result {
        logi("updateWorker", "doWork: start")
        // Returns success even when the fetch fails, so WorkManager does not retry; failures
        // appear only in the logs.
        return fetchConfig().let {
            if (it.isSuccessful) {
                logi("updateWorker", "doWork: update success")
            } else {
                logw("updateWorker", "doWork: update fail(${it.errorType}: ${it.errorMessage})")
            }
            Result.success()
        }
    }
}

/** Writes an info line to both the "api" database log and the tagged logger. */
private fun logi(tag: String, vararg message: String) {
    // Parts are joined with ", ", e.g. ("a", "b") becomes "a, b".
    val text = message.joinToString()
    DbLogger.addRecord("[I]$tag: $text", "api")
    val logger = DbLogger2.logger
    logger.infoAt(logger.getStackInfo(tag), text)
}

/** Writes a warning line to both the "api" database log and the tagged logger. */
private fun logw(tag: String, vararg message: String) {
    val text = message.joinToString()
    DbLogger.addRecord("[W]$tag: $text", "api")
    val logger = DbLogger2.logger
    logger.warnAt(logger.getStackInfo(tag), text)
}
