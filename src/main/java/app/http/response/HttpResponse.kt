/*
 * Wraps either an OkHttp response or a failure as a Cursor2. moveToNext reports success only when
 * the result is not canceled, has no stored exception and carries a successful status. readBody
 * decodes the body as text, and close releases the response.
 */
package app.http.response

import app.http.request.Cursor2
import app.http.request.DownloadException
import okhttp3.Response
import okhttp3.internal.readBomAsCharset
import kotlin.text.Charsets

class HttpResponse<E> : Cursor2<E> {

    var canceled: Boolean = false
    var exception: DownloadException? = null
    var response: Response? = null
    var body: E? = null


    override fun getItem(): E? = body

    /**
     * Empty string when there is no response, as for a failure or after close.
     */
    override fun getString(): String = response?.request?.url?.toString().orEmpty()

    override fun getError(): DownloadException? = exception

    constructor(response: Response, body: E? = null) {
        this.response = response
        this.body = body
    }

    internal constructor(e: Throwable) {
        // Other throwables are wrapped, so getError yields a DownloadException for every failed
        // call.
        exception = if (e is DownloadException) e else DownloadException(e)
    }

    override fun moveToNext(): Boolean {
        return !canceled && exception == null && response?.isSuccessful == true
    }

    override fun close() {
        runCatching { response?.close() }
        response = null
    }

    fun readBody(def: String = ""): String {
        val body = response?.body ?: return def
        return try {
            body.source().use {
                // The charset comes from the Content-Type header, defaulting to UTF-8;
                // readBomAsCharset then lets a byte order mark override it and consumes the mark.
                val charset = body.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
                it.readString(it.readBomAsCharset(charset))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // A read error yields null, so the elvis below returns def.
            null
        } finally {
            body.close()
        } ?: def
    }

    override fun toString() = "isCanceled=$canceled, mResponse=$response, exception=$exception"
}
