/*
 * Reads the whole response body into a string result, falling back to an empty string when there
 * is no body or reading fails.
 */
package app.http.call

import app.http.request.Cursor2
import app.http.request.RequestConfig
import app.http.response.HttpResponse
import okhttp3.Response

class TextBodyCallAlt(config: RequestConfig<String?>) : AbstractCall<String?>(config) {

    override suspend fun parseResponse(response: Response): Cursor2<String?> {
        return HttpResponse<String?>(response).apply {
            body = readBody()
        }
    }
}
