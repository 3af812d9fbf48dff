/*
 * Drives checks on a Handler by reposting checkTask; stop quits the thread and clears the handler
 * queue, skipping whichever is null.
 */
package app.block

import android.annotation.TargetApi
import android.os.Handler
import android.os.HandlerThread

@TargetApi(16)
class HandlerBlockDetector : BlockDetector() {
	var handlerThread: HandlerThread? = null
	var handler: Handler? = null

	// runs a check and re-posts itself every 33 ms
	val checkTask = object : Runnable {
		@Synchronized
		override fun run() {
			blockHelper.check()
			handler?.postDelayed(this, 33L)
		}
	}

	override fun stop() {
		handlerThread?.quit()
		// Passing null removes every pending callback and message, so checkTask stops reposting.
		handler?.removeCallbacksAndMessages(null)
	}
}
