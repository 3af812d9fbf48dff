/*
 * Click handler for a renew dialog. It sets a stats session id, stores a true flag under
 * "expiration_dialog_show_hide" in MainConfig, opens PurchaseActivity with extra "addLockDialog"
 * set to 5, and then dismisses the dialog.
 */
package app.sidebar

import android.app.Dialog
import app.config2.MainConfig
import app.stats.StatsBridge
import fonts.instagram.followers.main.MainActivity
import fonts.instagram.followers.purchase.PurchaseActivity
import org.jetbrains.anko.startActivity

class RenewDialogHandler(private val mainActivity: MainActivity) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("renew_popup_click")
        MainConfig.getInstance().putBoolean("expiration_dialog_show_hide", true)
        mainActivity.startActivity<PurchaseActivity>("addLockDialog" to 5)
        dialog.dismiss()
    }
}
