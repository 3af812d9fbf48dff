/*
 * Pairs one font character entry with whether it is selected; FontListManager matches these by
 * decoId.
 */
package app.keyboard.model

import app.database.DecoCharacterEntry

data class FontItem(var font : DecoCharacterEntry , var isSelect : Boolean)
