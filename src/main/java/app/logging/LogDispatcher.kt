/*
 * Singleton main-looper Handler that hands every message it receives to each registered callback,
 * and lets callers post lambdas or Runnables to the main thread.
 */
package app.logging

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.SoftReference

object LogDispatcher {
    /**
     * Callbacks are held through SoftReference, so one may be cleared under memory pressure;
     * cleared entries are skipped but never removed from the list.
     */
    private val callbacks = mutableListOf<SoftReference<MessageCallback>>()

    class MessageHandler(looper: Looper) : Handler(looper) {
        // Dispatch holds the list lock, so addCallback from another thread waits until every
        // callback has handled the message.
        override fun handleMessage(msg: Message) = synchronized(callbacks) {
            for (reference in callbacks) reference.get()?.handleMessage(msg)
        }
    }

    val handler = MessageHandler(Looper.getMainLooper())

    interface MessageCallback {
        fun handleMessage(msg: Message)
    }

    fun addCallback(callback: MessageCallback) = synchronized(callbacks) {
        callbacks.add(SoftReference(callback))
    }

    fun post(action: () -> Unit) = handler.post(InvokeRunnable(action))
    fun postDelayed(runnable: Runnable, delay: Long) = handler.postDelayed(runnable, delay)
}
