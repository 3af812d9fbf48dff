/*
 * Holds a call outcome as a success flag with either data or an error type and message; failures
 * made by fail or copyAsFailure always carry null data.
 */
package app.config

data class ApiResult<out T>(
    val isSuccessful: Boolean,
    val data: T?,
    val errorType: String = "",
    val errorMessage: String = "",
    val extra: Any? = null
) {
    companion object Factory {
        fun <T> success(data: T) = ApiResult(true, data)

        fun <T> fail(errorType: String, errorMessage: String) = ApiResult<T>(false, null, errorType, errorMessage)
    }

    /**
     * Keeps the current error fields unless overridden, but drops data and extra.
     */
    inline fun copyAsFailure(errorType: String = this.errorType, errorMessage: String = this.errorMessage) =
        ApiResult<T>(false, null, errorType, errorMessage)

    override fun toString(): String {
        return "Result=[isSuccessful=$isSuccessful, data=$data, eType=$errorType, eMsg=$errorMessage]"
    }
}
