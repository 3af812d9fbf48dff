/*
 * Pads a one-character string with a leading zero, so "5" becomes "05", while empty or longer
 * strings stay unchanged.
 */
package app.config

/**
 * 单个字符时添加一个前缀0，否则直接返回原值
 */
object TwoDigitFormatter : (String) -> String {
    override fun invoke(value: String): String {
        return if (value.length == 1) {
            "0$value"
        } else {
            value
        }
    }
}
