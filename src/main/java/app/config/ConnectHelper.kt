/*
 * Sends signed form requests through TextBodyCall and turns the raw text reply into an ApiResult.
 * post and upload build a RequestConfig for the resolved host and run it. They pass the response
 * to handleSuccess when the cursor's moveToNext returns true, otherwise to handleFailure. Both
 * handlers log the tag, URL, unsigned body and reply text, then read a JSON envelope: either
 * "status" "ok" with a "data" object, or an "error" object with "type" and "message". Error types
 * that ErrorType recognises are logged as warnings and passed through, while anything else becomes
 * "unknown_error" and is also saved through DbLogger.saveRecord.
 */
package app.config

import app.http.request.Cursor2
import app.http.request.RequestConfig
import app.http.call.TextBodyCall
import app.log.DbLogger2
import app.log.DbLogger
import fonts.instagram.followers.api.Abc
import fonts.instagram.followers.api.ErrorType
import org.json.JSONObject
import java.io.File

object ConnectHelper {

    /**
     * Wraps the body as two form fields: "signed_body" holds Abc.sign(body) and "sign_version" is
     * fixed at "1"; a new map is built on each call.
     */
    fun signParams(body: String): HashMap<String, String> {
        val result = HashMap<String, String>()
        result.put("signed_body", Abc.sign(body))
        result.put("sign_version", "1")
        return result
    }

    /**
     * Picks the failure result in a fixed order. A transport exception from resp.getError() wins
     * and yields "network_exception" with its stack trace. Otherwise a known error type from the
     * reply JSON is returned as is. Every other case, including empty or unparsable data, falls
     * through to "unknown_error" carrying the raw reply text.
     */
    fun <E> handleFailure(resp: Cursor2<String?>, tag: String, signedBody: String): ApiResult<E> {
        val logger = DbLogger2.logger
        val infoList = mutableListOf<String>()
        infoList.add("method: " + tag + "-onFailure")
        infoList.add("url: " + resp.getString())
        infoList.add("params: " + signedBody)
        // A null reply item becomes "" so logging sees text; parsing "" then throws and lands in
        // the catch below.
        val apiResp = resp.getItem().orEmpty()
        infoList.add("data: " + apiResp)
        infoList.add("response: " + resp.toString())
        val ex = resp.getError()
        if (ex != null) {
            infoList.add("exception: " + logger.stackTraceToString(ex))
            val infoStr = infoList.joinToString(separator = "\r\n", prefix = "\t".plus("\r\n"))
            DbLogger.addRecord("[W]" + "ConnectHelper" + ": " + infoStr, "api")
            logger.warnAt(logger.getStackInfo("ConnectHelper"), infoStr.toString())
            return ApiResult.fail("network_exception", logger.stackTraceToString(ex))
        }
        try {
            // Throws if the reply lacks an "error" object or its "type" or "message" strings; the
            // catch records the exception and the method ends with "unknown_error".
            val errorData: JSONObject = JSONObject(apiResp).getJSONObject("error")
            val errorType = errorData.getString("type")
            val errorMsg = errorData.getString("message")
            if (!ErrorType.isKnownErrorType(errorType)) {
                // Unknown types do not return here; control continues to the error-level logging
                // after the try.
                infoList.add("error: unknown error type")
            } else {
                val infoStr = infoList.joinToString(separator = "\r\n", prefix = "\t".plus("\r\n"))
                DbLogger.addRecord("[W]" + "ConnectHelper" + ": " + infoStr, "api")
                logger.warnAt(logger.getStackInfo("ConnectHelper"), infoStr.toString())
                return ApiResult.fail(errorType, errorMsg)
            }
        } catch (e: Exception) {
            infoList.add("exception: " + logger.stackTraceToString(e))
        }
        val infoStr = infoList.joinToString(separator = "\r\n", prefix = "\t".plus("\r\n"))
        DbLogger.addRecord("[E]" + "ConnectHelper" + ": " + infoStr, "api")
        DbLogger.saveRecord("[E]" + "ConnectHelper" + ": " + infoStr, "api")
        logger.errorAt(logger.getStackInfo("ConnectHelper"), infoStr.toString())
        return ApiResult.fail("unknown_error", apiResp)
    }


    /**
     * For an "ok" reply, block receives the "data" object and its value becomes the success
     * payload; with a null block, the result is ApiResult(true, null, "", "") and "data" is never
     * read. Exceptions from parsing or from block itself are caught and turned into
     * "unknown_error".
     */
    suspend fun <E> handleSuccess(resp: Cursor2<String?>, tag: String, signedBody: String, block: (suspend (JSONObject) -> E)?): ApiResult<E> {
        val logger = DbLogger2.logger
        val logInfo = mutableListOf<String>()
        logInfo.add("method: " + tag + "-onSuccess")
        logInfo.add("url: " + resp.getString())
        logInfo.add("params: " + signedBody)
        val resultData = resp.getItem().orEmpty()
        logInfo.add("data: " + resultData)
        return try {
            val jData = JSONObject(resultData)
            // A missing "status" key throws instead of taking the else branch.
            if (jData.getString("status") == "ok") {
                val infoStr = logInfo.joinToString(separator = "\r\n", prefix = "\t".plus("\r\n"))
                DbLogger.addRecord("[D]" + "ConnectHelper" + ": " + infoStr, "api")
                logger.debugAt(logger.getStackInfo("ConnectHelper"), infoStr.toString())
                val apiData: ApiResult<E> = if (block == null) {
                    ApiResult(true, null, "", "")
                } else {
                    ApiResult.success(block(jData.getJSONObject("data")))
                }
                apiData
            } else {
                val errorData2 = jData.getJSONObject("error")
                val code = errorData2.getString("type")
                val msg = errorData2.getString("message")
                if (ErrorType.isKnownErrorType(code)) {
                    val infoStr = logInfo.joinToString(separator = "\r\n", prefix = "\t".plus("\r\n"))
                    DbLogger.addRecord("[W]" + "ConnectHelper" + ": " + infoStr, "api")
                    logger.warnAt(logger.getStackInfo("ConnectHelper"), infoStr.toString())
                    ApiResult.fail(code, msg)
                } else {
                    logInfo.add("error: unknown error type")
                    val infoStr = logInfo.joinToString(separator = "\r\n", prefix = "\t".plus("\r\n"))
                    DbLogger.addRecord("[E]" + "ConnectHelper" + ": " + infoStr, "api")
                    DbLogger.saveRecord("[E]" + "ConnectHelper" + ": " + infoStr, "api")
                    logger.errorAt(logger.getStackInfo("ConnectHelper"), infoStr.toString())
                    // Unlike the known-type branch, the unrecognised code is dropped and only the
                    // server's message is kept.
                    ApiResult.fail("unknown_error", msg)
                }
            }
        } catch (e: Exception) {
            logInfo.add("exception: " + logger.stackTraceToString(e))
            val infoStr = logInfo.joinToString(separator = "\r\n", prefix = "\t".plus("\r\n"))
            DbLogger.addRecord("[E]" + "ConnectHelper" + ": " + infoStr, "api")
            DbLogger.saveRecord("[E]" + "ConnectHelper" + ": " + infoStr, "api")
            logger.errorAt(logger.getStackInfo("ConnectHelper"), infoStr.toString())
            ApiResult.fail("unknown_error", logger.stackTraceToString(e))
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun <E> post(host: String, headers: HashMap<String, String>?, body: String, label: String, block: (suspend (JSONObject) -> E)?): ApiResult<E> {
        // Only the request is sent signed; the handlers log the caller's unsigned body as params.
        val signed = signParams(body)
        val invokerBody = RequestConfig<String?>(ApiUrls.resolve(host), "POST").apply {
            params = signed
            // sslSocketFactory and trustManager are set only when a factory is available; otherwise both are
            // left untouched.
            SslConfig.instance.socketFactory?.let { sc ->
                sslSocketFactory = sc
                trustManager = null
            }
        }
        val resp = TextBodyCall(invokerBody).execute()
        // The cursor is advanced once here, before either handler reads getItem and getString from
        // it.
        return when (resp.moveToNext()) {
            true -> handleSuccess(resp, label, body, block)
            false -> {
                handleFailure(resp, label, body)
            }
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun <E> upload(host: String, headers: HashMap<String, String>?, body: String, fileKey: String, file: File, label: String, block: (suspend (JSONObject) -> E)?): ApiResult<E> {
        // The file is always attached under fileKey; an empty body leaves params unset, yet "" is
        // still passed to the handlers for logging.
        val invokerBody = RequestConfig<String?>(ApiUrls.resolve(host), "UPLOAD").apply {
            uploadFile(fileKey, file)
            // Signed params are only attached when there is a body to sign
            if (body.isNotEmpty()) {
                params = signParams(body)
            }
            SslConfig.instance.socketFactory?.let { sc ->
                sslSocketFactory = sc
                trustManager = null
            }
        }
        val resp = TextBodyCall(invokerBody).execute()
        return when (resp.moveToNext()) {
            true -> {
                handleSuccess(resp, label, body, block)
            }
            false -> {
                handleFailure(resp, label, body)
            }
        }
    }

}
