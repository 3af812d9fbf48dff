/*
 * Exposes one shared BillingManager, built lazily under a lock on first config access.
 */
package app.billing

class ConfigHolder {

    companion object {
        private val configLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BillingManagerImpl() }
        val config: BillingManager
            @JvmStatic get() {
                return configLazy.value
            }
    }
}
