/*
 * Tracks the current font and keeps selection flags in two views, the grouped list groups and the
 * flat list fonts, pointing at it by decoId. updateSelect sets currentFont first and then
 * refreshes both views, since each refresh reads currentFont. resolveFontStatus is separate and
 * applies the emoji status rules to font rows, logging each row it finds.
 */
package app.keyboard.model

import app.data.dao.FontStatusDao
import app.util.packageInstalled
import app.data.dao.PackageUpdate
import app.database.DecoCharacterEntry
import app.log.DbLogger
import app.stats.FontClassManager
import common.util.DisplayUtils
import fonts.instagram.followers.Fonts

object FontListManager {
    var currentFont: DecoCharacterEntry? = null
    val groups = ArrayList<FontGroupItem>()
    val fonts = ArrayList<FontItem>()
    /**
     * Index in fonts of the current font; left unchanged when nothing matches.
     */
    var currentFontIndex = 0
    var lastFontVersion = -1
    @Synchronized
    fun refreshFontGroups() {
        // Items are matched by decoId, so equal ids in several groups all get selected; group
        // flags are not touched here.
        currentFont?.let { font ->
            synchronized(groups) {
                for (group in groups) {
                    for (fontItem in group.list) {
                        fontItem.isSelect = fontItem.font.decoId == font.decoId
                    }
                }
            }
        } ?: run {
            // With no current font, the first group and its first item become selected and
            // current; on empty groups currentFont stays null.
            groups.firstOrNull()?.list?.firstOrNull()?.isSelect = true
            groups.firstOrNull()?.isSelect = true
            currentFont = groups.firstOrNull()?.list?.firstOrNull()?.font
        }
    }

    /**
     * Makes [font] the current font and moves the selection flags to it.
     */
    fun updateSelect(font: DecoCharacterEntry) {
        currentFont = font
        refreshFontGroups()
        syncFontSelection()
    }

    @Synchronized
    fun syncFontSelection() {
        synchronized(fonts) {
            // Example: decoIds [4, 7, 9] with current 7 give index 1 and flags false, true, false.
            currentFont?.let { font ->
                fonts.forEachIndexed { index, fontItem ->
                    if (font.decoId == fontItem.font.decoId) {
                        currentFontIndex = index
                        fontItem.isSelect = true
                    } else {
                        fontItem.isSelect = false
                    }
                }
            } ?: run {
                // Only the first item is set; other flags and currentFontIndex keep their values.
                fonts.firstOrNull()?.isSelect = true
            }
        }
    }

    /**
     * Same rules as the emoji check: the fallback is font.state.
     */
    fun resolveFontStatus(font: DecoCharacterEntry, dao: FontStatusDao): Int {
        val status: PackageUpdate? = dao.findById(font.decoId)
        status?.let {
            DbLogger.addRecord("fontStatus" + DisplayUtils.toDisplayString(it))
            if (status.timestamp == 0L) {
                if (status.packageName.isNotEmpty()) {
                    if (packageInstalled(Fonts.context, status.packageName)) {
                        FontClassManager.scheduleType0(font.decoId, status.packageName, false, true)
                        return 0
                    }
                }
            } else if (status.timestamp > System.currentTimeMillis()) {
                return 0
            } else {
                // Expired rows are reset so the next call returns font.state.
                dao.insert(PackageUpdate(font.decoId, "", 0))
            }
        }
        return font.state
    }
}
