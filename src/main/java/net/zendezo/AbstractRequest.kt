/*
 * Runs one HTTP request through a cached OkHttp client and reports the outcome to a
 * DownloadListener from OkHttp's callback thread. enqueue creates the Call under a lock in
 * createCall, which picks a client with obtainClientConfig and builds the request from the URL and
 * method. On a successful response the body is streamed into the download file by a
 * ResponseWriter, checked against Content-Length, then flushed, synced and closed. cancel,
 * deliverError and the success path all clear the stored call through takeCall, and the volatile
 * canceled flag lets an error caused by cancel be reported as a cancellation.
 */
package net.zendezo

import android.os.Handler
import android.os.Looper
import app.common.download.Resource
import app.common.download.Task
import app.common.download.listener.DownloadListener
import app.core.base.common.net.request.RequestResult
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.net.SocketFactory
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.EMPTY_REQUEST
import okio.ByteString.Companion.encodeUtf8

internal abstract class AbstractRequest<Listener : DownloadListener<Result>, Result>(private val mUrl: String, private val mMethod: String) : Task<Listener, Result> {
    var listener: Listener? = null
    private var connectTimeout = 20000L
    private var readTimeout = 20000L

    private var writeTimeout = 20000L
    /**
     * Volatile because cancel may set it on one thread while deliverError reads it on OkHttp's
     * callback thread.
     */
    @Volatile
    private var canceled: Boolean = false
    /**
     * The in-flight call, guarded by this object's monitor in createCall and takeCall; null means
     * no call is stored.
     */
    private var call: Call? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        // Shared by every request and locked on the list itself; index 0 holds the default built
        // in init and is never removed, so obtainClientConfig always has a fallback.
        private val clientConfigs = mutableListOf<Client>()

        init {
            val builder = OkHttpClient.Builder()
            builder.connectTimeout(20000L, TimeUnit.MILLISECONDS)
            builder.readTimeout(20000L, TimeUnit.MILLISECONDS)
            builder.writeTimeout(20000L, TimeUnit.MILLISECONDS)

            val defaultClient = Client(
                mConnectTimeout = 20000L,
                mReadTimeout = 20000L,
                mWriteTimeout = 20000L,
                noConnectCache = false,
                socketFactory = null,
                sslSocketFactory = null,
                trustManager = null,
                hostnameVerifier = null,
                mClient = builder.build()
            )
            clientConfigs.add(defaultClient)
        }
    }

    @Synchronized
    private fun takeCall(): Call? {
        // Swapping the call out means only the first of cancel, deliverError or the success path
        // gets it back, so a finished call is not cancelled later.
        val e = call
        call = null

        return e
    }

    @Synchronized
    private fun createCall(): Call {
        val call = call

        // A stored call blocks a second enqueue; only takeCall releases it, which lets the request
        // be enqueued again.
        if (call != null) {
            throw IllegalStateException("The call has already been executed.")
        } else {
            val client = obtainClientConfig()
            val request = buildRequest().build()
            val newCall = client.newCall(request)
            this.call = newCall

            return newCall
        }
    }

    private fun buildRequest(): Request.Builder {
        // This exception and the ones below surface in enqueue's catch and reach the listener
        // through onFailure.
        if (mUrl.isEmpty()) {
            throw IllegalArgumentException("URL cannot be empty")
        } else {
            val builder = Request.Builder()
            builder.url(mUrl)
            // DOWNLOAD is a plain GET and POST sends an empty body; an unknown method string ends
            // in IllegalStateException from error.
            when (mMethod) {
                "GET" -> builder.get()
                "POST" -> builder.post(EMPTY_REQUEST)
                "DOWNLOAD" -> builder.get()
                "UPLOAD" -> {
                    val boundary = UUID.randomUUID().toString()
                    boundary.encodeUtf8()
                    val formType = MultipartBody.FORM
                    require(formType.type == "multipart") { "multipart != $formType" }
                    // a required value of the multipart body is always null, so uploads fail here
                    throw NullPointerException()
                }
                else -> error("unsupported request method: $mMethod")
            }
            return builder
        }
    }


    /**
     * Pairs an OkHttpClient with the settings it was built from, so requests whose settings match
     * can reuse the same client instance.
     */
    private data class Client(
        val mConnectTimeout: Long,
        val mReadTimeout: Long,
        val mWriteTimeout: Long,
        val noConnectCache: Boolean,
        val socketFactory: SocketFactory?,
        val sslSocketFactory: SSLSocketFactory?,
        val trustManager: X509TrustManager?,
        val hostnameVerifier: HostnameVerifier?,
        val mClient: OkHttpClient
    ) {
        /**
         * Example: a request with 20000 ms for all three timeouts matches the default entry,
         * because it also has no custom socket, TLS or hostname settings.
         */
        fun matches(request: AbstractRequest<*, *>): Boolean {
            return mConnectTimeout == request.connectTimeout
                && mReadTimeout == request.readTimeout
                && mWriteTimeout == request.writeTimeout
                && !noConnectCache
                && socketFactory == null
                && sslSocketFactory == null
                && trustManager == null
                && hostnameVerifier == null
        }

        /**
         * Runs while obtainClientConfig holds the list lock, so appending to clientConfigs here is
         * serialized.
         */
        fun deriveFor(request: AbstractRequest<*, *>): Client {
            val builder = mClient.newBuilder()
            builder.connectTimeout(mConnectTimeout, TimeUnit.MILLISECONDS)
            builder.readTimeout(mReadTimeout, TimeUnit.MILLISECONDS)
            builder.writeTimeout(mWriteTimeout, TimeUnit.MILLISECONDS)

            val newConfig = Client(mConnectTimeout, mReadTimeout, mWriteTimeout, false, null, null, null, null, builder.build())
            clientConfigs.add(newConfig)
            return newConfig
        }
    }

    fun enqueue(): Task<Listener, Result> {
        // Resetting here keeps a cancel from an earlier run from turning this run's errors into
        // cancellations.
        canceled = false
        try {
            val createdCall = createCall()
            createdCall.enqueue(object : Callback {

                override fun onResponse(call: Call, response: Response) {
                    val req = this@AbstractRequest as DownloadRequest
                    val result = DownloadResult(req)
                    val res = if (!response.isSuccessful) {
                        RequestResult(response)
                    } else {
                        val body = response.body
                        // -1 marks an unknown length and turns off the length check below.
                        val contentLength = body?.contentLength() ?: -1L
                        var r = RequestResult(response)
                        val outFile = req.mDownloadFile
                        val outDir = outFile.parentFile
                        // Parent folders are created first so the writer can open the output
                        // stream; the mkdirs result is ignored.
                        outDir?.mkdirs()
                        // the writer opens the stream and stores it here so it can be closed below
                        val outStreamRef = Ref.ObjectRef<FileOutputStream?>()
                        try {
                            r.writeTo(ResponseWriter(req, outStreamRef, result, contentLength))

                            // Example: Content-Length 1000 with 998 bytes on disk deletes the
                            // partial file and reports a length error instead of success.
                            if (contentLength >= 0 && outFile.length() != contentLength) {
                                outFile.delete()
                                r = RequestResult("File length error", response)
                            }
                        } catch (e: Exception) {
                            // Any exception while writing also deletes the partial file, so the
                            // listener never gets a truncated file as a success.
                            outFile.delete()
                            r = RequestResult(e, response)
                        } finally {
                            // Closing here rather than in the writer releases the stream even when
                            // writeTo throws; flush and sync failures are swallowed so close still
                            // runs.
                            val outStream = outStreamRef.element
                            if (outStream != null) {
                                try {
                                    outStream.flush()
                                    outStream.fd.sync()
                                } catch (ignored: Exception) {
                                } finally {
                                    try {
                                        outStream.close()
                                    } catch (ignored: Exception) {
                                    }
                                }

                            }
                        }
                        r
                    }

                    if (res.isSuccess) {
                        val downloadFile = req.mDownloadFile
                        // The call is cleared before onSuccess, so a cancel made from the listener
                        // finds nothing to cancel and the request can be enqueued again.
                        takeCall()
                        val requestListener = req.listener
                        requestListener?.onSuccess(downloadFile)

                    } else {
                        deliverError(res)
                    }
                }

                override fun onFailure(call: Call, t: IOException) {
                    // OkHttp reports connection errors, timeouts and cancelled calls here.
                    deliverError(RequestResult(t))
                }

            })
        } catch (t: Throwable) {
            // Failures while building the call are reported synchronously on the caller's thread,
            // before any network work.
            listener?.onFailure(RequestResult(t))
        }
        return this
    }

    private fun obtainClientConfig(): OkHttpClient {
        synchronized(clientConfigs) {
            //优先找到相同配置
            var config = clientConfigs.find { it.matches(this) }
            //没有相同配置,有默认基础配置,因此不用担心会食用空配置
            if (config == null) {
                // With no matching entry, a new one is derived from the default at index 0 and
                // added to the cache.
                config = clientConfigs[0]
                config = config.deriveFor(this)
            }
            return config.mClient
        }
    }

    override fun cancel() {
        // Only a call that is still stored gets cancelled and sets the flag; after the call has
        // completed, cancel does nothing.
        val c = takeCall()

        c?.let {
            canceled = true
            c.cancel()
        }
    }

    private fun deliverError(e: Resource) {
        takeCall()

        var error = e

        // When this request was cancelled but the incoming result is not marked canceled, it is
        // replaced with RequestResult(true), so the listener gets that result instead of OkHttp's
        // IOException.
        if (!(e as RequestResult).canceled && canceled) {
            error = RequestResult(true)
        }

        listener?.onFailure(error)

    }



}
