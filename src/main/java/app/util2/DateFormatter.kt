package app.util2

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateFormatter {
    /**
     * 格式化时间戳为指定时区的字符串
     * @param timestamp 时间戳
     * @param pattern 时间格式，如 "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd"
     * @param locale 语言设置
     * @param timeZone 时区，如 TimeZone.getTimeZone("UTC")、TimeZone.getDefault() 或自定义
     * @return 格式化的时间字符串
     */
    fun format(
        timestamp: Long,
        pattern: String,
        locale: Locale,
        timeZone: TimeZone
    ): String {
        val date = Date(timestamp)
        // A new formatter is made per call, so no SimpleDateFormat instance is shared between
        // threads.
        val sdf = SimpleDateFormat(pattern, locale).apply {
            this.timeZone = timeZone
        }
        return sdf.format(date)
    }

    /**
     * The default zone is UTC, not the device zone; pass TimeZone.getDefault() for local time.
     */
    fun formatDate(
        timestamp: Long,
        pattern: String = "yyyy-MM-dd HH:mm:ss",
        locale: Locale = Locale.getDefault(),
        timeZone: TimeZone = TimeZone.getTimeZone("UTC")
    ): String {
        return format(timestamp, pattern, locale, timeZone)
    }

}
