/*
 * Sets up the application: it hands the base class its default channel and the class holding its
 * broadcast actions, records the first start time once, and starts statistics with the debug flag
 * and channel.
 */
package fonts.instagram.followers

import android.content.Context
import app.config2.MainConfig
import app.stats.StatsBridge
import com.syretor.android.framework.SyretorApplication
import com.syretor.android.framework.message.SyretorMessageManager.EVENT_PREFIX

class Fonts : SyretorApplication() {

    override fun getDefaultChannel(): String = "google_play"

    override fun getActionClass(): Class<*> = Actions::class.java

    override fun initialize() {
        super.initialize()
        // The promotion gate and the purchase statistics count from the first start.
        if (MainConfig.getInstance().getLong("first_start_time") == 0L) {
            // Written only while the stored value is 0, so later starts keep the first timestamp
            // in milliseconds.
            MainConfig.getInstance().putLong("first_start_time", System.currentTimeMillis())
        }
        StatsBridge.StatsBridgeDefaults.IMPL.initialize(this, isDebug(), false, channel, null)
    }

    /**
     * The app's own local-broadcast actions; SyretorApplication.initialize registers each of them with
     * SyretorMessageManager.
     */
    object Actions {
        /**
         * Each action is EVENT_PREFIX followed by its own suffix, so the names differ only after
         * the shared prefix.
         */
        const val ACTION_UPDATE_USER_STATUS = EVENT_PREFIX + "UPDATE_USER_STATUS"
        const val ACTION_DATA_TRANSFER = EVENT_PREFIX + "DATA_TRANSFER"
        const val ACTION_FAVORITES_NOTICE = EVENT_PREFIX + "FAVORITES_NOTICE"
        const val ACTION_FAILED_PURCHASE_MESSAGE = EVENT_PREFIX + "FAILED_PURCHASE_MESSAGE"
        const val ACTION_CLOSE_KEYBOARD = EVENT_PREFIX + "CLOSE_KEYBOARD"
        const val ACTION_SHOW_KEYBOARD = EVENT_PREFIX + "SHOW_KEYBOARD"
        const val ACTION_SWITCH_KEYBOARD = EVENT_PREFIX + "SWITCH_KEYBOARD"
        const val ACTION_SHOW_FONT = EVENT_PREFIX + "SHOW_FONT"
        const val ACTION_UPDATE_LAYOUT = EVENT_PREFIX + "UPDATE_LAYOUT"
        const val ACTION_UPDATE_KEYBOARD_RECOMMEND = EVENT_PREFIX + "UPDATE_KEYBOARD_RECOMMEND"
    }

    companion object {
        @JvmStatic
        val instance: Fonts
            get() = application() as Fonts

        /**
         * The application context from appContext(); getAppString reads strings through it.
         */
        @JvmStatic
        val context: Context
            get() = appContext()
    }
}
