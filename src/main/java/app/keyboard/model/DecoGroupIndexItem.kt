/*
 * Mutable index entry pairing a group id with its selection flag and list position.
 */
package app.keyboard.model

data class DecoGroupIndexItem(
    var groupId: String,
    var isSelect: Boolean,
    var position: Int
)
