/*
 * Base for pluggable core components: holds an optional service reference, runs coroutines on a
 * main-thread scope, and gives subclasses empty hooks for start, broadcast receipt and locale
 * change.
 */
package app.core

import android.content.Context
import android.content.Intent
import app.locale.LocaleListener
import com.syretor.android.framework.services.SyretorCoreService
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

open class CoreServiceBase : LocaleListener, CoroutineScope {
    var service: SyretorCoreService? = null
    /**
     * A getter rather than a stored value, so reading scope works even though scope is declared
     * below this line.
     */
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext
    private val scope = MainScope()

    open fun onStart() {
    }

    open fun release() {
        this.service = null
        try {
            // The CoroutineScope cancel() cancels the MainScope job; any exception it throws is
            // swallowed.
            cancel()
        } catch (ignored: Exception) {
        }
    }

    open fun onReceive(context: Context, intent: Intent) {}

    override fun onLocaleChanged(locale: Locale) {}
}
