/*
 * Shows a locked-item dialog for a font, emoji or decoration, chosen by type 0, 1 or 2. It offers
 * two ways out: buying a subscription through PurchaseActivity, or acting on a recommended app
 * described by a CommonRecommend. onCreate fills the texts and computes a weekly price from
 * MainConfig.pending. It attaches DialogClickListener to the close and unlock views, and
 * DownloadClickListener to the download button. DownloadClickListener picks a link, an APK
 * download, a URI or an app launch by recommend.actionType; during a download, ApkInstallCallback
 * drives the progress views and, once the installer reports back, records the unlock and dismisses
 * the dialog.
 */
package app.gift.dialog

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.View.OnClickListener
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.apkinstall.BooleanCallback
import app.config.DataProviders
import app.config.model.CommonRecommend
import app.config.model.DialogText
import app.config2.MainConfig
import common.ext.visibility
import app.ellefen.ApkDownloader
import app.ellefen.EmailUtils
import app.ellefen.RecommendHelper
import app.log.DbLogger
import app.product.info.ProductInfo
import app.stats.FontClassManager
import app.stats.StatsBridge
import app.util.packageInstalled
import com.syretor.android.framework.uix.apkinstall.ApkInstall
import fonts.instagram.follower.R
import fonts.instagram.followers.Fonts
import fonts.instagram.followers.purchase.PurchaseActivity
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

/**
 * type selects the headline, description and stats event names; promotionId is the item passed to
 * FontClassManager when an install is confirmed, and fontName is both shown and handed to
 * FreeThreeDayDialog.
 */
class PromotionDialog(
    context: Context,
    val type: Int,
    val promotionId: Int,
    val fontName: String,
    val recommend: CommonRecommend
) : BaseDialog(context, R.style.default_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_promotion)
        val tvYouSelected = findViewById<TextView>(R.id.tv_you_selected)
        val tvContext = findViewById<TextView>(R.id.tv_context)
        val tvUnlockAllFont = findViewById<TextView>(R.id.tv_unlock_all_font)
        val tvDownload = findViewById<TextView>(R.id.tv_download)
        val imPromotionClose = findViewById<ImageView>(R.id.im_promotion_close)
        val downloadingProgressText = findViewById<TextView>(R.id.downloading_progress_text)
        val downloadProgressBar = findViewById<ProgressBar>(R.id.prb_bth)
        val downloadProgressBg = findViewById<ImageView>(R.id.im_bg)


        // The close icon uses action 0, which only dismisses the dialog.
        imPromotionClose?.setOnClickListener(DialogClickListener(0, this))

        // The headline's format argument is the vip string wrapped in bold and a font color tag,
        // rendered through Html.fromHtml; any type other than 0, 1 or 2 leaves the layout's texts
        // unchanged.
        when(type) {
            0 -> {
                tvYouSelected.text = Html.fromHtml(
                    context.getString(
                        R.string.font_selected,
                        "<b><font color='#FFD72F'>${context.getString(R.string.vip)}</font></b>"
                    )
                )
                tvContext.text =  context.getString(R.string.font_dialog_desc)
            }
            1 -> {
                tvYouSelected.text = Html.fromHtml(
                    context.getString(
                        R.string.emoji_selected,
                        "<b><font color='#FFD72F'>${context.getString(R.string.vip)}</font></b>"
                    )
                )
                tvContext.text =  context.getString(R.string.emoji_dialog_desc)
            }
            2 -> {
                tvYouSelected.text = Html.fromHtml(
                    context.getString(
                        R.string.decoration_selected,
                        "<b><font color='#FFD72F'>${context.getString(R.string.vip)}</font></b>"
                    )
                )

                tvContext.text =  context.getString(R.string.decoration_dialog_desc)
            }
            else -> {}
        }

        // An empty fontName keeps whatever text tv_font has in the layout.
        if (fontName.isNotEmpty()) {
            val tvFont = findViewById<TextView>(R.id.tv_font)
            tvFont.text = fontName
        }

        // language of the first configured locale
        val configuration = Fonts.instance.resources.configuration
        val locales = ArrayList<Locale>()
        // From API 24 the configuration holds a LocaleList, so every entry is copied; older
        // versions expose only the single locale field.
        if (Build.VERSION.SDK_INT >= 24) {
            for (i in 0 until configuration.locales.size()) {
                locales.add(configuration.locales[i])
            }
        } else {
            locales.add(configuration.locale)
        }
        // A primary locale of French (Canada) yields "fr", which later keys recommend.buttonTexts.
        val languageCode: String = locales[0].language

        var unlockProduct: ProductInfo? = null
        // Takes the first pending product with itemType 4; the loop stops at the first match, so
        // later ones are ignored.
        for (billing in MainConfig.pending) {
            if (billing.product.itemType == 4) {
                unlockProduct = billing
                break
            }
        }

        if (unlockProduct != null) {
            // The weekly figure is the product price divided by 52, then passed to
            // EmailUtils.truncateDomain with 2; a price of 104 gives a quotient of 2.
            val price: String = EmailUtils.truncateDomain((unlockProduct.product.price / 52).toString(), 2)

            tvUnlockAllFont.text = context.getString(R.string.unlock_all_fonts, "(\$$price)/week")

        } else {
            // Without an itemType 4 product the first pending product decides: itemType 1 uses its
            // price as is, itemType 2 divides by 4 (a price of 8 gives 2), and no product or any
            // other itemType falls back to the fixed 1.99.
            val tem = MainConfig.pending.firstOrNull()
            val productItem = tem?.product
            val price: String = when(productItem?.itemType) {
                1 -> {
                    // The non-null assertion holds because itemType 1 or 2 can only match when tem
                    // and its product are non-null.
                    EmailUtils.truncateDomain(tem!!.product.price.toString(),2)
                }
                2 -> {
                    val weekPrice = tem!!.product.price / 4
                    EmailUtils.truncateDomain(weekPrice.toString(), 2)
                }
                else -> { "1.99" }
            }

            // Logs the price divided by 4 at error level, or the text null when there is no
            // pending product.
            DbLogger.logger.error("价格" + (productItem?.price?.div(4)).toString())

            tvUnlockAllFont.text = context.getString(R.string.unlock_all_fonts, "(\$$price)/week")

        }


        // Lookup order is the device language, then "en", then the first value in the map; an
        // empty map keeps the layout's button text.
        if (recommend.buttonTexts.isNotEmpty()){
            val text = recommend.buttonTexts[languageCode]
                ?: recommend.buttonTexts["en"]

            tvDownload.text = text ?: recommend.buttonTexts.values.first()
        }

        tvUnlockAllFont.setOnClickListener(DialogClickListener(1, this))
        // The progress views are handed over so the download callback can update them after
        // onCreate has returned.
        tvDownload.setOnClickListener(DownloadClickListener(this, downloadingProgressText, downloadProgressBar))
    }

    /**
     * Receives ApkDownloader events for one download; item is the recommended entry whose message
     * is checked as a package name after install, and every UI change goes through the listener's
     * dialog and views.
     */
    class ApkInstallCallback(
        private val item: DialogText?,
        private val clickListener: DownloadClickListener
    ): ApkDownloader.DownloadCallback {
        override fun onStart() {
        }

        override fun onError(
            code: Int, errMessage: String
        ) {
            // A failed download just closes the dialog, with no retry or message.
            clickListener.dialog.dismiss()
        }

        override fun onProgress(numBytes: Long, fileSize: Long) {
            // Percent of bytes received, e.g. 512 of 2048 bytes gives 25; because the division is
            // in float, 0 bytes of a 0-byte size gives NaN, which toInt turns into 0.
            val progress = (numBytes.toFloat() / fileSize * 100).toInt()
            clickListener.progressBar.progress = progress

            // Zero progress shows no text rather than "0%".
            if (progress > 0)  clickListener.progressText.text = clickListener.dialog.context.getString(R.string.have_downloadedn, "$progress%")
            else clickListener.progressText.text = ""

        }

        override fun onSuccess(apkFile: String) {
            // The installer's result flag is not read; success is judged afterwards by whether the
            // package is now installed.
            ApkInstall.start(clickListener.dialog.context, apkFile, object :
                BooleanCallback {
                override fun onResult(result: Boolean) {
                    // Clears the record that DownloadClickListener stored before the download
                    // began.
                    MainConfig.getInstance().saveDownloadInfo("")
                    DbLogger.logger.error("权限开启了嘛")
                    when (clickListener.dialog.type) {
                        0 -> {
                            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("font_lock_recommend_click_succ")
                        }
                        1 -> {
                            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("emoji_lock_recommend_click_succ")
                        }
                        2 -> {
                            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("decoration_lock_recommend_click_succ")
                        }
                        else -> {}
                    }

                    // A null item or a null message checks the empty package name.
                    val hasInstalled =
                        packageInstalled(clickListener.dialog.context, item?.message ?: "")
                    if (hasInstalled) {
                        // Each type marks promotionId through its own FontClassManager update; any
                        // other type updates nothing but still gets the notification and
                        // FreeThreeDayDialog.
                        when(clickListener.dialog.type) {
                            0 -> {
                                FontClassManager.updatePopularStatus(clickListener.dialog.promotionId)
                            }
                            1 -> {
                                FontClassManager.updateRecentStatus(clickListener.dialog.promotionId)
                            }
                            2 -> {
                                FontClassManager.updateEntryStatus(clickListener.dialog.promotionId)
                            }
                        }

                        // Posts the notification from a new main-thread coroutine, with the last
                        // sync time divided by 24 as its text argument.
                        MainScope().launch(Dispatchers.Main) {
                            RecommendHelper.showUnlockNotification(
                                clickListener.dialog.context,
                                (DataProviders.primary.getLastSyncTime() / 24).toString()
                            )
                        }

                        val freeThreeDayDialog =
                            FreeThreeDayDialog(clickListener.dialog.context, clickListener.dialog.fontName)
                        freeThreeDayDialog.show()
                    }
                    // The dialog closes whether or not the package was found installed.
                    clickListener.dialog.dismiss()
                }

            })
        }
    }

    /**
     * Handles the recommend button; dialog supplies type, recommend, fontName and promotionId, and
     * the progress views are shared with ApkInstallCallback.
     */
    class DownloadClickListener(
        val dialog: PromotionDialog,
        val progressText: TextView,
        val progressBar: ProgressBar
    ) : OnClickListener {
        override fun onClick(v: View) {
            // The per-type click event is recorded before any action, so it is sent even when the
            // action then fails.
            when (dialog.type) {
                0 -> {
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("font_lock_recommend_click")
                }
                1 -> {
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("emoji_lock_recommend_click")
                }
                2 -> {
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("decoration_lock_recommend_click")
                }
                else -> {}
            }

            // Both scans treat each entry's message as a package name: the first entry whose app
            // is absent feeds actions 2 and 3, the first whose app is present feeds action 4, and
            // either is null when no entry qualifies.
            val firstNotInstalledItem = dialog.recommend.dialogTexts.firstOrNull {
                !packageInstalled(dialog.context, it.message ?: "")
            }

            val firstInstalledItem = dialog.recommend.dialogTexts.firstOrNull {
                packageInstalled(dialog.context, it.message ?: "")
            }

            when (dialog.recommend.actionType) {
                // Opens webUrl through ACTION_VIEW with NEW_TASK added; a missing handler is
                // caught and printed, and the dialog closes either way.
                1 -> { //link
                    val uri = Uri.parse(dialog.recommend.webUrl)
                    val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    try {
                        dialog.context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    dialog.dismiss()
                }
                2 -> {
                    // Hides the button and shows the progress bar in its place; the text is filled
                    // in later by onProgress.
                    progressText?.visibility(false)
                    v.visibility = View.GONE
                    progressBar.visibility = View.VISIBLE
                    // Stores a comma-joined record of package name, fontName, promotionId and
                    // type; with no uninstalled entry the first field is the text null.
                    MainConfig.getInstance().saveDownloadInfo(firstNotInstalledItem?.message + "," + "${dialog.fontName}," + "${dialog.promotionId}," + "${dialog.type}")
                    // title is used as the APK URL and message as the package name; a null entry
                    // gives empty strings for both.
                    val apkUrl = firstNotInstalledItem?.title ?: ""
                    val packageName = firstNotInstalledItem?.message ?: ""
                    val downloader = ApkDownloader(dialog.context, apkUrl, packageName)
                    downloader.start()
                    // The callback holds this listener so that it can reach the dialog and the
                    // progress views.
                    downloader.listener = ApkInstallCallback(firstNotInstalledItem, this)
                }
                3 -> {
                    // Parses the first uninstalled entry's title as the URI; a null entry parses
                    // the empty string.
                    val uri = Uri.parse(firstNotInstalledItem?.title ?: "")
                    val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    try {
                        dialog.context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    dialog.dismiss()
                }
                4 -> {
                    // Launches the first installed entry's app by the class name of its launch
                    // intent's component; with no launch intent or component, ret becomes true and
                    // nothing is started.
                    val packageName = firstInstalledItem?.message ?: ""
                    try {
                        var componentName: String? = null
                        val packInfo: Intent? = Fonts.instance.packageManager.getLaunchIntentForPackage(
                            packageName
                        )
                        packInfo?.run {
                            componentName = this.component?.className
                        }

                        var ret = false
                        if (TextUtils.isEmpty(componentName)) ret = true


                        if (!ret) {
                            val launchIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).apply {
                                // NEW_TASK with RESET_TASK_IF_NEEDED starts the app in its own
                                // task and brings an existing task forward if one is present.
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                                // The assertion holds because ret is false only when componentName
                                // is non-empty.
                                component = ComponentName(packageName, componentName!!)
                            }
                            Fonts.instance.startActivity(launchIntent)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Errors from the package manager or the start are printed, and the dialog
                    // closes in every case.
                    dialog.dismiss()
                }
                else -> {
                }
            }
        }
    }


    /**
     * Action 0 is the close icon and 1 is the unlock text; the dialog's own type only chooses the
     * stats event name.
     */
    class DialogClickListener(private val type: Int, private val dialog: PromotionDialog) : OnClickListener {
        override fun onClick(v: View?) {
            when(type) {
                0 -> dialog.dismiss()
                1 -> {
                    when (dialog.type) {
                        0 -> {
                            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("font_lock_sub_click")
                        }
                        1 -> {
                            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("emoji_lock_sub_click")
                        }
                        2 -> {
                            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("decoration_lock_sub_click")
                        }
                        else -> {}
                    }


                    // Opens PurchaseActivity with the dialog type as the addLockDialog extra, then
                    // closes the dialog.
                    dialog.context.startActivity<PurchaseActivity>(
                        "addLockDialog" to dialog.type
                    )
                    dialog.dismiss()
                }
                else -> throw NullPointerException()
            }
        }
    }

}
