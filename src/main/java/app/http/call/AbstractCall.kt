/*
 * Runs one HTTP request per call object on OkHttp and turns the outcome into a Cursor2 result.
 * execute builds a Request from the RequestConfig and takes a client from a shared pool keyed by
 * timeouts and SSL settings. It then runs the call on the IO dispatcher and hands the response to
 * the subclass's parseResponse. Any thrown error, including an empty URL or an unknown method,
 * becomes an error HttpResponse instead of propagating. The running Call is stored under the
 * instance's lock and cleared afterwards.
 */
package app.http.call

import app.http.request.Cursor2
import app.http.request.RequestConfig
import app.http.response.HttpResponse
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.util.concurrent.TimeUnit.MILLISECONDS
import javax.net.SocketFactory
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import okhttp3.internal.EMPTY_REQUEST
import okhttp3.internal.platform.Platform

abstract class AbstractCall<Result>(val config: RequestConfig<Result>) {

    companion object {
        /**
         * Seeded with a 20-second client with no custom SSL, which matches a RequestConfig left at
         * its defaults; every later entry is derived from this first one.
         */
        private val clientPool = mutableListOf<Client>().apply {
            add(
                Client(
                    20000, 20000, 20000, false,
                    socketFactory = null,
                    sslSocketFactory = null,
                    trustManager = null,
                    hostnameVerifier = null,
                    mClient = OkHttpClient.Builder().apply {
                        connectTimeout(20000L, MILLISECONDS)
                        readTimeout(20000L, MILLISECONDS)
                        writeTimeout(20000L, MILLISECONDS)
                    }.build()
                )
            )
        }

        private fun takeCall(c: AbstractCall<*>): Call? {
            synchronized(c) {
                val call = c.call
                c.call = null
                return call
            }
        }
    }

    /**
     * Set by startCall and cleared by takeCall; non-null only while a request of this instance is
     * in flight.
     */
    private var call: Call? = null

    /**
     * Reuses the first pooled client whose settings match the config; otherwise it derives one
     * from the seed client and adds it, all under the pool's lock so two threads do not add
     * duplicates. Example: readTimeout 30000 with other defaults misses the seed and creates a new
     * entry, and the next config with the same values reuses it.
     */
    private fun obtainClient(): OkHttpClient = synchronized(clientPool) {
        clientPool.firstOrNull {
            it.matchesConfig(config)
        }?.mClient ?: clientPool[0].createClient(config).apply {
            clientPool.add(this)
        }.mClient
    }

    private fun buildRequest(): Request {
        // The exception thrown here reaches execute, which turns it into an error response.
        if (config.url.isEmpty()) {
            throw IllegalArgumentException("URL cannot be empty")
        }
        return Request.Builder()
            .url(config.url)
            .also {
                // With formEncoded the whole map replaces the builder's headers in one step;
                // otherwise each entry is set one by one, replacing any earlier value of that
                // name.
                if (config.formEncoded) {
                    config.headers?.apply {
                        it.headers(this.toHeaders())
                    }
                } else {
                    config.headers?.forEach { header ->
                        it.header(header.key, header.value)
                    }
                }
            }
            .also {
                // Method names are matched exactly, so lowercase "post" falls to the else branch.
                // POST with null or empty params sends an empty body, and DOWNLOAD sends its
                // params as a POST form, or a plain GET when there are none.
                when (config.method) {
                    "GET" -> it.get()
                    "POST" -> config.params.orEmpty()
                        .takeIf { param -> param.isNotEmpty() }
                        ?.also { param ->
                            it.post(FormBody.Builder().apply {
                                param.entries.forEach { (name, value) ->
                                    add(name, value)
                                }
                            }.build())
                        } ?: it.post(EMPTY_REQUEST)
                    "DOWNLOAD" -> config.params.orEmpty()
                        .takeIf { param -> param.isNotEmpty() }
                        ?.also { param ->
                            it.post(FormBody.Builder().apply {
                                param.entries.forEach { (name, value) ->
                                    add(name, value)
                                }
                            }.build())
                        } ?: it.get()
                    "UPLOAD" -> it.post(MultipartBody.Builder()
                        .apply {
                            // Params become text parts and every file becomes an octet-stream part
                            // under its key, so one key can carry several files.
                            setType(MultipartBody.FORM)
                            config.params?.forEach { (name, value) ->
                                addFormDataPart(name, value)
                            }
                            // UPLOAD requires config.files to be set; a null map throws here, and
                            // the caller gets an error response.
                            config.files!!.forEach { (key, list) ->
                                list.forEach { file ->
                                    addFormDataPart(
                                        key,
                                        file.name,
                                        file.asRequestBody("application/octet-stream".toMediaType())
                                    )
                                }
                            }
                        }.build())
                    else -> throw IllegalStateException("unsupported request method: ${config.method}")
                }
            }.build()
    }

    @Synchronized
    private fun startCall(): Call {
        // One request at a time per instance; a second start while the first call is still stored
        // fails.
        if (call != null) throw IllegalStateException("The call has already been executed.")
        return obtainClient().newCall(buildRequest()).also {
            call = it
        }
    }

    suspend fun execute(): Cursor2<Result> {
        // flowOn rejects a context that contains a Job, and this check enforces the same rule
        // before the flow is built.
        val context: CoroutineContext = Dispatchers.IO
        require(context[Job] == null) { "Flow context cannot contain job in it. Had $context" }
        return flow<Cursor2<Result>> {
            emit(
                try {
                    // use closes the OkHttp response once parseResponse returns, so the body has
                    // to be read inside parseResponse.
                    startCall().execute().use { parseResponse(it) }
                } catch (e: Throwable) {
                    HttpResponse(e)
                } finally {
                    // Runs on success and failure alike, so the instance can be executed again
                    // afterwards.
                    takeCall(this@AbstractCall)
                }
            )
        }.let {
            // flowOn moves the blocking execute onto the IO pool, while first collects the single
            // emitted value in the caller's context.
            if (context != EmptyCoroutineContext) it.flowOn(context)
            else it
        }.first()
    }

    /**
     * Called with the open response on the IO dispatcher; whatever it returns is what execute
     * returns.
     */
    abstract suspend fun parseResponse(response: Response): Cursor2<Result>

    /**
     * Records the settings an OkHttpClient was built with, so the pool can find one to reuse.
     */
    data class Client(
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

        //只有 Client 内创建的才能加入复用池(clientPool)
        fun matchesConfig(config: RequestConfig<*>): Boolean =
            mConnectTimeout == config.connectTimeout
                    && mReadTimeout == config.readTimeout
                    && mWriteTimeout == config.writeTimeout
                    && !noConnectCache
                    && socketFactory == null
                    && sslSocketFactory == config.sslSocketFactory
                    && trustManager == config.trustManager
                    && hostnameVerifier == null

        // Built through newBuilder on this client, so the new client shares its connection pool
        // and dispatcher while taking the config's timeouts in milliseconds.
        fun createClient(config: RequestConfig<*>) = Client(
            mConnectTimeout = config.connectTimeout,
            mReadTimeout = config.readTimeout,
            mWriteTimeout = config.writeTimeout,
            noConnectCache = false,
            socketFactory = null,
            sslSocketFactory = config.sslSocketFactory,
            trustManager = config.trustManager,
            hostnameVerifier = null,
            mClient = mClient.newBuilder()
                .apply {
                    connectTimeout(config.connectTimeout, MILLISECONDS)
                    readTimeout(config.readTimeout, MILLISECONDS)
                    writeTimeout(config.writeTimeout, MILLISECONDS)
                    // Without a factory, the builder keeps the SSL setup copied from the base
                    // client.
                    val factory = config.sslSocketFactory
                    if (factory != null) {
                        // fall back to the platform's trust manager when none is configured
                        val manager = config.trustManager
                            ?: Platform.get().trustManager(factory)
                            ?: Platform.get().platformTrustManager()
                        sslSocketFactory(factory, manager)
                    }
                }
                .build()
        )
    }
}
