/*
 * Records an emoji group's id, its selection flag and its index in the built group list.
 */
package app.keyboard.model

data class EmojiGroupIndexItem (
    var groupId : String ,
    var isSelect : Boolean,
    var position : Int
)
