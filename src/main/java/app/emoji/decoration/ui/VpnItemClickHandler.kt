/*
 * Routes a tap on a decoration by decoItem.state. State 0 records the decoration, sends its
 * character through SyretorMessageManager and toggles the soft keyboard. State 1 shows one of
 * three gift dialogs, depending on MainConfig.praiseDialogClicked and on whether a recommendation
 * is found. State 2 shows a promotion dialog, or opens PurchaseActivity when no recommendation is
 * found. Any other state does nothing. Each dialog branch sets a StatsBridge session id before
 * showing its dialog.
 */
package app.emoji.decoration.ui

import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.config2.MainConfig
import app.font.adapter.DecorationListAdapter
import app.ellefen.RecommendHelper
import app.gift.dialog.GiftDialog
import app.gift.dialog.GiftRateDialog
import app.gift.dialog.GiftShareDialog
import app.gift.dialog.PromotionDialog
import app.keyboard.model.DecoItem
import app.stats.FontClassManager
import app.stats.SessionManager
import app.stats.StatsBridge
import app.util.packageInstalled
import com.syretor.android.framework.message.SyretorMessageManager
import fonts.instagram.followers.purchase.PurchaseActivity
import org.jetbrains.anko.startActivity
import java.util.LinkedHashMap

class VpnItemClickHandler(private val host: DecorationFragment) :
    DecorationListAdapter.OnDecorationClickListener {

    /**
     * Both dialog branches do the same lookup: a value from SessionManager, a recommendation from
     * RecommendHelper.pickInstalled, then the first of its dialogTexts whose message is not an
     * installed package.
     */
    override fun onItemClick(item: DecoItem, position: Int) {
        val decoItem = item.deco
        when (decoItem.state) {
            0 -> {
                StatsBridge.StatsBridgeDefaults.IMPL.setDimension(decoItem.decoId, 1)
                val extras = LinkedHashMap<String, Any>()
                extras["type"] = 3
                extras["dataBase"] = decoItem.character
                SyretorMessageManager.sendActionWithExtras("com.syretor.android.message.event.ACTION_DATA_TRANSFER", extras)
                val imm = host.mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Flags 0 with HIDE_NOT_ALWAYS flip the keyboard's visibility. It is shown if
                // hidden, and hidden if shown, unless it was shown forcibly.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
            }
            1 -> {
                StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("decoration_gift_show")
                val giftRateAdGold = MainConfig.getInstance().praiseDialogClicked
                // While praiseDialogClicked is false the user only ever gets the rate dialog. The
                // recommend and share dialogs can appear only once it is true.
                if (giftRateAdGold) {
                    val sessionId = SessionManager.completedSessions
                    val recommend =
                        if (sessionId != null) RecommendHelper.pickInstalled(sessionId) else null
                    if (recommend != null) {
                        val toJump =
                            recommend.dialogTexts.firstOrNull {
                                // Each it.message is checked as a package name. The first one that
                                // is not installed becomes toJump.
                                !packageInstalled(host.mContext, it.message)
                            }
                        // 异步处理首个未安装的推荐应用
                        if (toJump != null) {
                            // This is skipped when every package in dialogTexts is already
                            // installed. The gift dialog below is still shown in that case.
                            FontClassManager.scheduleType2(decoItem.decoId, toJump.message, true, false)
                        }
                        StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("decoration_gift_recommend_show")
                        // The dialog receives the whole recommend, not only toJump. The constant 2
                        // is passed to all four dialogs in this handler.
                        GiftDialog(
                            host.mContext,
                            decoItem.character,
                            2,
                            decoItem.decoId,
                            recommend
                        ).show()
                    } else {
                        StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("decoration_gift_share_show")
                        GiftShareDialog(
                            host.mContext,
                            2,
                            decoItem.decoId,
                            decoItem.character
                        ).show()
                    }
                } else {
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("decoration_gift_rate_show")
                    GiftRateDialog(
                        host.mContext,
                        2,
                        decoItem.decoId,
                        decoItem.character
                    ).show()
                }
            }
            2 -> {
                // Unlike state 1, this branch reads pendingSessions instead of completedSessions,
                // and no praiseDialogClicked check comes before it.
                val sessionId = SessionManager.pendingSessions
                val recommend =
                    if (sessionId != null) RecommendHelper.pickInstalled(sessionId) else null
                if (recommend != null) {
                    val toJump =
                        recommend.dialogTexts.firstOrNull {
                            !packageInstalled(host.mContext, it.message)
                        }
                    // 异步处理首个未安装的推荐应用
                    if (toJump != null) {
                        FontClassManager.scheduleType2(decoItem.decoId, toJump.message, true, false)
                    }
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("decoration_lock_show")
                    PromotionDialog(
                        host.mContext,
                        2,
                        decoItem.decoId,
                        decoItem.character,
                        recommend
                    ).show()
                } else {
                    // With no recommendation the tap opens PurchaseActivity instead of any dialog,
                    // and no session id is set first.
                    host.mContext.startActivity<PurchaseActivity>()
                }
            }
        }
    }
}
