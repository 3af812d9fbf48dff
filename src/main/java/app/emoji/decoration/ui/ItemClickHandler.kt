/*
 * Reacts to a tap on a single emoji according to item.emoji.state. A usable emoji is sent out as
 * an ACTION_DATA_TRANSFER message carrying its name. A gift emoji opens a rate dialog until
 * MainConfig's praiseDialogClicked is set; after that it opens a GiftDialog for a package picked
 * from SessionManager.completedSessions, or a GiftShareDialog when none is picked. A locked emoji
 * opens a PromotionDialog for a package picked from pendingSessions, or otherwise
 * PurchaseActivity. Before a GiftDialog or PromotionDialog is shown, the first dialog text whose
 * message is not an installed package is passed to FontClassManager.scheduleType1.
 */
package app.emoji.decoration.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import app.config.model.DialogText
import app.config2.MainConfig
import app.font.adapter.EmojiListAdapter
import app.ellefen.RecommendHelper
import app.gift.dialog.GiftDialog
import app.gift.dialog.GiftRateDialog
import app.gift.dialog.GiftShareDialog
import app.gift.dialog.PromotionDialog
import app.keyboard.model.EmojiItem
import app.stats.FontClassManager
import app.stats.SessionManager
import app.stats.StatsBridge
import com.syretor.android.framework.message.SyretorMessageManager
import fonts.instagram.followers.purchase.PurchaseActivity
import org.jetbrains.anko.startActivity
import java.util.LinkedHashMap

class ItemClickHandler(private val holder: EmojiFragment) : EmojiListAdapter.OnEmojiListClickListener {

    /**
     * Lint's package-query check is silenced for this method, which reaches the package manager
     * through isAppInstalled.
     */
    @SuppressLint("QueryPermissionsNeeded")
    override fun onItemClick(item: EmojiItem, i: Int) {
        // state 0: usable, 1: gift, 2: locked
        when (item.emoji.state) {
            0 -> {
                StatsBridge.StatsBridgeDefaults.IMPL.setDimension(item.emoji.id, 1)
                // A LinkedHashMap keeps the extras in the order type, then dataBase.
                val map: MutableMap<String, Any> = LinkedHashMap()
                map["type"] = 2
                // name!! throws NullPointerException when the emoji has no name, so a usable emoji
                // needs one.
                map["dataBase"] = item.emoji.name!!
                SyretorMessageManager.sendActionWithExtras(
                    "com.syretor.android.message.event.ACTION_DATA_TRANSFER",
                    map
                )
            }
            1 -> {
                // Session id emoji_gift_show is set first, and each branch below then sets another
                // one for the dialog it opens.
                StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("emoji_gift_show")
                // While this flag is false, every gift tap goes to the rate dialog in the else
                // branch.
                if (MainConfig.getInstance().praiseDialogClicked) {
                    val mPackages = SessionManager.completedSessions
                    // A null session list and a null pick both end in the share dialog.
                    if (mPackages != null) {
                        val packageDialogV2 = RecommendHelper.pickInstalled(mPackages)
                        if (packageDialogV2 != null) {
                            if (packageDialogV2.dialogTexts.isNotEmpty()) {
                                var dialogText: DialogText? = null
                                // Takes the first text whose message, read as a package name,
                                // isAppInstalled reports as absent; if all of them are installed,
                                // nothing is scheduled, but the dialog still opens.
                                for (dialogTitle in packageDialogV2.dialogTexts) {
                                    if (!isAppInstalled(
                                            holder.mContext,
                                            dialogTitle.message
                                        )
                                    ) {
                                        dialogText = dialogTitle
                                        break
                                    }
                                }
                                if (dialogText != null) {
                                    FontClassManager.scheduleType1(
                                        item.emoji.id,
                                        dialogText.message,
                                        true,
                                        false
                                    )
                                }
                            }
                            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("emoji_gift_recommend_show")
                            // The picked entry is passed whole to GiftDialog, whatever its
                            // dialogTexts held.
                            val dialog = GiftDialog(
                                holder.mContext,
                                item.emoji.name ?: "",
                                1,
                                item.emoji.id,
                                packageDialogV2
                            )
                            dialog.show()

                        }else{
                            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("emoji_gift_share_show")
                            val dialog2 = GiftShareDialog(
                                holder.mContext,
                                1,
                                item.emoji.id,
                                item.emoji.name ?: ""
                            )
                            dialog2.show()
                        }
                    } else {
                        StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("emoji_gift_share_show")
                        val dialog2 = GiftShareDialog(
                            holder.mContext,
                            1,
                            item.emoji.id,
                            item.emoji.name
                        )
                        dialog2.show()
                    }
                } else {
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("emoji_gift_rate_show")
                    val dialog = GiftRateDialog(
                        holder.mContext,
                        1,
                        item.emoji.id,
                        item.emoji.name
                    )
                    dialog.show()
                }
            }
            2 -> {

                // Locked emoji use pendingSessions instead of completedSessions, and no config
                // flag is checked first.
                val mPackages = SessionManager.pendingSessions

                if (mPackages != null) {
                    val packageDialogV2 = RecommendHelper.pickInstalled(mPackages)
                    if (packageDialogV2 != null) {
                        // This is the same first-not-installed search as in the gift branch.
                        if (packageDialogV2.dialogTexts.isNotEmpty()) {
                            var dialogText: DialogText? = null
                            for (dialogTitle in packageDialogV2.dialogTexts) {
                                if (!isAppInstalled(
                                        holder.mContext,
                                        dialogTitle.message
                                    )
                                ) {
                                    dialogText = dialogTitle
                                    break
                                }
                            }
                            if (dialogText != null) {
                                FontClassManager.scheduleType1(
                                    item.emoji.id,
                                    dialogText.message,
                                    true,
                                    false
                                )
                            }
                        }

                        StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("emoji_lock_show")
                        val dialog = PromotionDialog(
                            holder.mContext,
                            1,
                            item.emoji.id,
                            item.emoji.name ?:"",
                            packageDialogV2
                        )
                        dialog.show()
                    }else{
                        // With no picked package here, or no session list at all below, the tap
                        // opens PurchaseActivity through Anko's startActivity.
                        holder.mContext.startActivity<PurchaseActivity>()
                    }
                }else{
                    holder.mContext.startActivity<PurchaseActivity>()
                }
            }
            else -> {}
        }

    }

    // On API 30+ a package counts as installed only when its installer is known
    private fun isAppInstalled(context: Context, packageName: String): Boolean {
        // Any exception, such as NameNotFoundException for a missing package, is printed and read
        // as not installed.
        return try {
            if (Build.VERSION.SDK_INT >= 30) {
                // getInstallSourceInfo exists only from API 30 on, which is why the version is
                // checked.
                val installSourceInfo = context.packageManager.getInstallSourceInfo(packageName)
                !installSourceInfo.installingPackageName.isNullOrEmpty()
            } else {
                // Only the lack of an exception matters here; the returned PackageInfo is dropped.
                context.packageManager.getPackageInfo(packageName, 1)
                true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

}
