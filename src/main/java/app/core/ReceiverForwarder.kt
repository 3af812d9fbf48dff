/*
 * Adapts a CoreServiceBase to a (Context, Intent) -> Unit function, so a caller expecting that
 * lambda type delivers broadcasts to the component's onReceive.
 */
package app.core

import android.content.Context
import android.content.Intent

class ReceiverForwarder(private val receiver: CoreServiceBase) : (@ParameterName("context") Context, @ParameterName("intent") Intent) -> Unit {
    override operator fun invoke(context: Context, intent: Intent) {
        this.receiver.onReceive(context, intent)
    }
}
