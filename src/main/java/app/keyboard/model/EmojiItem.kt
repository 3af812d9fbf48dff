/*
 * Pairs one emoji style record with whether it is currently selected in the keyboard.
 */
package app.keyboard.model

import app.database.DecoStyle

data class EmojiItem(var emoji: DecoStyle, var isSelect: Boolean)
