/*
 * One named language layout with a selection flag; both fields have defaults.
 */
package app.keyboard.model

data class LanLayoutItem (
    var name : String = "",
    var isSelect : Boolean = false
)
