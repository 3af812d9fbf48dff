/*
 * Builds keyboard layouts whose key labels can be replaced by styled glyphs. Two constructors load
 * a layout resource and then flag as modifiers the keys whose first code is in controlCodes. The
 * third constructor lays a character string out as a grid and relabels its keys from the font
 * details fetched for the current font. applyFontDetails relabels existing keys from a given
 * FontDetails, and a key keeps its label when the details have no value for it.
 */
package app.keyboard.font

import android.content.Context
import deco.store.DecoRepository
import app.keyboard.model.FontListManager
import app.log.DbLogger2
import fonts.instagram.followers.font.db.FontDetails

class FontKeyboardView : KeyboardLayout {
    // Key codes of keys that are marked as modifier keys
    val controlCodes: List<Int>

    constructor(context: Context, layoutResId: Int) : super(context, layoutResId) {

        // The property has no initializer, so every constructor must assign this list itself.
        controlCodes =
            listOf(-14, -13, -11, -5, -1, 10, 32)
        // Runs after controlCodes is assigned, because markControlKeys reads it.
        markControlKeys()
    }

    /**
     * Only a key's first code is checked, so codes [32, 65] make a modifier and [65, 32] do not;
     * keys with no codes keep their current modifier value.
     */
    fun markControlKeys() {
        for (temp in keys) {
            if (temp.codes.isNotEmpty()) {
                if (controlCodes.contains(temp.codes.get(0))) {
                    temp.modifier = true
                } else {
                    temp.modifier = false
                }
            }
        }
    }

    /**
     * The first code is converted to Char before lookup, so a key with code 97 is looked up as
     * 'a'.
     */
    fun applyFontDetails(fontDetails: FontDetails) {

        DbLogger2.logger.info("zx-LabelKeyBoard key.size=" + keys.size)
        for (temp in keys) {
            if (temp.codes.isNotEmpty()) {
                var code = temp.codes[0]
                var label = fontDetails.getValue(code.toChar())
                if (label != null) {
                    // Only the label changes here; the key's codes are left as they were.
                    temp.label = label
                }

            }
        }


    }

    /**
     * Passes 0 and the given width and height to the superclass, then sets the modifier flags as
     * the first constructor does.
     */
    constructor(context: Context, layoutResId: Int, width: Int, height: Int) : super(context, layoutResId, 0, width, height) {
        controlCodes =
            listOf(-14, -13, -11, -5, -1, 10, 32)
        markControlKeys()
    }

    /**
     * Lays the characters out left to right in a grid. For example, 26 characters with columns =
     * 10 give rows of 10, 10 and 6, and totalHeight = 2 * (defaultVerticalGap + defaultRowHeight) +
     * defaultRowHeight.
     */
    constructor(context: Context, layoutResId: Int, characters: CharSequence, columns: Int, horizontalPadding: Int) : super(context, layoutResId) {
        // Set below to the largest x reached, which includes the trailing gap after a row's last
        // key.
        maxRowWidth = 0
        var x = 0
        var y = 0
        var column = 0
        var row = Row(this)
        row.rowHeight = defaultRowHeight
        row.keyWidth = defaultKeyWidth
        row.horizontalGap = defaultHorizontalGap
        row.verticalGap = defaultVerticalGap
        // top and bottom edge flags
        row.rowEdgeFlags = 12
        // A value of -1 removes the column limit, so rows then break only on width.
        val maxColumns = if (columns == -1) Int.MAX_VALUE else columns
        var i = 0
        while (i < characters.length) {
            val c = characters[i]

            // Start a new row when the column limit or the available width is reached
            if (column >= maxColumns
                || x + defaultKeyWidth + horizontalPadding > width
            ) {
                x = 0
                y += defaultVerticalGap + defaultRowHeight
                column = 0
                // Each finished row is stored before a new one starts; the last row is stored
                // after the loop.
                rows.add(row)
                row = Row(this)
                row.rowHeight = defaultRowHeight
                row.keyWidth = defaultKeyWidth
                row.horizontalGap = defaultHorizontalGap
                row.verticalGap = defaultVerticalGap
            }

            val key = Key(row)
            key.x = x
            key.y = y
            key.label = c.toString()
            // Each key's single code is the character's UTF-16 value, which later converts back to
            // the same Char for the font lookup.
            key.codes = intArrayOf(c.code)
            column++
            x += key.width + key.gap
            keys.add(key)
            row.keys.add(key)
            if (x > maxRowWidth) {
                maxRowWidth = x
            }
            i++
        }
        // The last row's y plus one row height; an empty string gives defaultRowHeight and a
        // single empty row.
        totalHeight = y + defaultRowHeight
        rows.add(row)
        controlCodes =
            listOf(-14, -13, -11, -5, -1, 10, 32)
        // With no current font, -1 is passed as the font id, and a null result from
        // fetchFontDetails leaves the plain character labels.
        val currentScheme = FontListManager.currentFont
        val fontId :Int = if(currentScheme!=null){
               currentScheme.decoId
        }else{
            -1
        }
        // This is the same relabelling as applyFontDetails, applied to the fetched details.
        DecoRepository.fetchFontDetails(fontId).run {
            if (this != null) {
                for (temp in keys) {
                    if (temp.codes.isNotEmpty()) {
                        var code = temp.codes[0]
                        var label = getValue(code.toChar())
                        if (label != null) {
                            temp.label = label
                        }

                    }
                }

            }

        }
    }
}
