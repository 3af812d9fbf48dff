/*
 * Same forwarding as ReceiverForwarder: the Context and Intent go unchanged to the wrapped
 * component's onReceive.
 */
package app.core

import android.content.Context
import android.content.Intent

class ReceiverRelay(private val receiver: CoreServiceBase) : (@ParameterName("context") Context, @ParameterName("intent") Intent) -> Unit {
    override operator fun invoke(p1: Context, p2: Intent) {
        this.receiver.onReceive(p1, p2)
    }
}
