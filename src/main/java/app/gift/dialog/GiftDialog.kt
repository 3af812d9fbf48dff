/*
 * Shows a gift dialog for a font, emoji or decoration item (giftType 0, 1 or 2) and lets the user
 * act on a recommended app to get it. onCreate fills the views from the CommonRecommend data,
 * picking text for the language of the device's first locale, and attaches GiftClickListener to
 * the action button. The click listener records a stats session id, then either opens a web page,
 * downloads an APK, opens a store URI or launches an installed app, depending on
 * recommend.actionType. For downloads, GiftDownloadListener updates the progress views and
 * installs the finished file. After confirming the package exists, it runs the FontClassManager
 * update for giftId and shows a notification and a FreeThreeDayDialog.
 */
package app.gift.dialog

import android.content.ComponentName
import app.util.packageInstalled
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.GET_ACTIVITIES
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.stats.FontClassManager
import app.stats.StatsBridge
import app.config.DataProviders
import app.config.model.CommonRecommend
import app.config.model.DialogText
import app.config2.MainConfig
import app.ellefen.ApkDownloader
import app.ellefen.RecommendHelper
import com.bumptech.glide.Glide
import app.apkinstall.ApkInstaller
import app.apkinstall.BooleanCallback
import app.log.DbLogger
import fonts.instagram.follower.R
import fonts.instagram.followers.Fonts
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * fontName is shown in the dialog and also goes into the saved download info and
 * FreeThreeDayDialog. giftType selects both the stats session ids and which FontClassManager
 * update runs. giftId is the value passed to that update and saved with the download info.
 */
class GiftDialog(
    context: Context,
    val fontName: String,
    val giftType: Int,
    val giftId: Int,
    val recommend: CommonRecommend,
) : BaseDialog(context, R.style.default_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_get_gift)
        findViewById<View>(R.id.im_gift_close).setOnClickListener { dismiss() }
        val giftBg = findViewById<ImageView>(R.id.im_gift_bg)
        val progressBar = findViewById<ProgressBar>(R.id.prb_bth)
        val downPercent = findViewById<TextView>(R.id.downloading_progress_text)
        // The configuration comes from Fonts.context, not the dialog's context. On API 24+ the
        // whole locale list is copied; below that only configuration.locale is. Only the language
        // of the first entry is used.
        val configuration = Fonts.context.resources.configuration
        val locales = ArrayList<Locale>()
        if (Build.VERSION.SDK_INT >= 24) {
            for (i in 0 until configuration.locales.size()) {
                locales.add(configuration.locales[i])
            }
        } else {
            locales.add(configuration.locale)
        }
        val language = locales[0].language
        // Images load only for non-empty URLs; otherwise the layout's own drawables stay.
        if (recommend.logoUrl.isNotEmpty()) {
            Glide.with(context).load(recommend.logoUrl).into(findViewById<ImageView>(R.id.im_gift_icon))
        }
        if (recommend.backgroundUrl.isNotEmpty()) {
            Glide.with(context).load(recommend.backgroundUrl).into(giftBg)
        }
        // Text lookup falls back from the device language to "en" and then to any value. For
        // example, with language "de" and keys {"en", "fr"}, the "en" text is shown; with keys
        // {"fr"} only, the "fr" text is shown. The same three-step lookup is used for descriptions
        // and button texts.
        if (recommend.titles.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_gift_title).text =
                recommend.titles[language] ?: recommend.titles["en"]
                        ?: recommend.titles.values.first()
        }
        findViewById<TextView>(R.id.tv_gift_font).text = fontName
        if (recommend.descriptions.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_gift_context).text =
                recommend.descriptions[language] ?: recommend.descriptions["en"]
                        ?: recommend.descriptions.values.first()
        } else {
            // The fallback description is built from getLastSyncTime() / 24, so 72 becomes "3". It
            // runs in a GlobalScope coroutine on the main thread, so it sets the text after
            // onCreate returns and is not cancelled by dismiss.
            GlobalScope.launch(Dispatchers.Main) {
                DbLogger.logger.error("ApiManager.Config.getStyleUnlockTime()" + DataProviders.primary.getLastSyncTime())
                findViewById<TextView>(R.id.tv_gift_context).text =
                    context.getString(
                        R.string.download_app_unlock_three,
                        (DataProviders.primary.getLastSyncTime() / 24).toString()
                    )
            }
        }
        // The star image is hidden in every case.
        findViewById<ImageView>(R.id.im_five_stars).visibility = View.GONE
        if (recommend.buttonTexts.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_share).text =
                recommend.buttonTexts[language] ?: recommend.buttonTexts["en"]
                        ?: recommend.buttonTexts.values.first()
        } else {
            findViewById<TextView>(R.id.tv_share).text = context.getString(R.string.download_now)
        }
        // The listener receives the progress views because only a download (action 2) shows and
        // updates them.
        findViewById<TextView>(R.id.tv_share).setOnClickListener(
            GiftClickListener(
                this@GiftDialog,
                downPercent,
                progressBar
            )
        )
    }

    /**
     * Holds the dialog and its progress views so that the click handler and the
     * GiftDownloadListener it creates can reach the dialog's fields, context and dismiss.
     */
    class GiftClickListener(
        val dialog: GiftDialog,
        val progressText: TextView,
        val progressBar: ProgressBar
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (dialog.giftType) {
                0 -> StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("font_gift_recommend_click")
                1 -> StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("emoji_gift_recommend_click")
                2 -> StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("decoration_gift_recommend_click")
            }
            // First recommended app that is not installed yet
            val dialogText =
                dialog.recommend.dialogTexts.firstOrNull {
                    !packageInstalled(dialog.context, it.message)
                }
            // First recommended app that is already installed
            val twoDialogText =
                dialog.recommend.dialogTexts.firstOrNull {
                    packageInstalled(dialog.context, it.message)
                }

            // An actionType other than 1 to 4 does nothing, and the dialog stays open.
            when (dialog.recommend.actionType) {
                // Open the web page
                1 -> {
                    val uri = Uri.parse(dialog.recommend.webUrl)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // A failed start, such as no app for the URI, is only printed. The dialog is
                    // dismissed either way.
                    try {
                        dialog.context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    dialog.dismiss()
                }
                // Download and install the APK inside the dialog
                2 -> {
                    // The button is hidden so the download cannot be started twice while the
                    // progress views take its place.
                    progressText.visibility = View.VISIBLE
                    progressBar.visibility = View.VISIBLE
                    v!!.visibility = View.GONE
                    // The saved info is "package,fontName,giftId,giftType", for example
                    // "com.example.app,Bold,7,0". If dialogText is null, the first field is
                    // "null". onResult resets it to "".
                    MainConfig.getInstance().saveDownloadInfo(StringBuilder().run {
                        this@run.append(dialogText?.message).append(",")
                        this@run.append(dialog.fontName).append(",")
                        this@run.append(dialog.giftId).append(",")
                        this@run.append(dialog.giftType)
                        toString()
                    }
                    )
                    ApkDownloader(
                        dialog.context, dialogText?.title ?: "",
                        dialogText?.message ?: ""
                    ).run {
                        start()
                        // The callback is assigned on the same downloader right after start(), and
                        // from then on drives the progress views.
                        listener = GiftDownloadListener(dialogText, this@GiftClickListener)
                    }
                }
                // Open the store page
                3 -> {
                    // With no uninstalled entry, the URI is parsed from "", and the start failure
                    // is caught like any other.
                    val uri = Uri.parse(dialogText?.title ?: "")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    try {
                        dialog.context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    dialog.dismiss()
                }
                // Launch the already installed app
                4 -> {
                    // The package comes from the first installed entry, or "" if there is none.
                    val packageName =
                        twoDialogText?.message ?: ""
                    try {
                        val launchIntent =
                            Fonts.context.packageManager.getLaunchIntentForPackage(packageName)
                        val classname: String? = launchIntent?.component?.className
                        // Only the class name of the package's launcher activity is taken, and a
                        // fresh MAIN/LAUNCHER intent is built around it. If the package has no
                        // launch intent, nothing starts, but the dialog still closes.
                        if (launchIntent != null && !classname.isNullOrEmpty()) {
                            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                            // NEW_TASK is required because the activity is started from
                            // Fonts.context rather than an activity.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                            intent.component = ComponentName(packageName, classname)
                            Fonts.context.startActivity(intent)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * Receives ApkDownloader callbacks for action 2. It writes into the views held by the click
     * listener and ends by dismissing the dialog.
     */
    class GiftDownloadListener(
        private val dialogText: DialogText?,
        private val clickListener: GiftClickListener
    ) : ApkDownloader.DownloadCallback {
        override fun onStart() {
        }

        override fun onProgress(current: Long, total: Long) {
            // The percentage is truncated: 512 of 2048 bytes gives 25, and 2047 of 2048 gives 99.
            val progress = (current.toFloat() / total * 100).toInt()
            clickListener.progressBar.progress = progress
            // At 0 percent the label is cleared instead of showing "0%".
            if (progress > 0) {
                clickListener.progressText.text =
                    clickListener.dialog.context.getString(
                        R.string.have_downloadedn,
                        "$progress%"
                    )
            } else {
                clickListener.progressText.text = ""
            }
        }

        /**
         * Any download error just closes the dialog. The saved download info is left in place,
         * since it is only reset in onResult.
         */
        override fun onError(code: Int, errMessage: String) {
            clickListener.dialog.dismiss()
        }

        override fun onSuccess(apkFile: String) {
            // The installer's result flag is not used. Whether the package exists is checked
            // separately below.
            ApkInstaller.installApk(clickListener.dialog.context, apkFile, object : BooleanCallback {
                override fun onResult(result: Boolean) {
                    DbLogger.logger.error("来了吗")
                    MainConfig.getInstance().saveDownloadInfo("")
                    when (clickListener.dialog.giftType) {
                        0 -> StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("font_gift_recommend_click_succ")
                        1 -> StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("emoji_gift_recommend_click_succ")
                        2 -> StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("decoration_gift_recommend_click_succ")
                    }
                    var installed = false
                    try {
                        // On API 30+, installed is true only when the install source reports a
                        // non-empty installing package name. On older versions, finding the
                        // package info is enough. In both branches a missing package throws
                        // NameNotFoundException, which is caught and leaves installed false.
                        if (Build.VERSION.SDK_INT >= 30) {
                            clickListener.dialog.context.packageManager.getInstallSourceInfo(
                                dialogText?.message ?: ""
                            ).installingPackageName?.isNotEmpty().also {
                                installed = it ?: false
                            }
                        } else {
                            clickListener.dialog.context.packageManager.getPackageInfo(
                                dialogText?.message ?: "",
                                GET_ACTIVITIES
                            )
                            installed = true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The FontClassManager call runs only for giftType 0, 1 or 2, with giftId.
                    if (installed) {
                        DbLogger.logger.error("来了")
                        when (clickListener.dialog.giftType) {
                            0 -> FontClassManager.updatePopularStatus(clickListener.dialog.giftId)
                            1 -> FontClassManager.updateRecentStatus(clickListener.dialog.giftId)
                            2 -> FontClassManager.updateEntryStatus(clickListener.dialog.giftId)
                        }
                        // The notification is posted from a new MainScope coroutine, so it runs
                        // after this callback returns. The FreeThreeDayDialog below is shown
                        // first.
                        MainScope().launch(Dispatchers.Main) {
                            RecommendHelper.showUnlockNotification(
                                clickListener.dialog.context,
                                (DataProviders.primary.getLastSyncTime() / 24).toString()
                            )
                        }
                        FreeThreeDayDialog(clickListener.dialog.context, clickListener.dialog.fontName).show()
                    }
                    // The dialog closes whether or not the package was found.
                    clickListener.dialog.dismiss()
                }
            })
        }
    }
}
