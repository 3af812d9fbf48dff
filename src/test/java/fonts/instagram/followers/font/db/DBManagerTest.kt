/*
 * Checks how DBManager handles the fonts asset at startup. It stores the asset's md5 in MainConfig
 * under font_db_md5 and keeps the extracted fonts directory while the stored value matches. When
 * the value differs, it extracts the directory again. open() reruns the lazy database initializer
 * by reflection, so each call acts like a new start of the app.
 */
package fonts.instagram.followers.font.db

import app.config2.MainConfig
import deco.store.DecoRepository
import fonts.instagram.followers.Fonts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

        // A file placed in the fonts directory survives a reopen only if the directory is not
        // extracted again.
        marker.createNewFile()
        open().close()
        assertTrue("same asset: the decrypted file is kept", marker.exists())

        // A stored md5 that differs forces a new extraction, and the asset's md5 is then written
        // back.
        MainConfig.getInstance().putString("font_db_md5", "an older asset")
        open().apply { assertEquals(3, fontSettingDao().all.size) }.close()
        assertFalse("new asset: the directory is extracted again", marker.exists())
        assertEquals(md5, MainConfig.getInstance().getString("font_db_md5", ""))
    }
}
