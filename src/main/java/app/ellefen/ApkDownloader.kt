/*
 * Downloads an APK from a URL into a local file through DownloadClient, checks that the file
 * exists and parses as a package archive, and reports start, progress, success or error to an
 * optional DownloadCallback. start() picks the target path, cancels any earlier task, enqueues the
 * new one and then fires onStart. The download listener's callbacks are re-posted onto the main
 * looper through mHandler before they reach the callback. A file that fails the check is deleted.
 */
package app.ellefen

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.common.download.Resource
import app.common.download.Task
import app.common.download.listener.FileDownloadListener
import app.download.client.DownloadClient
import app.util2.FileDirs
import fonts.instagram.follower.R
import java.io.File
import java.util.UUID

class ApkDownloader constructor(val context: Context, val apkUrl: String, val packageName: String) {
    /**
     * Treated as a directory unless it ends in .apk, in which case start() writes to exactly that
     * path.
     */
    var apkSavePath = File(FileDirs.resolveDir(), "download").absolutePath
    private var downloadTask: Task<*, *>? = null
    private lateinit var mHandler: Handler
    var listener: DownloadCallback? = null

    fun start() {
        if (downloadTask != null) {
            downloadTask!!.cancel()
        }
        mHandler = Handler(Looper.getMainLooper())
        var fileSavePath: String
        // Example: with packageName "com.x" the file becomes download/com.x.apk; with an empty
        // packageName a random UUID name is used, so each call gets a fresh file.
        fileSavePath = if (apkSavePath.endsWith(".apk")) {
            apkSavePath
        } else {
            var fileName = if (packageName.length > 0) {
                packageName + ".apk"
            } else {
                """${UUID.randomUUID()}.apk"""
            }
            java.io.File(apkSavePath, fileName).absolutePath
        }
        val task = DownloadClient.download(apkUrl, File(fileSavePath), object : FileDownloadListener {
            override fun onSuccess(result: File) {
                val path = result.absolutePath
                // checkApk runs on whatever thread DownloadClient calls back on; only the listener
                // call is moved to the main thread.
                val s = checkApk(path, context)
                if (s.length > 0) {
                    mHandler.post { listener?.onError(0, s) }
                } else {
                    mHandler.post { listener?.onSuccess(path) }
                }
            }

            override fun onProgress(current: Long, total: Long) {
                mHandler.post {
                    listener?.onProgress(current, total)
                }
            }

            override fun onFailure(error: Resource) {
                mHandler.post {
                    // The error message passed here is the resource path, and a short toast is
                    // shown as well.
                    listener?.onError(0, error.path)
                    val s = context.getString(R.string.download_fail)
                    val toast: Toast = Toast.makeText(context, s, Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        })
        task.enqueue()
        downloadTask = task
        // onStart fires after enqueue, directly on the caller's thread rather than through
        // mHandler.
        if (listener != null) {
            listener!!.onStart()
        }
    }

    /**
     * Returns an error message, or an empty string when the apk exists and can be parsed.
     */
    private fun checkApk(path: String, context: Context): String {
        val file = File(path)
        // The strings returned here become the errMsg of onError, always with code 0.
        if (!file.exists() || file.length() == 0L) {
            file.delete()
            return "Apk not exist"
        }
        var info: PackageInfo? = null
        try {
            info = context.packageManager.getPackageArchiveInfo(path, 1)
        } catch (e: Exception) {
        }
        if (info == null) {
            file.delete()
            return "Apk parse error"
        }
        packageName.length
        return ""
    }

    interface DownloadCallback {
        fun onError(code:Int, errMsg:String)

        fun onProgress(current:Long, total:Long)

        fun onStart()

        fun onSuccess(path:String)
    }
}
