/*
 * Reports a download task's result to its downloader's listener on whatever thread runs this
 * runnable. Type 0 calls onError with code 1 and the path, and type 1 calls onSuccess with the
 * path. No call is made when the listener is null or the type is neither 0 nor 1.
 */
package unnamed

import app.ellefen.ApkDownloader

class UploadCallbackRunnable(val type: Int, val `object`: Any?, val path: Any?) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                (`object` as ApkDownloader.DownloadTask).downloader.listener?.onError(1, path as String?)
            }

            // Type 1 needs a non-null String path, while type 0 accepts a null one.
            1 -> {
                (`object` as ApkDownloader.DownloadTask).downloader.listener?.onSuccess(path as String)
            }
        }
    }
}
