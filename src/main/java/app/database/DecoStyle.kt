/*
 * Exposes id, nullable name, groupId, mutable state and order; the remaining arguments are not
 * stored.
 */
package app.database

class DecoStyle(
    val id: Int,
    val name: String?,
    uniX5: String,
    uniX4: String,
    paintPrimary: String?,
    val groupId: String,
    imageId: Int,
    var state: Int,
    val order: Int,
    extra: Int,
)
