/*
 * Stores decoId, character, groupId and a mutable state; other constructor arguments are dropped.
 */
package app.database

class DecoCharacter(val decoId: Int, val character: String, val groupId: String, imageId: Int, var state: Int,
                    order: Int, extra: Int)
