/*
 * Builds one text log entry: the time, then locale, session id, version and optional process and
 * tag in parentheses, then the message, with CRLF endings and a blank line after.
 */
package app.log

import app.core.ApplicationBase

object LogFormatter {
    fun format(
        time: String,
        msg: String,
        version: Long,
        appLocale: String,
        process: String,
        tag: String
    ): String {
        val builder = StringBuilder()
        builder.append(time)
        builder.append(" (")
            .append(appLocale)
            .append(",")
            .append(ApplicationBase(null).sessionId)
            .append("-")
            .append(version)
        // An empty process or tag is left out together with its comma.
        if (process.isNotEmpty()) {
            builder.append(",")
                .append(process)
        }
        if (tag.isNotEmpty()) {
            builder.append(",")
                .append(tag)
        }
        builder.append("):\r\n")
            .append(msg)
            .append("\r\n\r\n")
        return builder.toString()
    }
}
