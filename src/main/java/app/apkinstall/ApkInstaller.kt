/*
 * Downloads an APK from a URL into a local file, validates it and hands it to the installer, all
 * driven by local messages routed to onActionEvent. A DOWNLOAD_APK message starts a download task.
 * The task's listener reports start, progress, error and completion as further local messages,
 * each tagged with this instance's random tag so that other instances ignore them. A finished file
 * goes through checkApkFile, which either compares an MD5 or parses the archive and compares
 * version codes. Depending on dialogConfig and autoInstall, the code then shows a dialog or starts
 * installation. destroy cancels work, dismisses UI and unregisters the handlers, and it runs at
 * most once.
 */
package app.apkinstall

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import app.common.download.Resource
import app.common.download.Task
import app.download.client.DownloadClient
import app.common.download.listener.FileDownloadListener
import app.log.DbLogger2
import app.logging.LogDispatcher
import app.util2.FileDirs
import app.util2.Md5Hasher
import com.syretor.android.framework.message.SyretorMessageManager
import com.syretor.android.framework.uix.apkinstall.ApkInstall
import java.io.File
import java.io.FileInputStream
import java.util.ArrayList
import java.util.UUID

class ApkInstaller(private val mContext: Context) {
    internal val context: Context get() = mContext
    /**
     * Random per-instance tag put on intents created by newIntent; onActionEvent drops any intent
     * carrying a different tag.
     */
    val tag = UUID.randomUUID().toString()
    private var downloadTask: Task<*, *>? = null
    internal var progressDialog: UpdateDialog? = null
    private var notification: IntentLauncher? = null
    /**
     * Set by DIALOG_DISMISS and read in onFailure, so the cancel caused by dismissing is not
     * reported as a download error.
     */
    private var dialogDismissed = false
    /**
     * Set by the synchronized destroy so that teardown runs at most once.
     */
    internal var released = false
    /**
     * Next pool slot to reuse once pendingIntents holds 20 intents.
     */
    private var intentIndex = 0
    private val pendingIntents = ArrayList<Intent>()

    var dialogConfig: DownloadTaskState? = null
    var autoInstall = false
    var enabled = true
    var downloadUrl = ""
    /**
     * May name a directory or a full path ending in .apk; resolveApkPath handles both forms.
     */
    var apkSavePath = File(FileDirs.resolveDir(), "download").absolutePath
    val defaultFileName = "default"
    var apkPackageName = ""
    var apkMd5 = ""

    /**
     * Returns an empty string when the file is accepted; otherwise it deletes the file and returns
     * a message. When apkMd5 is set, the hash comparison replaces the archive parse and version
     * check entirely.
     */
    fun checkApkFile(apkPath: String): String {
        val apkFile = File(apkPath)
        if(!apkFile.exists() || apkFile.length() == 0L) {
            File(apkPath).delete()
            return "Apk not exist"
        }
        if (apkMd5.isNotEmpty()) {
            // Any read or hashing exception becomes "", which cannot equal the non-empty apkMd5,
            // so the check fails.
            val downloadMd5 = runCatching { FileInputStream(File(apkPath)).use { Md5Hasher.md5Stream(it, false) } }.getOrNull() ?: ""
            if (apkMd5 != downloadMd5) {
                apkFile.delete()
                return "md5 error(apkMd5=$apkMd5, downloadMd5=$downloadMd5)"
            }
        } else {
            val pm = mContext.packageManager
            // Exceptions are mapped to null so that they share the "Apk parse error" path with an
            // unparsable file.
            val packageArchiveInfo = try {
                pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES)
            } catch (e: Exception) {
                null
            }
            if(packageArchiveInfo == null) {
                apkFile.delete()
                return "Apk parse error"
            }
            // The version check runs only when the expected package name is known.
            if(apkPackageName.isNotEmpty()) {
                try {
                    val packageInfo = pm.getPackageInfo(apkPackageName, 0)
                    val oldVersion = packageInfo.versionCodeOf
                    val newVersion = packageArchiveInfo.versionCodeOf
                    // Only a strictly lower code is rejected: with 120 installed, a downloaded 118
                    // is deleted, while 120 passes.
                    if (newVersion < oldVersion) {
                        apkFile.delete()
                        return "version error(oldVersion=$oldVersion, newVersion=$newVersion)"
                    }
                } catch(e: PackageManager.NameNotFoundException) {
                    return ""
                }
            }
        }
        return ""
    }

    /**
     * The name is chosen in order: package name, then the fixed default name when only an MD5 is
     * known, else the random tag. Example: with apkSavePath ".../download" and apkPackageName
     * "com.example.app", the result is ".../download/com.example.app.apk".
     */
    fun resolveApkPath(): String {
        if (apkSavePath.endsWith(".apk")) return apkSavePath
        val name = when {
            apkPackageName.isNotEmpty() -> "$apkPackageName.apk"
            apkMd5.isNotEmpty() -> "$defaultFileName.apk"
            else -> "$tag.apk"
        }
        return File(apkSavePath, name).absolutePath
    }

    // Keeps a pool of at most 20 intents and reuses them in turn once it is full
    fun newIntent(action: String): Intent {
        // Only newly created intents get the tag extra. Reused intents keep theirs, along with any
        // extras put on them earlier.
        return if(pendingIntents.size < 20) {
            val intent = Intent(action)
            intent.putExtra("tag", tag)
            pendingIntents.add(intent)
            intent
        } else {
            pendingIntents[intentIndex].apply {
                this.action = action
            }.also {
                // With 20 slots, the index wraps from 19 back to 0.
                intentIndex = (intentIndex + 1) % 20
            }
        }
    }

    /**
     * longVersionCode exists from API 28 (P); older systems fall back to the int versionCode
     * widened to Long.
     */
    @get:SuppressLint("NewApi")
    private val PackageInfo.versionCodeOf: Long
        get() = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> this.longVersionCode
            else -> this.versionCode.toLong()
        }

    fun onActionEvent(context: Context, intent: Intent) {
        // A missing tag extra also fails this comparison and is logged the same way.
        if(intent.getStringExtra("tag") != tag) {
            DbLogger2.logger.warnTagged("ApkInstaller", "Warning, there may be memory leak, some old object(mTag=$tag) have not been released.")
            return
        }
        // An intent with no action is ignored.
        when(intent.action ?: return) {
            "com.syretor.android.framework.uix.apkinstall.APK_INSTALL" -> ApkInstall.start(mContext, resolveApkPath(), this.installListener)
            "com.syretor.android.framework.uix.apkinstall.NOTIFICATION_CLEAR" -> {
                // The launcher is cleared after launching, so it fires once.
                notification?.launch()
                notification = null
            }
            "com.syretor.android.framework.uix.apkinstall.DOWNLOAD_APK" -> {
                dialogDismissed = false
                if(notification == null) {
                    notification = null
                }
                // Any earlier task is cancelled first, so one instance runs only one download into
                // the resolved path.
                downloadTask?.cancel()
                downloadTask = DownloadClient.download(
                    downloadUrl,
                    File(resolveApkPath()),
                    object : FileDownloadListener {
                        override fun onProgress(current: Long, total: Long) {
                            SyretorMessageManager.sendLocal(newIntent("com.syretor.android.framework.uix.apkinstall.DOWNLOAD_PROGRESS").apply {
                                putExtra("current", current)
                                putExtra("total", total)
                            })
                        }

                        override fun onSuccess(result: File) {
                            val path = result.absolutePath
                            // The downloaded file is validated before any completion message is
                            // sent.
                            val checkResult = checkApkFile(path)
                            if (checkResult.isNotEmpty()) {
                                SyretorMessageManager.sendLocal(newIntent("com.syretor.android.framework.uix.apkinstall.DOWNLOAD_ERROR"))
                                installListener.onError(1, checkResult)
                            } else {
                                SyretorMessageManager.sendLocal(newIntent("com.syretor.android.framework.uix.apkinstall.DOWNLOAD_COMPLETED"))
                                installListener.onApkReady(path)
                                val config = dialogConfig
                                // A wifiOnly config shows the dialog. It is created directly when
                                // already on the main looper, otherwise posted through
                                // LogDispatcher.
                                if (config != null && config.wifiOnly) {
                                    if(Looper.myLooper() == Looper.getMainLooper()) {
                                        progressDialog = UpdateDialog.create(mContext, config)
                                    } else {
                                        LogDispatcher.post {
                                            progressDialog = UpdateDialog.create(mContext, config)
                                        }
                                    }
                                } else if(config == null && autoInstall) {
                                    ApkInstall.start(mContext, path, installListener)
                                }
                            }
                        }

                        override fun onFailure(error: Resource) {
                            // After the dialog is dismissed, failures produce no message or
                            // callback.
                            if(dialogDismissed) return
                            SyretorMessageManager.sendLocal(newIntent("com.syretor.android.framework.uix.apkinstall.DOWNLOAD_ERROR"))
                            installListener.onError(0, error.toString())
                        }
                    }
                ).also { it.enqueue() }
                // DOWNLOAD_START is sent after the task is enqueued.
                SyretorMessageManager.sendLocal(newIntent("com.syretor.android.framework.uix.apkinstall.DOWNLOAD_START"))
            }
            "com.syretor.android.framework.uix.apkinstall.DIALOG_DISMISS" -> {
                dialogDismissed = true
                downloadTask?.cancel()
                downloadTask = null
                // The dialog reference is dropped without calling dismiss, unlike in destroy.
                progressDialog = null
            }
        }
    }

    @Synchronized
    fun destroy() {
        // Repeated or concurrent calls after the first one return at once.
        if(released) return
        released = true
        downloadTask?.cancel()
        downloadTask = null
        progressDialog?.dismiss()
        progressDialog = null
        dialogConfig = null
        // The pending notification launcher fires before it is dropped, as with
        // NOTIFICATION_CLEAR.
        notification?.launch()
        notification = null
        pendingIntents.clear()
        // Five actions are unregistered here; the three outgoing status actions are sent but never
        // registered by this class.
        SyretorMessageManager.unregister("com.syretor.android.framework.uix.apkinstall.DOWNLOAD_APK", this::onActionEvent)
        SyretorMessageManager.unregister("com.syretor.android.framework.uix.apkinstall.DOWNLOAD_START", this::onActionEvent)
        SyretorMessageManager.unregister("com.syretor.android.framework.uix.apkinstall.APK_INSTALL", this::onActionEvent)
        SyretorMessageManager.unregister("com.syretor.android.framework.uix.apkinstall.NOTIFICATION_CLEAR", this::onActionEvent)
        SyretorMessageManager.unregister("com.syretor.android.framework.uix.apkinstall.DIALOG_DISMISS", this::onActionEvent)
    }

    /**
     * Only onResult acts: a true result launches and clears the pending notification, while errors
     * and ready notices are received without action.
     */
    internal val installListener = object : BooleanCallback {
        override fun onError(errCode: Int, errMessage: String) {
        }

        override fun onResult(result: Boolean) {
            if (result) {
                notification?.launch()
                notification = null
            }
        }

        override fun onApkReady(apkFile: String) {
        }
    }

    companion object {
        /**
         * Runs when the companion is first initialized, registering eight custom actions before
         * the message manager is initialized.
         */
        init {
            SyretorMessageManager.addCustomActions(
                "com.syretor.android.framework.uix.apkinstall.DOWNLOAD_APK",
                "com.syretor.android.framework.uix.apkinstall.DOWNLOAD_START",
                "com.syretor.android.framework.uix.apkinstall.DOWNLOAD_PROGRESS",
                "com.syretor.android.framework.uix.apkinstall.DOWNLOAD_ERROR",
                "com.syretor.android.framework.uix.apkinstall.DOWNLOAD_COMPLETED",
                "com.syretor.android.framework.uix.apkinstall.APK_INSTALL",
                "com.syretor.android.framework.uix.apkinstall.NOTIFICATION_CLEAR",
                "com.syretor.android.framework.uix.apkinstall.DIALOG_DISMISS"
            )
            SyretorMessageManager.initialize(false)
        }

        @JvmStatic
        fun installApk(context: Context, path: String, listener: BooleanCallback) {
            ApkInstall.start(context, path, listener)
        }
    }
}
