/*
 * Writes rows through each of DataDBManager's four DAOs and reads them back. It then reloads the
 * font classes and checks that the recent entries appear in the Recents groups of the font, emoji
 * and deco list managers. The "font_recent_change" counter is read before any insert and checked
 * as an offset, so the test does not depend on its starting value.
 */
package fonts.instagram.followers.main.db

import app.config2.MainConfig
import app.data.dao.DecorationRegularDetails
import app.data.dao.EmojiRegularDetails
import app.data.dao.FavoritesDetails
import app.data.dao.RegularDetails
import app.keyboard.model.DecoListManager
import app.keyboard.model.EmojiListManager
import app.keyboard.model.FontListManager
import app.stats.FontClassManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataDBManagerTest {

    @Test
    fun recentsAndFavouritesAreWrittenAndReadBack() {
        val db = DataDBManager.getInstance()
        val changes = MainConfig.getInstance().getInt("font_recent_change", 0)
        // Script picked from the Popular tab, Normal from its class, then Script again
        db.usageDao.insert(RegularDetails("Class_Popular", 100005, "FontClass_002"))
        db.usageDao.insert(RegularDetails("FontClass_001", 100002, "FontClass_001"))
        // Inserting the same font a second time must leave one row for 100005 and place it before
        // 100002, as the next two assertions check.
        db.usageDao.insert(RegularDetails("Class_Popular", 100005, "FontClass_002"))
        assertEquals(listOf(100005, 100002), db.usageDao.findAll().take(2).map { it.fontId })
        assertEquals(1, db.usageDao.findAll().count { it.fontId == 100005 })
        // Three inserts, the repeat included, raise the counter by three: 0 before gives 3 after.
        assertEquals(changes + 3, MainConfig.getInstance().getInt("font_recent_change", 0))
        db.templateDao.insert(EmojiRegularDetails(200003, "EmojiClass_001"))
        db.accountDao.insert(DecorationRegularDetails(300002, "DecoClass_001"))

        db.settingDao.insert(FavoritesDetails("𝐁𝐨𝐥𝐝 text"))
        // first() throws NoSuchElementException if the insert left no row.
        val favourite = db.settingDao.findAll().first()
        assertEquals("𝐁𝐨𝐥𝐝 text", favourite.favoriteName)
        db.settingDao.delete(favourite)
        // The check is by id, not by emptiness, so favourites that were already stored do not
        // change the result.
        assertFalse(db.settingDao.findAll().any { it.favoriteId == favourite.favoriteId })

        FontClassManager.reloadFontClasses()
        assertEquals("Class_Recents", FontListManager.groups[0].groupId)
        // The font Recents group keeps the order of the recents above: the repeated 100005 first,
        // then 100002.
        assertEquals(listOf(100005, 100002), FontListManager.groups[0].list.take(2).map { it.font.decoId })
        assertEquals(200003, EmojiListManager.groups.first { it.groupId == "Class_Recents" }.list[0].emoji.id)
        assertEquals(300002, DecoListManager.decoGroups.first { it.groupId == "Class_Recents" }.list[0].deco.decoId)
    }
}
