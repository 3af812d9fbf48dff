/*
 * Dispatches queued broadcasts to receiver functions. It uses two tables: mReceivers maps each
 * receiver to its filters, and mActions maps each action to its records. Both tables and
 * mPendingBroadcasts are guarded by the mReceivers monitor in the methods here. unregisterReceiver
 * clears a receiver from both tables and marks its records dead. executePendingBroadcasts drains
 * the queue in batches and calls the receivers outside the lock.
 */
package support.framework.core.local.message

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message

/**
 * In-process broadcasts to function receivers, delivered on the main thread. SyretorMessageManager fills
 * the receiver and action tables and queues the broadcasts; message 1 on [mHandler] delivers the queue.
 */
class LocalBroadcaster(context: Context) {

    /**
     * The dead flag lets a broadcast already queued with this record skip it after the receiver is
     * unregistered.
     */
    class ReceiverRecord(val filter: IntentFilter, val receiver: (Context, Intent) -> Unit) {
        var broadcasting = false
        var dead = false
    }

    /**
     * Delivery uses this receivers list as it stands; filters are not matched again when it runs.
     */
    class BroadcastRecord(val intent: Intent, val receivers: ArrayList<ReceiverRecord>)

    val mAppContext: Context = context
    /**
     * A receiver must be unregistered with the same function object it was registered with,
     * because another lambda with the same body is a different key.
     */
    val mReceivers = HashMap<(Context, Intent) -> Unit, ArrayList<IntentFilter>>()
    val mActions = HashMap<String, ArrayList<ReceiverRecord>>()
    val mPendingBroadcasts = ArrayList<BroadcastRecord>()

    /**
     * The handler is bound to the main looper, so each receiver is called on the main thread.
     */
    val mHandler: Handler = object : Handler(context.mainLooper) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                executePendingBroadcasts()
            } else {
                super.handleMessage(msg)
            }
        }
    }

    fun unregisterReceiver(receiver: (Context, Intent) -> Unit) {
        synchronized(mReceivers) {
            // Unregistering a receiver that is not registered, or that was already removed, does
            // nothing.
            val filters = mReceivers.remove(receiver) ?: return
            for (filter in filters) {
                for (i in 0 until filter.countActions()) {
                    val action = filter.getAction(i)
                    val records = mActions[action] ?: continue
                    // Records are marked dead while they are removed, so copies that are still
                    // queued are not delivered.
                    records.removeAll { record ->
                        (record.receiver == receiver).also { if (it) record.dead = true }
                    }
                    // Emptied action lists are dropped, so mActions keeps no action without
                    // records.
                    if (records.isEmpty()) {
                        mActions.remove(action)
                    }
                }
            }
        }
    }

    private fun executePendingBroadcasts() {
        while (true) {
            // The queue is copied and cleared under the lock, and receivers run after the lock is
            // released. The outer loop picks up broadcasts that were queued during delivery.
            val broadcasts = synchronized(mReceivers) {
                // This returns from executePendingBroadcasts itself, which ends the loop once
                // nothing is pending.
                if (mPendingBroadcasts.isEmpty()) return
                val copy = mPendingBroadcasts.toTypedArray()
                mPendingBroadcasts.clear()
                copy
            }
            for (broadcast in broadcasts) {
                for (record in broadcast.receivers) {
                    if (!record.dead) {
                        record.receiver(mAppContext, broadcast.intent)
                    }
                }
            }
        }
    }
}
