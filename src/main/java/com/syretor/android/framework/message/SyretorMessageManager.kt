/*
 * Routes app-wide events through a LocalBroadcaster. Callers register lambdas per action string in
 * a shared map, and one internal receiver bound to customActionFilter hands each matched local
 * broadcast to those lambdas. initialize must run before sendLocal can do anything: it resets
 * state through release, wires onReceive into the broadcaster's receiver and action tables, and
 * registers sysReceiver for screen and system-dialog broadcasts. Custom actions must be added
 * through addCustomActions before initialize, because the filter is read only there. sendLocal
 * matches an intent against the broadcaster's records under its receiver lock and queues the
 * matches, and sysReceiver turns system broadcasts into local ones through sendAction.
 */
package com.syretor.android.framework.message

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import com.syretor.android.framework.SyretorApplication
import support.framework.core.local.message.LocalBroadcaster
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object SyretorMessageManager {
    /**
     * Every action constant below starts with this prefix, so ACTION_EXIT is the prefix followed
     * by SYS_EXIT.
     */
    const val EVENT_PREFIX = "com.syretor.android.message.event.ACTION_"

    /**
     * SYS ACTION
     */
    const val ACTION_SCREEN_ON = EVENT_PREFIX + "SYS_SCREEN_ON"
    const val ACTION_SCREEN_OFF = EVENT_PREFIX + "SYS_SCREEN_OFF"
    const val ACTION_HOME_KEY_CLICK = EVENT_PREFIX + "SYS_HOME_KEY_CLICK"
    const val ACTION_EXIT = EVENT_PREFIX + "SYS_EXIT"
    const val ACTION_SYSTEM_STATE_CHANGED = EVENT_PREFIX + "SYS_SYSTEM_STATE_CHANGED"
    const val ACTION_LANGUAGE_CHANGED = EVENT_PREFIX + "SYS_LANGUAGE_CHANGED"
    const val ACTION_APP_INSTALL = EVENT_PREFIX + "SYS_APP_INSTALL"
    const val ACTION_APP_REMOVE = EVENT_PREFIX + "SYS_APP_REMOVE"
    const val ACTION_APP_REPLACED = EVENT_PREFIX + "SYS_APP_REPLACED"
    const val ACTION_ACTIVITY_EXIT = EVENT_PREFIX + "SYS_ACTIVITY_EXIT"

    /**
     * Internal
     */
    @SuppressLint("StaticFieldLeak")
    private var localManager: LocalBroadcaster? = null
    /**
     * Maps an action string to its callbacks; the copy-on-write lists let onReceive iterate while
     * other threads register or unregister.
     */
    private val callbacks = ConcurrentHashMap<String, CopyOnWriteArrayList<(Context, Intent) -> Unit>>()
    /**
     * Read by initialize when the internal receiver is attached, so actions added later take
     * effect only after another initialize.
     */
    var customActionFilter = IntentFilter()

    /**
     * Public API
     */
    fun addCustomActions(vararg actions: String) {
        // All actions are trimmed before any is added, so " A" and "A" count as the same action.
        val pendingAddList = arrayListOf<String>()
        for (action in actions) {
            pendingAddList.add(action.trim())
        }
        for (action in pendingAddList) {
            // An action that is already present, or repeated within this call, throws; actions
            // added earlier in the loop stay in the filter.
            if (customActionFilter.hasAction(action)) {
                throw IllegalStateException("this action is default action($action)")
            }
            customActionFilter.addAction(action)
        }
    }

    fun register(action: String, callback: (Context, Intent) -> Unit) {
        // Reads without the lock first and locks only when the list is missing; the second lookup
        // inside the lock stops two first registrations from each creating a list and one of them
        // being lost.
        var callbackList = callbacks[action]
        // 同步一下，不过只有第一次注册才比较机会会触发同步
        if(callbackList == null) {
            synchronized(callbacks) {
                callbackList = callbacks[action] ?: CopyOnWriteArrayList<(Context, Intent) -> Unit>().also {
                    callbacks[action] = it
                }
            }
        }
        callbackList?.add(callback)
    }

    /**
     * Returns null when the action never had a list, otherwise whether this callback was found and
     * removed; lambdas are matched with equals, so the instance passed to register should be
     * reused.
     */
    fun unregister(action: String, callback: (Context, Intent) -> Unit): Boolean? {
        val callbackList = callbacks[action]
        return callbackList?.remove(callback)
    }

    /**
     * Returns null before initialize, false when nothing matches and true once a broadcast is
     * queued; delivery is left to the broadcaster's handler rather than happening inside this
     * call.
     */
    fun sendLocal(intent: Intent): Boolean? {
        if (localManager == null) return null
        synchronized(localManager!!.mReceivers) {
            val action = intent.action
            val resolvedType = intent.resolveTypeIfNeeded(localManager!!.mAppContext.contentResolver)
            val scheme = intent.scheme
            val data = intent.data
            val categories = intent.categories

            val debug = (intent.flags and Intent.FLAG_DEBUG_LOG_RESOLUTION) != 0
            if (debug)
                Log.v(
                    "LocalBroadcastManager", "Resolving type " + resolvedType
                            + " scheme " + scheme + " of intent " + intent
                )

            // An intent with no action is looked up under the empty string, and an action with no
            // entries returns false at once.
            val entries = localManager!!.mActions[intent.action ?: ""] ?: return false

            if (debug)
                Log.v("LocalBroadcastManager", "Action list: $entries")

            var receivers: ArrayList<LocalBroadcaster.ReceiverRecord>? = null
            for (i in entries.indices) {
                val receiver = entries[i]
                if (debug)
                    Log.v("LocalBroadcastManager", "Matching against filter " + receiver.filter)

                // The broadcasting flag marks records already picked in this pass, so a record
                // listed twice is queued once.
                if (receiver.broadcasting) {
                    if (debug) {
                        Log.v("LocalBroadcastManager", "Filter's target already added")
                    }
                    continue
                }

                val match = receiver.filter.match(
                    action, resolvedType, scheme, data,
                    categories, "LocalBroadcastManager"
                )

                // A non-negative result from IntentFilter.match means a match; the negative
                // NO_MATCH codes are only turned into a reason for logging.
                if (match >= 0) {
                    if (debug)
                        Log.v("LocalBroadcastManager", "Filter matched!  match=0x" + Integer.toHexString(match))
                    if (receivers == null)
                        receivers = ArrayList()

                    receivers.add(receiver)
                    receiver.broadcasting = true
                } else {
                    if (debug) {
                        val reason: String
                        when (match) {
                            IntentFilter.NO_MATCH_ACTION -> reason = "action"
                            IntentFilter.NO_MATCH_CATEGORY -> reason = "category"
                            IntentFilter.NO_MATCH_DATA -> reason = "data"
                            IntentFilter.NO_MATCH_TYPE -> reason = "type"
                            else -> reason = "unknown reason"
                        }
                        Log.v("LocalBroadcastManager", "Filter did not match: $reason")
                    }
                }
            }

            if (receivers == null) {
                return false
            }

            // Flags are cleared before queuing so the next sendLocal starts with every record
            // selectable again.
            for (i in receivers.indices) {
                receivers[i].broadcasting = false
            }
            localManager!!.mPendingBroadcasts.add(LocalBroadcaster.BroadcastRecord(intent, receivers!!))
            // Posts message 1 only if none is waiting, so several sends in a row leave a single
            // message 1 in the handler queue.
            if (!localManager!!.mHandler.hasMessages(1)) {
                localManager!!.mHandler.sendEmptyMessage(1)
            }
            return true
        }
    }

    // 空 intent，用于区分事件目标
    fun sendAction(action: String) {
        sendLocal(Intent(action))
    }

    /**
     * Each entry goes through putExtraValue; an unsupported value type throws
     * IllegalArgumentException before sendLocal runs, so nothing is sent.
     */
    fun sendActionWithExtras(action: String, params: Map<String, Any?>) {
        val intent = Intent(action)
        for(entry in params) {
            val k = entry.key
            val v = entry.value
            intent.putExtraValue(k, v)
        }
        sendLocal(intent)
    }

    // Hands a local broadcast to every callback registered for its action
    private fun onReceive(context: Context, intent: Intent) {
        // A missing action uses the empty-string key, and an action with no callback list is
        // dropped without error.
        val actionCallbacks = callbacks[intent.action ?: ""]
        actionCallbacks?.forEach { callback ->
            callback.invoke(context, intent)
        }
    }

    /**
     * Calling release first lets initialize run repeatedly; with clearRegister = false the
     * callbacks are kept, so registrations survive a re-initialize.
     */
    fun initialize(clearRegister: Boolean = true) {
        // release 防止重复调用
        release(clearRegister)

        val filter = IntentFilter()

        // 1.Local Action
        localManager = LocalBroadcaster(SyretorApplication.appContext())
        val receiver: (Context, Intent) -> Unit = ::onReceive
        // @see LocalBroadcastManager registerReceiver
        synchronized(localManager!!.mReceivers) {
            // Mirrors broadcaster registration: the receiver gets customActionFilter in
            // mReceivers, and one shared record is appended under each of the filter's actions in
            // mActions, the table sendLocal searches.
            val entry = LocalBroadcaster.ReceiverRecord(customActionFilter, receiver)
            var filters: ArrayList<IntentFilter>? = localManager!!.mReceivers[receiver]
            if (filters == null) {
                filters = ArrayList(1)
                localManager!!.mReceivers[receiver] = filters
            }
            filters!!.add(customActionFilter)

            var i = 0
            while (i < customActionFilter.countActions()) {
                val action = customActionFilter.getAction(i)
                var entries: ArrayList<LocalBroadcaster.ReceiverRecord>? = localManager!!.mActions[action]
                if (entries == null) {
                    entries = ArrayList(1)
                    localManager!!.mActions[action] = entries
                }
                entries!!.add(entry)
                i++
            }
        }

        // 2.系统事件
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        // Registration failures are swallowed, leaving local messaging working without the system
        // events.
        try {
            SyretorApplication.appContext().registerReceiver(sysReceiver, filter)
        } catch (e: Exception) {
        }
    }

    fun release(clearRegister: Boolean = true) {
        try {
            // Exceptions are ignored here, so calling release before any initialize does not
            // throw.
            if (clearRegister) callbacks.clear()
            localManager?.unregisterReceiver(::onReceive)
            SyretorApplication.appContext().unregisterReceiver(sysReceiver)
        } catch (e: Exception) {
        }
    }

    /**
     * Data Select
     */
    private fun Intent.putExtraValue(k: String, v: Any?) {
        when (v) {
            // A null value is stored as a null Serializable, so the key is present with a null
            // value.
            null -> putExtra(k, null as Serializable?)
            is Boolean -> putExtra(k, v)
            is BooleanArray -> putExtra(k, v)
            is Byte -> putExtra(k, v)
            is ByteArray -> putExtra(k, v)
            is Short -> putExtra(k, v)
            is ShortArray -> putExtra(k, v)
            is Char -> putExtra(k, v)
            is CharArray -> putExtra(k, v)
            is Int -> putExtra(k, v)
            is IntArray -> putExtra(k, v)
            is Long -> putExtra(k, v)
            is LongArray -> putExtra(k, v)
            is Double -> putExtra(k, v)
            is DoubleArray -> putExtra(k, v)
            is Float -> putExtra(k, v)
            is FloatArray -> putExtra(k, v)
            is String -> putExtra(k, v)
            is CharSequence -> putExtra(k, v)
            is Bundle -> putExtra(k, v)
            is Serializable -> putExtra(k, v)
            is Array<*> -> when {
                // Arrays of Parcelable, String or CharSequence go through the Serializable
                // overload; any other element type throws IllegalArgumentException.
                v.isArrayOf<Parcelable>() -> putExtra(k, v as Serializable)
                v.isArrayOf<String>() -> putExtra(k, v as Serializable)
                v.isArrayOf<CharSequence>() -> putExtra(k, v as Serializable)
                else -> throw IllegalArgumentException("Intent extra $k has wrong type ${v.javaClass.name}")
            }
            is Parcelable -> putExtra(k, v)
            else -> throw IllegalArgumentException("Intent extra $k has wrong type ${v.javaClass.name}")
        }
    }

    /**
     * Translates system broadcasts into local actions; a close-system-dialogs broadcast counts as
     * a home key press only when its reason extra equals homekey.
     */
    private val sysReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> {
                    val reason = intent.getStringExtra("reason")
                    if (reason == "homekey") sendAction(ACTION_HOME_KEY_CLICK)
                }
                Intent.ACTION_SCREEN_OFF -> sendAction(ACTION_SCREEN_OFF)
                Intent.ACTION_SCREEN_ON -> sendAction(ACTION_SCREEN_ON)
            }
        }
    }
}
