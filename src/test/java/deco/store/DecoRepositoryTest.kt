/*
 * Checks that DecoRepository's per-font character maps turn plain keyboard text into styled text,
 * and that an unknown font id gives null details.
 */
package deco.store

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DecoRepositoryTest {

    /**
     * Each character goes through the font's details on its own; a null from getValue keeps the
     * typed character, so the space, comma and "!" pass through, while one input character may
     * become two, as "ẞ" does.
     */
    private fun convert(fontId: Int, text: String): String {
        val details = DecoRepository.fetchFontDetails(fontId)!!
        return text.map { details.getValue(it) ?: it.toString() }.joinToString("")
    }

    @Test
    fun fontRowConvertsWhatTheKeyboardTypes() {
        assertEquals("𝐁𝐨𝐥𝐝 𝟏𝟐, 𝐒𝐒!", convert(100003, "Bold 12, ẞ!"))
        assertEquals("ⓐⓑⓒ ①", convert(100008, "abc 1"))
        assertEquals("𝕫𝕖𝕣𝕠 𝟘", convert(100006, "zero 0"))
        assertNull(DecoRepository.fetchFontDetails(-1))
    }
}
