/*
 * Holds one language-layout group: its id, layout items and a selection flag.
 */
package app.keyboard.model

data class LanLayoutGroupItem (
    var groupId : String = "",
    var list : MutableList<LanLayoutItem> = mutableListOf(), // 有序列表
    var isSelect : Boolean = false
)
