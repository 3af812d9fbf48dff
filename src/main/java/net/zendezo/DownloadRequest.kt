package net.zendezo

import app.common.download.listener.FileDownloadListener
import java.io.File

/**
 * GETs a URL into [mDownloadFile]; the listener hears the progress, then the file or the failure.
 */
internal class DownloadRequest(url: String, val mDownloadFile: File) :
    AbstractRequest<FileDownloadListener, File>(url, "DOWNLOAD")

/**
 * Bytes of one download written so far; each write is reported to the request's listener.
 */
internal class DownloadResult(private val request: DownloadRequest) {
    var bytesWritten = 0L
        private set

    fun onWritten(count: Int, total: Long) {
        bytesWritten += count
        request.listener?.onProgress(bytesWritten, total)
    }
}

/**
 * Copies a response body into the request's file. The stream it opens is left in [outStream] for the
 * caller to flush, sync and close.
 */
internal class ResponseWriter(
    private val request: DownloadRequest,
    private val outStream: kotlin.jvm.internal.Ref.ObjectRef<java.io.FileOutputStream?>,
    private val result: DownloadResult,
    private val contentLength: Long
) : (java.io.InputStream) -> Unit {
    override fun invoke(input: java.io.InputStream) {
        val out = java.io.FileOutputStream(request.mDownloadFile)
        outStream.element = out
        val buffer = ByteArray(8192)
        while (true) {
            val count = input.read(buffer)
            if (count < 0) break
            out.write(buffer, 0, count)
            result.onWritten(count, contentLength)
        }
    }
}
