/*
 * Holds one font group: its id, its font items and a selection flag.
 */
package app.keyboard.model

data class FontGroupItem (
    var groupId : String = "",
    var list : MutableList<FontItem> = mutableListOf(), // 有序列表
    var isSelect : Boolean = false
)
