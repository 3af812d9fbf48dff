/*
 * Holds one font style's replacement string for each supported input character, with id
 * identifying the row. getValue converts a character into the name of the matching property and
 * reads that property reflectively. It yields null when the character has no property or the style
 * leaves it empty.
 */
package fonts.instagram.followers.font.db

import androidx.annotation.Keep

// Property names are looked up by reflection in getValue, so each one names the character it maps
@Keep
class FontDetails(
    val id: Int,
    val A: String?,
    val B: String?,
    val C: String?,
    val D: String?,
    val E: String?,
    val F: String?,
    val G: String?,
    val H: String?,
    val I: String?,
    val J: String?,
    val K: String?,
    val L: String?,
    val M: String?,
    val N: String?,
    val O: String?,
    val P: String?,
    val Q: String?,
    val R: String?,
    val S: String?,
    val T: String?,
    val U: String?,
    val V: String?,
    val W: String?,
    val X: String?,
    val Y: String?,
    val Z: String?,
    val a1: String?,
    val b1: String?,
    val c1: String?,
    val d1: String?,
    val e1: String?,
    val f1: String?,
    val g1: String?,
    val h1: String?,
    val i1: String?,
    val j1: String?,
    val k1: String?,
    val l1: String?,
    val m1: String?,
    val n1: String?,
    val o1: String?,
    val p1: String?,
    val q1: String?,
    val r1: String?,
    val s1: String?,
    val t1: String?,
    val u1: String?,
    val v1: String?,
    val w1: String?,
    val x1: String?,
    val y1: String?,
    val z1: String?,
    val num0: String?,
    val num1: String?,
    val num2: String?,
    val num3: String?,
    val num4: String?,
    val num5: String?,
    val num6: String?,
    val num7: String?,
    val num8: String?,
    val num9: String?,
    val À: String?,
    val Á: String?,
    val Â: String?,
    val Ä: String?,
    val Ã: String?,
    val Å: String?,
    val Ā: String?,
    val à: String?,
    val á: String?,
    val â: String?,
    val ä: String?,
    val ã: String?,
    val å: String?,
    val ā: String?,
    val È: String?,
    val É: String?,
    val Ê: String?,
    val Ë: String?,
    val Ē: String?,
    val Ė: String?,
    val Ę: String?,
    val è: String?,
    val é: String?,
    val ê: String?,
    val ë: String?,
    val ē: String?,
    val ė: String?,
    val ę: String?,
    val Û: String?,
    val Ü: String?,
    val Ù: String?,
    val Ú: String?,
    val Ū: String?,
    val û: String?,
    val ü: String?,
    val ù: String?,
    val ú: String?,
    val ū: String?,
    val Î: String?,
    val Ï: String?,
    val Í: String?,
    val Ī: String?,
    val Į: String?,
    val Ì: String?,
    val î: String?,
    val ï: String?,
    val í: String?,
    val ī: String?,
    val į: String?,
    val ì: String?,
    val Ô: String?,
    val Ö: String?,
    val Ò: String?,
    val Ó: String?,
    val Ō: String?,
    val Õ: String?,
    val ô: String?,
    val ö: String?,
    val ò: String?,
    val ó: String?,
    val ō: String?,
    val õ: String?,
    val Ś: String?,
    val Š: String?,
    val ś: String?,
    val š: String?,
    val Ÿ: String?,
    val ÿ: String?,
    val Ç: String?,
    val Ć: String?,
    val Č: String?,
    val ç: String?,
    val ć: String?,
    val č: String?,
    val Ñ: String?,
    val Ń: String?,
    val ñ: String?,
    val ń: String?,
    val Æ: String?,
    val æ: String?,
    val cẞ: String?,
    val cß: String?,
    val Œ: String?,
    val Ø: String?,
    val œ: String?,
    val ø: String?
) {

    // Builds the property name from the character. For example, 'b' becomes "b1", '7' becomes
    // "num7", 'ß' becomes "cß", and 'A' or 'é' stays as itself.
    fun getValue(originalChar: Char) = try {
        // The two sharp-s cases are matched explicitly before the ranges, since their properties
        // carry a "c" prefix rather than the bare character.
        val field = when (originalChar) {
            'ß' -> "cß"
            'ẞ' -> "cẞ"
            in 'a'..'z' -> {
                "$originalChar" + "1"
            }
            in '0'..'9' -> {
                "num" + originalChar
            }
            else -> {
                // Uppercase Latin and accented letters use the character itself as the name. A
                // character with no property, such as a space or '?', makes getDeclaredField
                // throw.
                originalChar.toString()
            }
        }
        // The as? String cast also turns a null column into null, so an empty entry and an
        // unmapped character give the same result.
        FontDetails::class.java.getDeclaredField(field).get(this) as? String
    } catch (e: Exception) {
        // Any reflection failure is swallowed here, so callers only ever see a string or null and
        // must handle null themselves.
        null
    }
}
