/*
 * Describes a layout option: name, two icon resources, ash value, selection flag.
 */
package app.model

data class LayoutModel(
    val layoutName: String,
    val layoutSelectIcon: Int,
    val layoutNormalIcon: Int,
    val ash: Int,
    var isSelect: Boolean
)
