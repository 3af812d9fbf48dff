/*
 * Shows an app-update prompt and drives its download and install through local messages tagged
 * with config.tag. onCreate swaps in the system display metrics, binds the text views and picks a
 * starting state from whether the file at config.extra exists. Clicking the update button either
 * registers four event refs and sends DOWNLOAD_APK, or sends APK_INSTALL once the file is ready.
 * handleBroadcast then moves downloadState between the DownloadState values and updates the button
 * text. Dismissing restores the metrics, sends DIALOG_DISMISS and unregisters the refs.
 */
package app.apkinstall

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.syretor.android.framework.message.SyretorMessageManager
import fonts.instagram.follower.R
import java.io.File

/**
 * The constructor is private, so instances come only from create. config.size is passed through as
 * the theme id.
 */
internal class UpdateDialog private constructor(context: Context, private val config: DownloadTaskState, themeId: Int) :
    AlertDialog(context, themeId) {
    /**
     * Assigned in onCreate. show() and handleBroadcast both read it, so they rely on onCreate
     * having already run.
     */
    public lateinit var mUpdateButton: View
    /**
     * Starts at -1, so the first progress broadcast updates the text even when it reports 0%.
     */
    private var progress = -1
    /**
     * Holds one of the DownloadState values. It starts at 0 (INITIALIZE) until onCreate checks the
     * file.
     */
    private var downloadState = 0
    // Registered on the download click and unregistered on dismiss: the same instances both times.
    private val startRef = DownloadEventRefA2(this)
    private val progressRef = DownloadEventRefB2(this)
    private val completedRef = DownloadEventRefC2(this)
    private val errorRef = DownloadEventRefD2(this)

    @SuppressLint("NewApi")
    private fun sendInstallIntent() {
        val intent = Intent("com.syretor.android.framework.uix.apkinstall.APK_INSTALL")
        intent.putExtra("tag", config.tag)
        SyretorMessageManager.sendLocal(intent)
        val listener = config.listener
        if (listener != null && listener.isShowing()) {
            dismiss()
        }
    }

    /**
     * These hold the context's own metrics, saved in onCreate. densityDpi stays 0 until then, and
     * the dismiss listener uses that to tell whether there is anything to restore.
     */
    private var density = 0f
    private var scaledDensity = 0f
    private var densityDpi = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Use the system display metrics while the dialog is shown; the originals are restored on dismiss.
        context.resources.displayMetrics.also {
            density = it.density
            scaledDensity = it.scaledDensity
            densityDpi = it.densityDpi
            Resources.getSystem().displayMetrics.also { sys ->
                it.density = sys.density
                it.scaledDensity = sys.scaledDensity
                it.densityDpi = sys.densityDpi
            }
        }
        setContentView(config.progress)
        findViewById<TextView>(R.id.fuix_app_update_title)?.also {
            it.text = config.url
        }
        findViewById<TextView>(R.id.fuix_app_update_desc)?.also {
            it.text = config.filePath
        }
        findViewById<TextView>(R.id.fuix_app_update_what_is_new)?.also {
            it.text = config.fileName
        }
        findViewById<View>(R.id.fuix_app_update_close_button)?.also {
            if (it is TextView) {
                it.text = config.uri
            }
            it.setOnClickListener {
                val listener = config.listener
                if (listener != null) {
                    listener.onCancel(this)
                }
                dismiss()
            }
        }
        val updateButton = findViewById<View>(R.id.fuix_app_update_update_button)!!
        // An existing file at config.extra skips the download entirely: the first click goes
        // straight to install.
        downloadState = if (File(config.extra).exists()) DownloadState.VALIDATED else DownloadState.INITIALIZE
        if (updateButton is TextView) {
            if (downloadState == DownloadState.VALIDATED && config.description.isNotEmpty())
                updateButton.text = config.description
            else
                updateButton.text = config.mimeType
        }
        updateButton.setOnClickListener {
            val listener = config.listener
            if (listener != null) {
                listener.onUpdate(this)
            }
            // A click while DOWNLOADING only notifies the listener. After an error the state
            // returns to INITIALIZE, so the next click registers the refs and sends DOWNLOAD_APK
            // again.
            if (downloadState == DownloadState.INITIALIZE) {
                downloadState = DownloadState.DOWNLOADING
                SyretorMessageManager.register("com.syretor.android.framework.uix.apkinstall.DOWNLOAD_START", startRef)
                SyretorMessageManager.register("com.syretor.android.framework.uix.apkinstall.DOWNLOAD_PROGRESS", progressRef)
                SyretorMessageManager.register("com.syretor.android.framework.uix.apkinstall.DOWNLOAD_COMPLETED", completedRef)
                SyretorMessageManager.register("com.syretor.android.framework.uix.apkinstall.DOWNLOAD_ERROR", errorRef)
                val intent = Intent("com.syretor.android.framework.uix.apkinstall.DOWNLOAD_APK")
                intent.putExtra("tag", config.tag)
                SyretorMessageManager.sendLocal(intent)
            } else if (downloadState == DownloadState.VALIDATED) {
                sendInstallIntent()
            }
        }
        mUpdateButton = updateButton
        // config.failed decides whether a touch outside the dialog closes it.
        setCanceledOnTouchOutside(config.failed)
        val listener = config.listener
        if (listener == null)
            setCancelable(true)
        else {
            // With a listener present, the dialog is not cancelable. The back key closes it only
            // on its first press, not on auto-repeats, and only while listener.isEnabled is true.
            // Otherwise the key is not consumed.
            setCancelable(false)
            setOnKeyListener(object : DialogInterface.OnKeyListener {
                override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
                    return if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
                        if (listener.isEnabled) {
                            dismiss()
                            true
                        } else false
                    } else false
                }
            })
        }
        // Runs on every dismissal, whether from the close button, the back key or an install.
        setOnDismissListener {
            val intent = Intent("com.syretor.android.framework.uix.apkinstall.DIALOG_DISMISS")
            intent.putExtra("tag", config.tag)
            SyretorMessageManager.sendLocal(intent)
            config.listener?.onDismiss(this@UpdateDialog)
            // Restores the metrics saved in onCreate. The guard skips this when nothing was saved.
            if (densityDpi > 0) {
                context.resources.displayMetrics.also {
                    it.density = density
                    it.scaledDensity = scaledDensity
                    it.densityDpi = densityDpi
                }
            }
            SyretorMessageManager.unregister(
                "com.syretor.android.framework.uix.apkinstall.DOWNLOAD_START",
                startRef
            )
            SyretorMessageManager.unregister("com.syretor.android.framework.uix.apkinstall.DOWNLOAD_PROGRESS",
                progressRef
            )
            SyretorMessageManager.unregister("com.syretor.android.framework.uix.apkinstall.DOWNLOAD_COMPLETED",
                completedRef
            )
            SyretorMessageManager.unregister("com.syretor.android.framework.uix.apkinstall.DOWNLOAD_ERROR",
                errorRef
            )
        }
    }

    /**
     * super.show() triggers onCreate on the first show, so mUpdateButton is set before the lines
     * below use it.
     */
    override fun show() {
        super.show()
        config.listener?.onShow(this)
        // With autoResume, the click handler runs at once: it starts a download, or installs when
        // the file already exists. Otherwise the listener gets code 1 when nothing is downloaded
        // yet and code 4 when the file is ready.
        if (config.autoResume) mUpdateButton.performClick() else {
            val listener = config.listener
            listener?.onButton(this, if (downloadState == DownloadState.INITIALIZE) 1 else 4)
        }
    }

    companion object {
        @SuppressLint("NewApi")
        fun create(context: Context, config: DownloadTaskState) : UpdateDialog? {
            if (context is Activity) {
                if (context.isFinishing || context.isDestroyed)
                    return null
            }
            val dialog = UpdateDialog(context, config, config.size)
            dialog.show()
            return dialog
        }

        /**
         * Broadcasts whose "tag" extra differs from config.tag are ignored, so several dialogs can
         * share the same actions. Listener codes: 2 means started, 3 means error and 4 means
         * ready.
         */
        fun handleBroadcast(dialog: UpdateDialog, context: Context, intent: Intent) {
            if (intent.getStringExtra("tag") == dialog.config.tag) {
                when (intent.action) {
                    "com.syretor.android.framework.uix.apkinstall.DOWNLOAD_PROGRESS" -> {
                        val current = intent.getLongExtra("current", 0)
                        val total = intent.getLongExtra("total", 0)
                        // A total of 0 skips the whole update, including onProgress, because
                        // dividing by it would fail.
                        if (total != 0L) {
                            // For example, current 512 and total 2048 gives 51200 / 2048 = 25, so
                            // the text becomes "25%". The text is rewritten only when the whole
                            // percentage changes, but onProgress fires on every broadcast.
                            val progress = (current * 100 / total).toInt()
                            if (dialog.progress != progress) {
                                dialog.progress = progress
                                val tv = dialog.mUpdateButton
                                if (tv is TextView) {
                                    tv.text = "$progress%"
                                }
                            }
                            val listener = dialog.config.listener
                            listener?.onProgress(dialog, current, total)
                        }
                    }
                    "com.syretor.android.framework.uix.apkinstall.DOWNLOAD_START" -> {
                        dialog.downloadState = DownloadState.DOWNLOADING
                        val tv = dialog.mUpdateButton
                        if (tv is TextView) tv.text = "0%"
                        val listener = dialog.config.listener
                        listener?.onButton(dialog, 2)
                    }
                    "com.syretor.android.framework.uix.apkinstall.DOWNLOAD_COMPLETED" -> {
                        // After completion, a button click sends the install intent instead of
                        // restarting the download.
                        dialog.downloadState = DownloadState.VALIDATED
                        val tv = dialog.mUpdateButton
                        if (tv is TextView) {
                            if (dialog.config.description.isEmpty()) {
                                tv.text = dialog.config.mimeType
                            } else {
                                tv.text = dialog.config.description
                            }
                        }
                        val listener = dialog.config.listener
                        listener?.onButton(dialog, 4)
                        if (dialog.config.completed) {
                            dialog.sendInstallIntent()
                        }
                    }
                    "com.syretor.android.framework.uix.apkinstall.DOWNLOAD_ERROR" -> {
                        // The button shows config.title, or falls back to config.mimeType when the
                        // title is empty.
                        dialog.downloadState = DownloadState.INITIALIZE
                        val tv = dialog.mUpdateButton
                        if (tv is TextView) {
                            if (dialog.config.title.isEmpty()) {
                                tv.text = dialog.config.mimeType
                            } else {
                                tv.text = dialog.config.title
                            }
                        }
                        val listener = dialog.config.listener
                        listener?.onButton(dialog, 3)
                    }
                }
            }
        }
    }
    /**
     * These are plain Int constants rather than an enum. downloadState and the click and broadcast
     * branches compare against them directly.
     */
    private object DownloadState {
        const val INITIALIZE: Int = 0x00
        const val DOWNLOADING: Int = 0x01
        const val VALIDATED: Int = 0x02
    }

}
