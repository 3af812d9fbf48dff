/*
 * Thread subclass that names each instance dmT-1, dmT-2 and so on from a shared atomic counter.
 */
package app.logging

import java.util.concurrent.atomic.AtomicInteger

open class NamedThread(target: Runnable) :
    Thread(target, "dmT-${threadCounter.getAndIncrement()}") {
    companion object {
        private val threadCounter = AtomicInteger(1)
    }
}
