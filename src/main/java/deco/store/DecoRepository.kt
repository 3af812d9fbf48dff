/*
 * Holds fixed font and deco id lists, a loaded flag that DecoListManager.refresh polls, and thin
 * lookups through DBManager DAOs.
 */
package deco.store

import app.database.DecoCharacterEntry
import fonts.instagram.followers.font.db.DBManager
import fonts.instagram.followers.font.db.FontDetails

object DecoRepository {

    val fontIds:  MutableList<Int> = mutableListOf(100002, 100003, 100004, 100005, 100006, 100007, 100008, 100009, 100010, 100011, 100012, 100013, 100014, 100164, 100182, 100186, 100190, 100192)

    val decoIds: MutableList<Int> = mutableListOf(300079, 300080)

    /**
     * Volatile so that a write from one thread is seen by the refresh polling loop running on
     * another.
     */
    @Volatile
    var loaded = false

    fun fetchFontDetails(id: Int): FontDetails? {
        return DBManager.getInstance().fontLogDao().getById(id)
    }

    fun findGroupItems(fontGroupId: String): MutableList<DecoCharacterEntry> {
        return DBManager.getInstance().fontUserDao().getByClass(fontGroupId)
    }
}
