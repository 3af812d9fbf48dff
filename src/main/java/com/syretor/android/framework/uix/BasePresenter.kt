/*
 * Base presenter owning an optional callback, a main-looper handler and a MainScope whose context
 * it exposes as its own. dispatch runs actions on the callback on the main thread. Handler
 * messages reach handleMessage. register and unregister pass one stored onReceive reference to
 * SyretorMessageManager. After release, the scope is cancelled and dispatch returns null.
 */
package com.syretor.android.framework.uix

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Message
import androidx.lifecycle.DefaultLifecycleObserver
import com.syretor.android.framework.message.SyretorMessageManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext

open class BasePresenter<EventCallback> : CoroutineScope, DefaultLifecycleObserver {
    /**
     * Strong reference to the function that CallbackHandler holds only weakly; without it, the
     * handler could find its reference already cleared.
     */
    private val messageCallback: (msg: Message) -> Unit = ::handleMessage
    var handler: CallbackHandler? = CallbackHandler(messageCallback)
    val scope = MainScope()
    var callback: EventCallback? = null

    /**
     * 对当前回调执行 action：在主线程时直接执行并返回结果；
     * 否则 context 为 true 时阻塞等待主线程执行的结果，为 false 时投递到主线程执行并返回 null。
     */
    fun <R> dispatch(
        context: Boolean = false,
        action: EventCallback.() -> R?
    ): R? {
        val target = callback ?: return null
        return if (Looper.myLooper() == Looper.getMainLooper()) {
            target.action()
        } else if (context) {
            runBlocking { withContext(Dispatchers.Main) { target.action() } }
        } else {
            // target is captured now, so if the posted action runs, it runs on the callback set at
            // call time rather than on one assigned meanwhile.
            launch(Dispatchers.Main) { target.action() }
            null
        }
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    fun release() {
        try {
            // cancel throws IllegalStateException on a context without a Job; catching it lets the
            // handler and callback still be cleared.
            cancel()
        } catch (ignored: IllegalStateException) {
        }
        handler?.release()
        handler = null
        callback = null
    }


    val broadcastReceiver: (Context, Intent) -> Unit = ::onReceive

    fun register(action: String) {
        SyretorMessageManager.register(action, broadcastReceiver)
    }

    fun unregister(action: String) {
        SyretorMessageManager.unregister(action, broadcastReceiver)
    }

    open fun onReceive(context: Context, intent: Intent) {

    }

    // 处理 handler 在主线程收到的消息，子类按需覆写
    open fun handleMessage(msg: Message) {

    }


    class CallbackHandler(callback: (msg: Message) -> Unit) :
        android.os.Handler(Looper.getMainLooper()) {

        var callbackRef: WeakReference<(msg: Message) -> Unit>? = null

        init {
            callbackRef = WeakReference(callback)
        }

        override fun handleMessage(msg: Message) {
            callbackRef?.get()?.run {
                this@run(msg)
            }
        }

        /**
         * Passing null removes every pending message and runnable of this handler, so nothing
         * queued reaches the callback afterwards.
         */
        fun release() {
            removeCallbacksAndMessages(null)
            callbackRef = null
        }
    }
}
