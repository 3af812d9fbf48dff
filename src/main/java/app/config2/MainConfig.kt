/*
 * Reads and writes app settings in the preference store named fonts_main_config, exposed through
 * one lazily created shared instance. Getters return stored values or fall back to defaults, and
 * the companion also holds plan-key tables and a mutable pending product list.
 */
package app.config2

import app.product.info.ProductInfo
import common.core.android.util.prefs.PreferenceStore

class MainConfig : PreferenceStore(name = "fonts_main_config") {

    val expirationTime: Long
        get() {
            return getLong("expiration_dialog", 0)
        }

    val recommendId: Long
        get() {
            return getLong("recommend_id")
        }

    val keyboardType: Int
        get() {
            // Defaults to -1 when nothing is stored.
            return getInt("get_key_board_lan_type", -1)
        }
    val keyboardLayout: Int
        get() {
            return getInt("get_key_board_lan_layout", 0)
        }
    val praiseDialogClicked: Boolean
        get() {
            return getBoolean("on_click_praise_dialog", false)
        }

    val showDialogNum: Int
        get() {
            return getInt("show_dialog_num", 0)
        }

    fun saveDownloadInfo(id: String) {
        putString("download_info", id)
    }

    companion object {
        var pending = mutableListOf<ProductInfo>()
        val planKeys = listOf("en_week", "en_month", "en_year", "en_lifetime")
        /**
         * Maps plan ids 1 to 4 onto the same keys as planKeys, in order, e.g. 3 to en_year.
         */
        val planKeyById: Map<Int, String> = mapOf(1 to "en_week", 2 to "en_month", 3 to "en_year", 4 to "en_lifetime")
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MainConfig() }
        fun getInstance() : MainConfig {
            return instanceLazy.value
        }
    }

}
