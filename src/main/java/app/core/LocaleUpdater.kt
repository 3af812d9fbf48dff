/*
 * Function object that, when invoked with a CoreServiceBase, passes it the locale captured at
 * construction.
 */
package app.core

import java.util.Locale

internal class LocaleUpdater(private val locale: Locale) : (@ParameterName("service") CoreServiceBase) -> Unit {
    override operator fun invoke(service: CoreServiceBase) {
        service.onLocaleChanged(locale)
    }
}
