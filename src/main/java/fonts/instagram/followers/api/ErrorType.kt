/*
 * Holds the string codes for API error kinds and checks, by reflection, whether a string matches
 * one.
 */
package fonts.instagram.followers.api

import androidx.annotation.Keep
import java.lang.reflect.Modifier

@Keep
object ErrorType {

    /** 网络异常  */
    const val NETWORK_EXCEPTION = "network_exception"

    /** 未知错误  */
    const val UNKNOWN_ERROR = "unknown_error"

    /** 请求参数错误  */
    const val BAD_REQUEST = "bad_request"

    /** 订单错误 */
    const val BAD_ORDER = "bad_order"

    /** 订单已过期  */
    const val ORDER_EXPIRED = "order_expired"

    /** 订单不存在 */
    const val ORDER_NOT_EXIST = "order_not_exist"

    internal fun isKnownErrorType(errType: String): Boolean {
        // Each const val is a public static field, so field[null] reads its code; unmatched
        // strings return false.
        return ErrorType::class.java.declaredFields.any { field ->
            Modifier.isPublic(field.modifiers) && field[null] == errType
        }
    }
}
