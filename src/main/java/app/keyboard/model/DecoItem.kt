/*
 * Wraps a deco character with a mutable selection flag for list display.
 */
package app.keyboard.model

import app.database.DecoCharacter

data class DecoItem(
    var deco: DecoCharacter,
    var isSelect: Boolean
)
