/*
 * Holds what AbstractCall needs to build one request: URL, method, headers, form params, upload
 * files, timeouts in milliseconds and optional SSL settings.
 */
package app.http.request

import java.io.File
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

class RequestConfig<Result>(val url: String, val method: String) {

    var headers: HashMap<String, String>? = null
    var params: HashMap<String, String>? = null
    var files: Map<String, List<File>>? = null
    var connectTimeout: Long = 20000L
    var readTimeout: Long = 20000L
    var writeTimeout: Long = 20000L
    var formEncoded = false
    var sslSocketFactory: SSLSocketFactory? = null
    var trustManager: X509TrustManager? = null

    fun uploadFile(key: String, file: File) {
        // Replaces any earlier files map, so only this single file is uploaded.
        files = mapOf(key to listOf(file))
    }
}
