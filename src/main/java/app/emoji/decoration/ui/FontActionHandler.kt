/*
 * Acts on a tapped font style according to its state. State 0 sends the character to the input and
 * toggles the keyboard. State 1 opens a rate, share or gift dialog. State 2 opens a promotion
 * dialog or the purchase screen. Both the gift and lock paths pick a recommendation from session
 * data and schedule the first dialog text whose message is not an installed package. Any other
 * state does nothing.
 */
package app.emoji.decoration.ui

import android.content.Context
import android.os.Build
import android.view.inputmethod.InputMethodManager
import app.config.model.CommonRecommend
import app.font.adapter.FontStyleAdapter2
import app.gift.dialog.GiftDialog
import app.gift.dialog.GiftRateDialog
import app.gift.dialog.GiftShareDialog
import app.gift.dialog.PromotionDialog
import app.keyboard.model.FontItem
import app.config2.MainConfig
import app.ellefen.RecommendHelper
import app.stats.FontClassManager
import app.stats.SessionManager
import app.stats.StatsBridge
import com.syretor.android.framework.message.SyretorMessageManager
import fonts.instagram.followers.purchase.PurchaseActivity
import org.jetbrains.anko.startActivity
import java.util.LinkedHashMap

// On API 30+ a package only counts as installed when an installer is recorded for it
private fun isPackageInstalled(context: Context, packageName: String): Boolean {
    // Any exception, such as a package that is not found, is printed and yields false.
    return try {
        if (Build.VERSION.SDK_INT >= 30) {
            val installSourceInfo = context.packageManager.getInstallSourceInfo(packageName)
            !installSourceInfo.installingPackageName.isNullOrEmpty()
        } else {
            // Below API 30, a lookup that does not throw counts as installed.
            context.packageManager.getPackageInfo(packageName, 1)
            true
        }
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

internal class FontActionHandler(private val host: FontStyleFragment) : FontStyleAdapter2.OnFontStyleSelectListener {

    override fun onStyleSelected(item: FontItem, i1: Int) {
        when (item.font.state) {
            // Free style: send the text straight to the input
            0 -> {
                StatsBridge.StatsBridgeDefaults.IMPL.setDimension(item.font.decoId, 1);

                val map: MutableMap<String, Any?> = LinkedHashMap()
                // The same data-transfer action is used by FavoritePopupHandler with type 4 and a
                // favorite name.
                map["type"] = 1
                map["dataBase"] = item.font.character

                SyretorMessageManager.sendActionWithExtras(
                    "com.syretor.android.message.event.ACTION_DATA_TRANSFER",
                    map
                )

                val inputMethodManager = host.mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)

            }

            // Gift style
            1 -> {
                val stats = StatsBridge.StatsBridgeDefaults.IMPL
                stats.setSessionId("font_gift_show");
                // Until praiseDialogClicked is set, only the rate dialog opens. After that,
                // completed sessions decide between the gift and share dialogs.
                if (MainConfig.getInstance().praiseDialogClicked) {
                    // Null completed sessions and a null recommendation both fall back to the
                    // share dialog.
                    if (SessionManager.completedSessions != null) {
                        val recommendConfig: CommonRecommend? = RecommendHelper.pickInstalled(
                            SessionManager.completedSessions!!
                        )
                        if (recommendConfig != null) {
                            val recommendedMessages = recommendConfig.dialogTexts
                            if (recommendedMessages.isNotEmpty()) {
                                // Only the first text whose message is not an installed package is
                                // scheduled. Example: with texts for A (installed) and B (not
                                // installed), only B is scheduled. If every package is installed,
                                // nothing is scheduled, but the gift dialog still opens.
                                recommendedMessages.find { !isPackageInstalled(host.mContext, it.message) }
                                    ?.let {
                                        FontClassManager.scheduleType0(item.font.decoId, it.message, true, false)
                                    }
                            }
                            // Replaces the font_gift_show id set at the start of this branch.
                            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("font_gift_recommend_show");
                            GiftDialog(
                                host.mContext,
                                item.font.character,
                                0,
                                item.font.decoId,
                                recommendConfig,
                            ).show();
                        } else {
                            stats.setSessionId("font_gift_share_show");
                            GiftShareDialog(host.mContext, 0, item.font.decoId, item.font.character).show();
                        }
                    } else {
                        stats.setSessionId("font_gift_share_show");
                        GiftShareDialog(host.mContext, 0, item.font.decoId, item.font.character).show();
                    }
                } else {
                    stats.setSessionId("font_gift_rate_show");
                    GiftRateDialog(host.mContext, 0, item.font.decoId, item.font.character).show();
                }
            }

            // Locked style
            2 -> {
                // Locked styles use pending rather than completed sessions. With none, or when no
                // recommendation is picked, the purchase screen opens directly.
                if (SessionManager.pendingSessions != null) {
                    val recommendConfig: CommonRecommend? = RecommendHelper.pickInstalled(
                        SessionManager.pendingSessions!!
                    )
                    if (recommendConfig != null) {
                        // Uses the same first-not-installed pick as the gift path. firstOrNull
                        // returns null on an empty list, so no emptiness check is needed.
                        recommendConfig.dialogTexts
                            .firstOrNull { !isPackageInstalled(host.mContext, it.message) }
                            ?.let { recommendedMessages ->
                                FontClassManager.scheduleType0(item.font.decoId, recommendedMessages.message, true, false)
                            }

                        StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("font_lock_show");

                        // The dialog receives the whole recommendConfig whether or not anything
                        // was scheduled.
                        val recommendDialog = PromotionDialog(host.mContext, 0, item.font.decoId, item.font.character, recommendConfig)
                        recommendDialog.show()
                    } else {
                        host.mContext.startActivity<PurchaseActivity>()
                    }
                } else {
                    host.mContext.startActivity<PurchaseActivity>()
                }
            }

            else -> {}
        }
    }
}
