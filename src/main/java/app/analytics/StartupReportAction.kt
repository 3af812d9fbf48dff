/*
 * Suspending action that returns the primary data provider's cache size.
 */
package app.analytics

import app.config.DataProviders

class StartupReportAction {
    suspend operator fun invoke() =
        DataProviders.primary.getCacheSize()
}
