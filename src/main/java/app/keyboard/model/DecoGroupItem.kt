/*
 * Mutable group of deco items with an id and selection flag; the defaults give an empty,
 * unselected group.
 */
package app.keyboard.model

data class DecoGroupItem(
    var groupId: String = "",
    var list: MutableList<DecoItem> = ArrayList(),
    var isSelect: Boolean = false
)
