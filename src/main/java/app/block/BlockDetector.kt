/*
 * Base for block detectors, holding a start flag, a threshold and a helper, with one shared
 * HandlerBlockDetector created lazily on the first get().
 */
package app.block

import app.log.DbLogger2
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

abstract class BlockDetector {
	lateinit var blockHelper: BlockHelper
	var started: AtomicBoolean = AtomicBoolean(false)
	var threshold: Long = 100L

	abstract fun stop()

	inner class BlockHelper {
		fun check() {
			throw NullPointerException()
		}
	}

	companion object {
		/**
		 * logFile is resolved once, when the companion is first used.
		 */
		val logFile: File = DbLogger2.getFile("log", "block.log", false)

		private val instance by lazy { HandlerBlockDetector() }

		@JvmStatic
		fun get(): BlockDetector = instance
	}
}
