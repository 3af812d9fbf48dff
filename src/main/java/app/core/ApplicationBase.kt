package app.core

import android.app.Application
import java.util.UUID

/**
 * The process's start-up base: one session id per process run, written into every log line.
 */
class ApplicationBase(val application: Application?) {

    val sessionId: String
        get() = SESSION_ID

    /**
     * The application's start-up, upgrade and shutdown hooks.
     */
    interface ActionHandler {
        fun onStartup()

        fun onUpgrade(oldVersion: Long)

        fun onShutdown()
    }

    companion object {
        private val SESSION_ID = UUID.randomUUID().toString().substring(0, 8)
    }
}
