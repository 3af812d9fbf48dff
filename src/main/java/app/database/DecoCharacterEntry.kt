/*
 * Stores decoId, character, groupId, mutable state and order; imageId and extra are dropped.
 */
package app.database

class DecoCharacterEntry(val decoId: Int, val character: String, val groupId: String, imageId: Int, var state: Int,
    val order: Int, extra: Int
)
