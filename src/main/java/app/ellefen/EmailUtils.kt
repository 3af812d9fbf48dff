/*
 * Holds email patterns and a helper that shortens the part after the single dot of a text.
 */
package app.ellefen

import java.util.regex.Pattern

object EmailUtils {
    private val REGEX_EMAIL: Pattern =
        Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")
    private val REGEX_EMAIL2: Pattern = Pattern.compile("^[a-zA-Z0-9_]+[a-zA-Z0-9\\-\\.\\+_]*@[a-zA-Z0-9]+[a-zA-Z-09\\.\\-]*\\.[a-zA-Z\\-]{2,14}\$")

    fun truncateDomain(text:String, length:Int):String {
        if (text!!.isEmpty()) {
            return text
        }
        val split = text.split(".")
        if (split.size != 2) {
            return text
        }
        if (split[1].length < 2) {
            return text
        }
        // Example: "mail.comx" with length 3 gives "mail.com"; a length beyond the second part's
        // size throws.
        return split[0] + "." + split[1]!!.substring(0, length)
    }
}
