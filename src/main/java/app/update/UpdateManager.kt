package app.update

import android.app.Activity
import android.os.Build
import android.os.Looper
import app.apkinstall.ApkInstallHandler
import app.apkinstall.ApkInstaller
import app.apkinstall.DialogConfig
import app.apkinstall.DialogDismissHandler
import app.apkinstall.DownloadApkHandler
import app.apkinstall.InstallDialogs
import app.apkinstall.NotificationClearHandler
import app.config.DataProviders
import app.config.model.VersionUpdate
import app.gift.dialog.UpdateDialog
import app.logging.LogDispatcher
import app.stats.StatsBridge
import app.stats.StoreUtils
import app.thread.MainThread
import com.syretor.android.framework.message.SyretorMessageManager
import com.syretor.android.framework.uix.apkinstall.ApkInstall
import fonts.instagram.follower.R
import fonts.instagram.followers.Fonts
import java.util.Locale
import kotlin.jvm.internal.Ref

class UpdateManager {

    companion object {

        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UpdateManager()
        }

        val instance: UpdateManager
            get() = lazyInstance.value
    }

    private var updateDialog: UpdateDialog? = null

    @Volatile
    private var cancelled = false

    private var apkDownloader: ApkInstaller? = null

    suspend fun checkUpdate(
        activity: Activity,
        notifyOnFailure: Boolean,
        updateResponse: ((status: Int) -> Unit)?
    ) {
        cancelled = false
        val data = DataProviders.primary.getStatus(true)
        if (cancelled) return
        showUpdateDialog(activity, data, notifyOnFailure, false, updateResponse)
    }

    fun downloadApk(
        activity: Activity,
        version: String,
        title: String,
        apkUrl: String,
        apkMd5: String,
        notifyOnFailure: Boolean,
        updateResponse: ((status: Int) -> Unit)?,
        forceUpdate: Boolean
    ) {
        LogDispatcher.debug("UpdateManager", "downloadApk ++++++++++++++")
        apkDownloader?.destroy()
        apkDownloader = ApkInstaller(activity)
        // shared with the listener of the update dialog
        val dialogHandled = Ref.BooleanRef()
        dialogHandled.element = false
        apkDownloader?.apkMd5 = apkMd5
        apkDownloader?.let {
            check(apkUrl.isNotEmpty()) { "apk url is empty" }
            it.apkUrl = apkUrl
        }
        val installer = apkDownloader
        installer?.autoInstall = forceUpdate || !notifyOnFailure
        if (installer != null) {
            val factory = UpdateDialogFactory(
                title, version, forceUpdate, notifyOnFailure, activity, updateResponse, dialogHandled
            )
            val config = DialogConfig(installer.context)
            factory.invoke(config)
            require(config.dialogLayoutId > 0) { "config.dialogLayoutId must greater than 0" }
            installer.dialogConfig = config
        }
        val starter = apkDownloader
        if (starter != null) {
            synchronized(starter) {
                check(!starter.released) { "this object has released" }
                SyretorMessageManager.register(
                    "com.syretor.android.framework.uix.apkinstall.DOWNLOAD_APK", DownloadApkHandler(starter)
                )
                SyretorMessageManager.register(
                    "com.syretor.android.framework.uix.apkinstall.APK_INSTALL", ApkInstallHandler(starter)
                )
                SyretorMessageManager.register(
                    "com.syretor.android.framework.uix.apkinstall.NOTIFICATION_CLEAR", NotificationClearHandler(starter)
                )
                SyretorMessageManager.register(
                    "com.syretor.android.framework.uix.apkinstall.DIALOG_DISMISS", DialogDismissHandler(starter)
                )
                val apkPath = starter.resolveApkPath()
                starter.dialogConfig?.apkPath = apkPath
                starter.dialogConfig?.autoInstall = starter.autoInstall
                // an empty verification result means no download is needed
                if (starter.verifyApk(apkPath).isEmpty()) {
                    starter.installCallback.onApkReady(apkPath)
                    val config = starter.dialogConfig
                    if (config != null) {
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            starter.dialog = InstallDialogs.show(starter.activity, config)
                        } else {
                            MainThread.post { starter.dialog = InstallDialogs.show(starter.activity, config) }
                        }
                    } else if (starter.autoInstall) {
                        ApkInstall.install(starter.activity, apkPath, starter.installCallback)
                    }
                } else {
                    require(starter.apkUrl.isNotEmpty()) { "apk url is empty" }
                    val config = starter.dialogConfig
                    if (config != null && !config.silentDownload) {
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            starter.dialog = InstallDialogs.show(starter.activity, config)
                        } else {
                            MainThread.post { starter.dialog = InstallDialogs.show(starter.activity, config) }
                        }
                    } else {
                        starter.sendMessage(
                            starter.obtainMessage("com.syretor.android.framework.uix.apkinstall.DOWNLOAD_APK")
                        )
                    }
                }
            }
        }
    }

    fun showUpdateDialog(
        activity: Activity,
        versionUpdate: VersionUpdate?,
        notifyOnFailure: Boolean,
        assistCheckVersionCode: Boolean,
        updateResponse: ((status: Int) -> Unit)?
    ) {

        if (versionUpdate == null) {
            LogDispatcher.errorTagged("UpdateManager", "update == null ++++++++++++++")
            if (notifyOnFailure) DialogManager.getInstance().removeDialog(1)
            updateResponse?.invoke(-1)
            return
        }

        updateResponse?.invoke(2)

        val whatIsNewMap = versionUpdate.whatIsNewDesc
        val whatIsNewLanguage = versionUpdate.whatIsNewContentList


        val conf = Fonts.context.resources.configuration

        val userLangs = mutableListOf<Locale>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            for (index in 0 until conf.locales.size()) {
                val loc = conf.locales[index]
                userLangs.add(loc)
            }
        } else {
            val loc = conf.locale
            userLangs.add(loc)
        }
        val lang = userLangs[0].language
        val whatIsNew = whatIsNewMap[lang] ?: whatIsNewMap["en"] ?: whatIsNewMap.keys.first()

        val name = activity.getString(R.string.app_name)

        val list = whatIsNewLanguage[lang] ?: whatIsNewLanguage["en"]
        val content = StringBuffer()
        list?.forEach {
            if (it.isNotBlank()) {
                content.append(it)
                content.append("\r\n")
            }
        }
        if (versionUpdate.forceUpdate && StoreUtils.isMarketAvailable()) {
            LogDispatcher.info("gotoGP--->")
            val version = content.toString()
            val isNormal = versionUpdate.updateType != 2
            updateResponse?.invoke(0)
            if (isNormal)
                StatsBridge.DEFAULT.sessionId("update_normal")
            else
                StatsBridge.DEFAULT.sessionId("update_force")

            updateDialog?.dismiss()


            val updateDialog = UpdateDialog(activity)
            updateDialog.titleText = whatIsNew
            updateDialog.descText = version
            updateDialog.buttonText = updateDialog.context.getString(R.string.update_now)


            val update = UpdateClickListener(
                this, isNormal, activity, versionUpdate, notifyOnFailure, assistCheckVersionCode, updateResponse
            )
            updateDialog.updateListener = update

            if (isNormal) {
                updateDialog.setCanceledOnTouchOutside(false)
                updateDialog.closeVisible = true
            } else {
                updateDialog.setCancelable(false)
            }
            this.updateDialog = updateDialog
            this.updateDialog?.show()
        } else {
            if (versionUpdate.updateType == 2) {
                StatsBridge.DEFAULT.sessionId("update_force")
                updateResponse?.invoke(0)

                val version = content.toString()
                downloadApk(activity, version, whatIsNew, versionUpdate.apkUrl, versionUpdate.apkMd5, notifyOnFailure, updateResponse, true)
            } else {
                StatsBridge.DEFAULT.sessionId("update_normal")
                if (!notifyOnFailure) {
                    updateResponse?.invoke(0)
                }

                val version = content.toString()
                downloadApk(activity, version, whatIsNew, versionUpdate.apkUrl, versionUpdate.apkMd5, notifyOnFailure, updateResponse, false)
            }
        }
    }
}
