/*
 * Decides how a fetched VersionUpdate reaches the user and drives the in-app APK download.
 * checkUpdate fetches the status and passes it to showUpdateDialog, which reports status codes
 * through the callback, picks localized text, and then either shows a dialog leading to the store
 * or calls downloadApk. downloadApk replaces the shared ApkInstaller, fills its dialog config
 * through UpdateDialogFactory and registers it for four actions. It then installs a file that is
 * already valid or starts a download.
 */
package app.update

import android.app.Activity
import android.os.Build
import android.os.Looper
import app.apkinstall.ApkInstaller
import app.apkinstall.DownloadTaskState
import app.apkinstall.UpdateDialog as InstallDialog
import app.config.DataProviders
import app.config.model.VersionUpdate
import app.gift.dialog.UpdateDialog
import app.log.DbLogger2
import app.logging.LogDispatcher
import app.stats.StatsBridge
import app.stats.StoreUtils
import com.syretor.android.framework.message.SyretorMessageManager
import fonts.instagram.follower.R
import fonts.instagram.followers.Fonts
import java.util.Locale
import kotlin.jvm.internal.Ref

class UpdateManager {

    companion object {

        /**
         * SYNCHRONIZED lazy gives every thread the same UpdateManager, so the dialog, installer
         * and cancel flag are process-wide.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UpdateManager()
        }

        val instance: UpdateManager
            get() = lazyInstance.value
    }

    /**
     * What the download dialog's listener needs: force is update_type 2, cancelled is
     * notifyOnFailure, downloading is shared with the update dialog.
     */
    class UpdateConfig(
        val force: Boolean,
        val cancelled: Boolean,
        val downloading: Ref.BooleanRef,
        val activity: Activity,
        val callback: ((status: Int) -> Unit)?
    )

    private var updateDialog: UpdateDialog? = null

    /**
     * Volatile so that a write from another thread is seen by checkUpdate when it resumes after
     * the fetch; checkUpdate resets it first, so only a cancel made during the fetch stops the
     * dialog.
     */
    @Volatile
    internal var cancelled = false

    internal var apkDownloader: ApkInstaller? = null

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
        DbLogger2.debug("UpdateManager", "downloadApk ++++++++++++++")
        apkDownloader?.destroy()
        apkDownloader = ApkInstaller(activity)
        // shared with the listener of the update dialog
        val dialogHandled = Ref.BooleanRef()
        dialogHandled.element = false
        apkDownloader?.apkMd5 = apkMd5
        apkDownloader?.let {
            // An empty URL fails here with IllegalStateException, before any dialog config or
            // action is set up.
            check(apkUrl.isNotEmpty()) { "apk url is empty" }
            it.downloadUrl = apkUrl
        }
        val installer = apkDownloader
        // Installs without asking when the update is forced or failures are not reported:
        // forceUpdate true gives true, while a normal update with notifyOnFailure true gives
        // false.
        installer?.autoInstall = forceUpdate || !notifyOnFailure
        if (installer != null) {
            val factory = UpdateDialogFactory(
                title, version, forceUpdate, notifyOnFailure, activity, updateResponse, dialogHandled
            )
            val config = DownloadTaskState(installer.tag)
            factory.invoke(config)
            // The factory must have put the dialog layout id into progress; a value of zero fails
            // with IllegalArgumentException.
            require(config.progress > 0) { "config.dialogLayoutId must greater than 0" }
            installer.dialogConfig = config
        }
        val starter = apkDownloader
        if (starter != null) {
            // Locked on the installer so that registration and the start of work are not
            // interleaved with other users of it; a released installer is rejected.
            synchronized(starter) {
                check(!starter.released) { "this object has released" }
                SyretorMessageManager.register(
                    "com.syretor.android.framework.uix.apkinstall.DOWNLOAD_APK", starter::onActionEvent
                )
                SyretorMessageManager.register(
                    "com.syretor.android.framework.uix.apkinstall.APK_INSTALL", starter::onActionEvent
                )
                SyretorMessageManager.register(
                    "com.syretor.android.framework.uix.apkinstall.NOTIFICATION_CLEAR", starter::onActionEvent
                )
                SyretorMessageManager.register(
                    "com.syretor.android.framework.uix.apkinstall.DIALOG_DISMISS", starter::onActionEvent
                )
                val apkPath = starter.resolveApkPath()
                starter.dialogConfig?.extra = apkPath
                starter.dialogConfig?.completed = starter.autoInstall
                // an empty verification result means no download is needed
                if (starter.checkApkFile(apkPath).isEmpty()) {
                    // A valid file is reported ready at once. With a config, the dialog is built
                    // on the main thread, or posted through LogDispatcher from other threads;
                    // without a config, it installs directly only when autoInstall is set.
                    starter.installListener.onApkReady(apkPath)
                    val config = starter.dialogConfig
                    if (config != null) {
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            starter.progressDialog = InstallDialog.create(activity, config)
                        } else {
                            LogDispatcher.post { starter.progressDialog = InstallDialog.create(activity, config) }
                        }
                    } else if (starter.autoInstall) {
                        ApkInstaller.installApk(activity, apkPath, starter.installListener)
                    }
                } else {
                    require(starter.downloadUrl.isNotEmpty()) { "apk url is empty" }
                    val config = starter.dialogConfig
                    // A dialog is shown unless the config is missing or wifi-only; in those cases
                    // the DOWNLOAD_APK action registered above is sent locally instead.
                    if (config != null && !config.wifiOnly) {
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            starter.progressDialog = InstallDialog.create(activity, config)
                        } else {
                            LogDispatcher.post { starter.progressDialog = InstallDialog.create(activity, config) }
                        }
                    } else {
                        SyretorMessageManager.sendLocal(
                            starter.newIntent("com.syretor.android.framework.uix.apkinstall.DOWNLOAD_APK")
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

        // A missing update reports -1 to the callback and, when failures are to be reported,
        // removes dialog 1 from DialogManager.
        if (versionUpdate == null) {
            DbLogger2.errorTagged("UpdateManager", "update == null ++++++++++++++")
            if (notifyOnFailure) DialogManager.getInstance().removeDialog(1)
            updateResponse?.invoke(-1)
            return
        }

        // Status 2 is sent as soon as data is present. Status 0 follows when the update goes
        // ahead, except for a normal in-app download with notifyOnFailure set.
        updateResponse?.invoke(2)

        val whatIsNewMap = versionUpdate.whatIsNewDesc
        val whatIsNewLanguage = versionUpdate.whatIsNewContentList


        val conf = Fonts.context.resources.configuration

        val userLangs = mutableListOf<Locale>()
        // Collects the device locales (all of them from API N, a single one before), but only the
        // first one's language is used.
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
        // The title falls back from the device language to en, then to any entry, then to empty:
        // with first locale fr and only en present, the en text is used.
        val whatIsNew = whatIsNewMap[lang] ?: whatIsNewMap["en"] ?: whatIsNewMap.values.firstOrNull() ?: ""

        val name = activity.getString(R.string.app_name)

        // The notes list has no any-entry fallback, so a null list leaves the content empty. Blank
        // items are skipped, and the others each get a trailing CRLF: Fixes, blank and Speed give
        // Fixes CRLF Speed CRLF.
        val list = whatIsNewLanguage[lang] ?: whatIsNewLanguage["en"]
        val content = StringBuffer()
        list?.forEach {
            if (it.isNotBlank()) {
                content.append(it)
                content.append("\r\n")
            }
        }
        // The store route needs both forceUpdate on the update and an available market; otherwise
        // the APK is downloaded in-app.
        if (versionUpdate.forceUpdate && StoreUtils.isMarketAvailable) {
            DbLogger2.info("gotoGP--->")
            val version = content.toString()
            val isNormal = versionUpdate.updateType != 2
            updateResponse?.invoke(0)
            if (isNormal)
                StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("update_normal")
            else
                StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("update_force")

            // Dismisses the dialog from an earlier call, such as the re-show that
            // UpdateClickListener triggers when the store cannot be opened.
            updateDialog?.dismiss()


            val updateDialog = UpdateDialog(activity)
            updateDialog.titleText = whatIsNew
            updateDialog.descText = version
            updateDialog.buttonText = updateDialog.context.getString(R.string.update_now)


            val update = UpdateClickListener(
                this, isNormal, activity, versionUpdate, notifyOnFailure, assistCheckVersionCode, updateResponse
            )
            updateDialog.updateListener = update

            // A normal dialog (updateType other than 2) ignores outside touches but shows its
            // close control; a forced one cannot be cancelled at all.
            if (isNormal) {
                updateDialog.setCanceledOnTouchOutside(false)
                updateDialog.closeVisible = true
            } else {
                updateDialog.setCancelable(false)
            }
            this.updateDialog = updateDialog
            this.updateDialog?.show()
        } else {
            // In-app path: updateType 2 downloads with forceUpdate true, so downloadApk sets
            // autoInstall whatever notifyOnFailure is.
            if (versionUpdate.updateType == 2) {
                StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("update_force")
                updateResponse?.invoke(0)

                val version = content.toString()
                downloadApk(activity, version, whatIsNew, versionUpdate.apkUrl, versionUpdate.apkMd5, notifyOnFailure, updateResponse, true)
            } else {
                StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("update_normal")
                if (!notifyOnFailure) {
                    updateResponse?.invoke(0)
                }

                val version = content.toString()
                downloadApk(activity, version, whatIsNew, versionUpdate.apkUrl, versionUpdate.apkMd5, notifyOnFailure, updateResponse, false)
            }
        }
    }
}
