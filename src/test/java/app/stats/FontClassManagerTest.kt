/*
 * Rebuilds the font, emoji and deco groups and checks their contents and lock states for an unpaid
 * user. It then checks that a paying session unlocks every item, both at once and after another
 * rebuild. Native graphics mode is set on the class, and the emoji group check depends on
 * drawables loading under Robolectric.
 */
package app.stats

import app.config.model.VersionRecord
import app.keyboard.model.DecoListManager
import app.keyboard.model.EmojiListManager
import app.keyboard.model.FontListManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FontClassManagerTest {

    /**
     * associate keeps the last state for an id, so a font listed in two groups, such as 100005,
     * maps to its later entry.
     */
    private fun fontStates() = FontListManager.groups.flatMap { it.list }.associate { it.font.decoId to it.font.state }
    /**
     * Every state across fonts, emoji and decos, in one list.
     */
    private fun allStates() = FontListManager.groups.flatMap { g -> g.list.map { it.font.state } } +
        EmojiListManager.groups.flatMap { g -> g.list.map { it.emoji.state } } +
        DecoListManager.decoGroups.flatMap { g -> g.list.map { it.deco.state } }

    @After
    fun unpaid() {
        SessionManager.sessionList = null
    }

    @Test
    fun groupsBuildWithLockStatesAndPayingUsersSeeEverythingUnlocked() {
        SessionManager.sessionList = null
        FontListManager.lastFontVersion = -1
        // Version markers are set to -1 before the reload, the same reset UnlockStatusTest does
        // for fonts.
        EmojiListManager.recentChangeVersion = -1
        DecoListManager.recentChange = -1
        FontClassManager.reloadFontClasses()

        val fontGroups = FontListManager.groups.associate { it.groupId to it.list.map { item -> item.font.decoId } }
        assertEquals(listOf(100003, 100005, 100006, 100008), fontGroups["Class_Popular"])
        assertEquals(listOf(100005, 100006, 100007), fontGroups["FontClass_002"])
        assertTrue(fontGroups.keys.containsAll(listOf("FontClass_001", "FontClass_003")))
        // Type is the lock state: free, gift, VIP (the Popular flag is not)
        assertEquals(mapOf(100002 to 0, 100005 to 1, 100007 to 2, 100009 to 1), fontStates().filterKeys { it in setOf(100002, 100005, 100007, 100009) })
        assertTrue(EmojiListManager.groups.map { it.groupId }.containsAll(listOf("Class_Popular", "EmojiClass_001", "EmojiClass_002")))
        assertTrue("emoji drawable under Robolectric", EmojiListManager.groups.first { it.groupId == "EmojiClass_001" }.list.isNotEmpty())
        assertTrue(DecoListManager.decoGroups.map { it.groupId }.containsAll(listOf("DecoClass_001", "DecoClass_002")))
        // For an unpaid user, at least one item is locked.
        assertTrue(allStates().any { it != 0 })

        SessionManager.updateSessions(listOf(VersionRecord(1, 0, 0, 0L, 0L, "lifetime")))
        // updateSessions alone flips the states already built, without a reload.
        assertTrue(allStates().all { it == 0 })
        FontClassManager.reloadFontClasses()
        // A fresh rebuild keeps them unlocked.
        assertTrue(allStates().all { it == 0 })
    }
}
