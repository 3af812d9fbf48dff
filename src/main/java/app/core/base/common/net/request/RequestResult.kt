package app.core.base.common.net.request

import app.common.download.Resource
import okhttp3.Response
import java.io.InputStream

/**
 * How a request ended: its response, or a message about the response, an error, or a
 * cancellation. path describes a failure for listeners and logs.
 */
class RequestResult private constructor(
    private val message: String?,
    private val response: Response?,
    val error: Throwable?,
    val canceled: Boolean
) : Resource {
    constructor(response: Response) : this(null, response, null, false)
    constructor(message: String, response: Response) : this(message, response, null, false)
    constructor(error: Throwable, response: Response) : this(null, response, error, false)
    constructor(error: Throwable) : this(null, null, error, false)
    constructor(canceled: Boolean) : this(null, null, null, canceled)

    val isSuccess: Boolean
        get() = !canceled && message == null && error == null && response?.isSuccessful == true

    /**
     * Hands the response body's stream to the writer and closes it afterwards.
     */
    fun writeTo(writer: (InputStream) -> Unit) {
        response!!.body!!.byteStream().use(writer)
    }

    override fun getPath(): String = when {
        canceled -> "canceled"
        message != null -> message
        error != null -> error.toString()
        else -> "HTTP ${response?.code} ${response?.message}"
    }

    override fun close() {
        response?.close()
    }

    override fun toString(): String = path
}
