/*
 * Holds one emoji group: its id, its emoji items and whether the group is selected.
 */
package app.keyboard.model

data class EmojiGroupItem (
    var groupId : String = "",
    var list : MutableList<EmojiItem> = mutableListOf(), // 有序列表
    var isSelect : Boolean = false
)
