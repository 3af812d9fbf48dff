package fonts.instagram.followers.font.db

import app.config2.MainConfig
import deco.store.DecoRepository
import fonts.instagram.followers.Fonts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DBManagerTest {

    private val app = Fonts.instance

    /** Runs DBManager's first-access initializer again, as the next start of the app does. */
    private fun open(): DBManager = DBManager::class.java.declaredMethods
        .single { it.name.startsWith("database_delegate") }
        .apply { isAccessible = true }
        .invoke(null) as DBManager

    @Test
    fun assetIsDecryptedOpenedAndExtractedAgainWhenItsMd5Changes() {
        val md5 = DBManager.readFontsAsset(app)
        val marker = File(app.filesDir, "fonts/marker")
        open().apply { assertEquals(listOf(100002, 100003, 100004), fontUserDao().getByClass("FontClass_001").map { it.decoId }) }.close()
        assertTrue(DecoRepository.loaded)
        assertEquals(md5, MainConfig.getInstance().getString("font_db_md5", ""))

        marker.createNewFile()
        open().close()
        assertTrue("same asset: the decrypted file is kept", marker.exists())

        MainConfig.getInstance().putString("font_db_md5", "an older asset")
        open().apply { assertEquals(3, fontSettingDao().all.size) }.close()
        assertFalse("new asset: the directory is extracted again", marker.exists())
        assertEquals(md5, MainConfig.getInstance().getString("font_db_md5", ""))
    }

    @Test
    fun assetHoldsFontsOfEachLockTypeWithEveryCharacterMapped() {
        val db = DBManager.getInstance()
        val fonts = db.fontSettingDao().all.flatMap { db.fontUserDao().getByClass(it.groupId) }
        assertEquals(setOf(0, 1, 2), fonts.map { it.state }.toSet())
        assertTrue(fonts.any { it.order == 1 })
        val chars = ('A'..'Z') + ('a'..'z') + ('0'..'9') +
            "ÀÁÂÄÃÅĀàáâäãåāÈÉÊËĒĖĘèéêëēėęÛÜÙÚŪûüùúūÎÏÍĪĮÌîïíīįìÔÖÒÓŌÕôöòóōõŚŠśšŸÿÇĆČçćčÑŃñńÆæẞßŒØœø".toList()
        for (font in fonts) {
            val details = db.fontLogDao().getById(font.decoId)
            chars.forEach { assertNotNull("${font.decoId} $it", details.getValue(it)) }
        }
        val emoji = db.fontGroupDao().all.flatMap { db.fontStyleDao().getByClass(it.groupId) }
        assertEquals(setOf(0, 1, 2), emoji.map { it.state }.toSet())
        val decorations = db.fontFileDao().all.flatMap { db.fontDao().getByClass(it.groupId) }
        assertEquals(setOf(0, 1, 2), decorations.map { it.state }.toSet())
        assertTrue(decorations.all { "<text>" in it.character })
    }
}
