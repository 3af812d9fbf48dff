/*
 * Holds a font group id, a selection flag and an integer position.
 */
package app.keyboard.model

data class FontGroupIndexItem (
    var groupId : String ,
    var isSelect : Boolean,
    var position : Int
)
