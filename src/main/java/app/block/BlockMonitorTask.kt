package app.block

import android.app.Application

/**
 * Hands the application's block threshold to the shared block detector.
 */
class BlockMonitorTask(private val threshold: Long, private val application: Application) : Runnable {
    override fun run() {
        BlockDetector.get().threshold = threshold
    }
}
