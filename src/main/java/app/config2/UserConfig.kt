/*
 * Preference store named user_config, shared through a lazy instance with synchronized
 * initialization.
 */
package app.config2

import common.core.android.util.prefs.PreferenceStore

class UserConfig : PreferenceStore(name = "user_config") {

    companion object {
        @JvmField
        val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserConfig() }
    }

}
