package app.download.client

import app.common.download.listener.FileDownloadListener
import net.zendezo.DownloadRequest
import java.io.File

/**
 * Starts file downloads: the returned request GETs the url into the file once enqueued.
 */
object DownloadClient {
    internal fun download(url: String, file: File, listener: FileDownloadListener) =
        DownloadRequest(url, file).apply { this.listener = listener }
}
