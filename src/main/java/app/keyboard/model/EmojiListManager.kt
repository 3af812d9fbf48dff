/*
 * Builds the shared emoji group list and decides an emoji's lock state from its package status
 * row. reloadEmojiGroups reads the template, font-group and font-style tables, builds a new list,
 * then swaps it into groups under a lock on that list. A MainConfig version number lets repeated
 * reloads return early. checkInstalledState may write to the status table as well as return a
 * value.
 */
package app.keyboard.model

import android.graphics.Paint
import app.util.packageInstalled
import app.config2.MainConfig
import app.data.dao.EmojiStatusDao
import app.data.dao.PackageUsage
import app.database.DecoStyle
import app.stats.FontClassManager
import app.stats.SessionManager
import deco.store.DecoRepository
import fonts.instagram.followers.Fonts
import fonts.instagram.followers.font.db.DBManager
import fonts.instagram.followers.main.db.DataDBManager

object EmojiListManager {
    val groups: ArrayList<EmojiGroupItem> = ArrayList()
    /**
     * -1 differs from the config default of 0, so the first reload builds.
     */
    var recentChangeVersion = -1
    /**
     * Returns 0 for a future timestamp, or for timestamp 0 with an installed package, which is
     * also scheduled; a past timestamp resets the row, then it and a missing row fall back to
     * emojiInfo.state.
     */
    fun checkInstalledState(emojiInfo: DecoStyle, emojiStatusDao: EmojiStatusDao): Int {
        val status = emojiStatusDao.findById(emojiInfo.id)
        status?.let { emojiStatus ->
            if (emojiStatus.timestamp == 0L) {
                if (emojiStatus.packageName.isNotEmpty()) {
                    if (packageInstalled(Fonts.context, emojiStatus.packageName)) {
                        FontClassManager.scheduleType1(emojiInfo.id, emojiStatus.packageName, false, true)
                        return 0
                    }
                }
            } else if (emojiStatus.timestamp > System.currentTimeMillis()) {
                return 0
            } else {
                emojiStatusDao.insert(PackageUsage(emojiInfo.id, "", 0))
            }
        }
        return emojiInfo.state
    }

    @Synchronized
    fun reloadEmojiGroups() {
        val newVersion = MainConfig.getInstance().getInt("emoji_recent_change", 0)
        // Example: stored 3, read 3, five groups: returns at once; with two or fewer groups it
        // rebuilds anyway.
        if (recentChangeVersion == newVersion && groups.size > 2) {
            return
        }
        recentChangeVersion = newVersion
        val isPaying = SessionManager.isPaying()
        val target = ArrayList<EmojiGroupItem>()
        val indexList = ArrayList<EmojiGroupIndexItem>()
        val textPaint = Paint()
        val recents = DataDBManager.getInstance().templateDao.findAll()
        // Recents lead only when template rows exist; entries not found in their group are
        // dropped.
        if (!recents.isNullOrEmpty()) {
            val recentGroup = EmojiGroupItem("Class_Recents")
            target.add(recentGroup)
            for (i in recents.indices) {
                val emoji = recents[i]
                val emojiInfo = findEmojiInGroup(emoji.emojiGroupId!!, emoji.emojiId)
                emojiInfo?.let {
                    if (isPaying) {
                        it.state = 0
                    }
                    recentGroup.list.add(EmojiItem(it, false))
                }
            }
            indexList.add(EmojiGroupIndexItem("Class_Recents", false, target.size - 1))
        }

        // Added before filling; the loop below appends to this same object.
        val popularGroup = EmojiGroupItem("Class_Popular")
        target.add(popularGroup)
        indexList.add(EmojiGroupIndexItem("Class_Popular", false, target.size - 1))

        // Wait until the emoji data has been loaded
        while (!DecoRepository.loaded) {
            // Polls every 10 ms on the calling thread, with no timeout.
            Thread.sleep(10)
        }

        val emojiGroups = DBManager.getInstance().fontGroupDao().all
        for ((i, emojiGroup) in emojiGroups.withIndex()) {
            val emojiInfos = DBManager.getInstance().fontStyleDao().getByClass(emojiGroup.groupId!!)
            val filterEmojis = ArrayList<EmojiItem>()
            for (emojiInfo in emojiInfos) {
                // hasGlyph drops emojis the device fonts cannot draw, from both their group and
                // Popular.
                if (textPaint.hasGlyph(emojiInfo.name)) {
                    if (isPaying) {
                        emojiInfo.state = 0
                    }
                    filterEmojis.add(EmojiItem(emojiInfo, false))

                    // Popular gets separate EmojiItem copies, so selecting one copy leaves the
                    // other unselected.
                    if (emojiInfo.order == 1) {
                        popularGroup.list.add(EmojiItem(emojiInfo, false))
                    }
                }
            }
            target.add(EmojiGroupItem(emojiGroup.groupId!!, filterEmojis))
            indexList.add(EmojiGroupIndexItem(emojiGroup.groupId!!, false, target.size - 1))
        }

        // Locks the list itself, not the object lock taken by @Synchronized.
        synchronized(groups) {
            groups.clear()
            groups.addAll(target)
            groups.firstOrNull()?.list?.firstOrNull()?.isSelect = true
        }
    }

    @Synchronized
    fun selectFirstEmoji() {
        groups.firstOrNull()?.list?.firstOrNull()?.isSelect = true
    }

    /**
     * Loads the whole class and scans it; null when the id is absent.
     */
    private fun findEmojiInGroup(groupId: String, emojiId: Int): DecoStyle? {
        val emojis = DBManager.getInstance().fontStyleDao().getByClass(groupId)
        return emojis.firstOrNull { it.id == emojiId }
    }
}
