/*
 * Keeps the state of the items held by FontListManager, EmojiListManager and DecoListManager in
 * step with database tables, and rebuilds the font groups. Each update method locks a manager
 * object and then its collection. It recomputes item states from one DAO, either for all items or
 * for the first item matching an id, and broadcasts only for a single id with notify set.
 * reloadFontClasses rebuilds the font groups when the stored version or paying status changed,
 * then reloads the emoji and deco lists and launches a full status refresh on the IO dispatcher.
 * The schedule methods start save tasks that insert a row and then call the matching update
 * method.
 */
package app.stats

import app.config2.MainConfig
import app.keyboard.model.DecoListManager
import app.keyboard.model.EmojiListManager
import app.keyboard.model.FontGroupIndexItem
import app.keyboard.model.FontGroupItem
import app.keyboard.model.FontItem
import app.keyboard.model.FontListManager
import app.log.DbLogger2
import com.syretor.android.framework.message.SyretorMessageManager
import common.util.DisplayUtils
import deco.store.DecoRepository
import fonts.instagram.followers.font.db.DBManager
import fonts.instagram.followers.main.db.DataDBManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 刷新贴纸、表情、字体相关的状态信息
 */
object FontClassManager {

    /**
     * type为2
     * id为空时刷新全部，否则只刷新单个id的状态
     */
    fun updateEntryStatus(id: Int? = null, notify: Boolean = true) {
        // The lock order is the manager object, then its list. The DAO queries inside
        // checkInstallState run while both locks are held.
        synchronized(DecoListManager){
            val fontClassManager = DecoListManager
            synchronized(fontClassManager.decoGroups) {
                val fontDao = DataDBManager.getInstance().fontDao
                // The outer label lets break@outer leave both loops. With an id, only the first
                // matching item is recomputed, and later duplicates keep their old state. With a
                // null id, every item in every group is recomputed.
                outer@ for (group in fontClassManager.decoGroups) {
                    for (emoji in group.list) {

                        if (id != null) {
                            if (id == emoji.deco.decoId) {
                                //根据数据库更新状态
                                emoji.deco.state = fontClassManager.checkInstallState(emoji.deco, fontDao)
                                break@outer
                            }
                        }else{
                            emoji.deco.state = fontClassManager.checkInstallState(emoji.deco, fontDao)
                        }


                    }
                }

            }
        }

        // A full refresh (null id) sends nothing here. RefreshStatusTask sends one broadcast after
        // all three full refreshes.
        if (id != null && notify){
            SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_UPDATE_USER_STATUS")
        }
    }

    /**
     * type为1
     */
    fun updateRecentStatus(id: Int? = null, notify: Boolean = true) {

        // This follows the same pattern as updateEntryStatus, but over EmojiListManager groups,
        // matching on emoji.id and reading historyDao.
        synchronized(EmojiListManager){
            val instance = EmojiListManager
            synchronized(instance.groups) {
                val historyDao = DataDBManager.getInstance().historyDao
                outer@ for (group in instance.groups) {
                    for (emoji in group.list) {
                        if (id != null) {
                            if (id == emoji.emoji.id) {
                                //根据数据库更新状态
                                emoji.emoji.state = instance.checkInstalledState(emoji.emoji, historyDao)
                                break@outer
                            }
                        }else{
                            emoji.emoji.state = instance.checkInstalledState(emoji.emoji, historyDao)
                        }

                    }
                }
            }
        }

        if (id != null && notify) {
            SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_UPDATE_USER_STATUS")
        }

    }

    /**
     * type为0
     */
    fun updatePopularStatus(id: Int? = null, notify : Boolean = true) {
        val instance = FontListManager
        // This is the same outer lock that reloadFontClasses holds while rebuilding, so a status
        // pass cannot run in the middle of a rebuild.
        synchronized(instance){
            val cacheDao = DataDBManager.getInstance().cacheDao

            synchronized(instance.groups){
                // The groups list begins with Class_Recents and Class_Popular, so the first match
                // for an id may be its Recents or Popular entry. The search stops there without
                // reaching the entry in the font's own class group.
                outer@ for (group in instance.groups) {
                    for (font in group.list) {

                        if (id != null){
                            if (id == font.font.decoId ) {
                                //根据数据库更新状态
                                DbLogger2.info("id=====${DisplayUtils.toDisplayString(font)}")
                                font.font.state = instance.resolveFontStatus(font.font, cacheDao)
                                break@outer
                            }
                        }else{
                            font.font.state = instance.resolveFontStatus(font.font, cacheDao)
                        }
                    }
                }
            }

            // The flat fonts list holds FontItem objects separate from those in groups and is
            // walked under its own lock. It is searched by the same id rule, with a plain break
            // after the first match.
            synchronized(instance.fonts){
                for (fontItem in instance.fonts) {
                    if (id == null) {
                        fontItem.font.state = instance.resolveFontStatus(fontItem.font, cacheDao)
                    }else{
                        if (id == fontItem.font.decoId) {
                            fontItem.font.state = instance.resolveFontStatus(fontItem.font, cacheDao)
                            break
                        }
                    }
                }
            }

        }

        //更新UI
        if (id != null &&notify){
            SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_UPDATE_USER_STATUS")
        }

    }



    /**
     * 返回当前选中的字体是否发生了变化，变化了返回true，否则返回false
     * 需要在子线程调用
     * 有改变当前选中的字体，需要重新选中对应的字体列表
     */
    fun reloadFontClasses(): Boolean {
        // This becomes true when currentFont was null or the paying status flipped. It does not
        // depend on whether the group rebuild below runs.
        var changedFont = false
        val fontListManager = FontListManager
        if (FontListManager.currentFont == null) {
            // This picks the first item of group FontClass_001, or null if that group is empty.
            FontListManager.currentFont = DecoRepository.findGroupItems("FontClass_001").firstOrNull()
            changedFont = true
        }
        //检测用户状态是否变化了
        val lastIsVip = MainConfig.getInstance().getBoolean("last_is_vip", false)

        // If the status differs from the stored flag, the versions are reset and the new flag is
        // stored, so the next call takes this branch only if the status flips again. For example,
        // stored false and now paying: lastFontVersion becomes -1, which cannot equal a config
        // value such as 0, so the rebuild runs.
        if (SessionManager.isPaying() != lastIsVip) {
            //强制刷新
            FontListManager.lastFontVersion = -1
            EmojiListManager.recentChangeVersion = -1
            DecoListManager.recentChange = -1
            MainConfig.getInstance().putBoolean("last_is_vip", SessionManager.isPaying())
            //状态变更，切换当前选中的字体
            changedFont = true
            FontListManager.currentFont = DecoRepository.findGroupItems("FontClass_001").firstOrNull()

        }

        // The whole rebuild is built into local lists and swapped in under this lock.
        synchronized(fontListManager) {
            val addFontInterval = MainConfig.getInstance()
                .getInt("font_recent_change", 0)
            //版本有变化或分组不完整时才重新加载
            if (FontListManager.lastFontVersion != addFontInterval || fontListManager.groups.size <= 2) {

                FontListManager.lastFontVersion = addFontInterval
                val isPaying = SessionManager.isPaying()
                val groups = ArrayList<FontGroupItem>()
                val groupItemIndex = ArrayList<FontGroupIndexItem>()
                val fonts = ArrayList<FontItem>()
                //查找出最近
                val usageList = DataDBManager.getInstance().usageDao.findAll()
                val recentGroupItem = FontGroupItem("Class_Recents")
                // Class_Recents is added only when usage rows exist. Its index entry then points
                // to position 0.
                if (!usageList.isNullOrEmpty()) {
                    groups.add(recentGroupItem)
                    for (i in 0 until usageList.size) {
                        val entry = usageList[i]
                        //将状态更新为最新的
                        val decoItem = DecoRepository.findGroupItems(entry.fontGroupId).firstOrNull {
                            it.decoId == entry.fontId
                        }
                        if (decoItem != null) {
                            if (isPaying) {//如果已经VIP，则将全部设置为已安装
                                decoItem.state = 0
                            }
                            // Only the row at index 0 is flagged. If that row's item is not found,
                            // it is skipped and no Recents item gets the flag.
                            recentGroupItem.list.add(FontItem(decoItem, i == 0))
                        }
                    }
                    groupItemIndex.add(
                        FontGroupIndexItem(
                            "Class_Recents",
                            false,
                            groups.size - 1
                        )
                    )
                }
                //查找出流行，取出每个分组中标记为流行的内容

                val popularGroupItem = FontGroupItem("Class_Popular")
                // Class_Popular is always added, at position 1 after Recents or at 0 without it.
                groups.add(popularGroupItem)
                groupItemIndex.add(FontGroupIndexItem("Class_Popular", false, groups.size - 1))
                // This polls every 10 ms, blocking the calling thread until DecoRepository reports
                // loaded.
                while (!DecoRepository.loaded) {
                    Thread.sleep(10)
                }
                //查出所有类别
                val list = DBManager.getInstance().fontSettingDao().getAll()
                // Each repository item is wrapped three times: once for its class group, once for
                // the flat fonts list, and once more for Popular when order is 1. A class with
                // orders 1, 2 and 3 adds 3 items to its group, 3 to fonts and 1 to Popular.
                for (fontClass in list) {
                    val decoItems = arrayListOf<FontItem>()
                    val decoItemList = DecoRepository.findGroupItems(fontClass.groupId)
                    for (decoItem in decoItemList) {
                        // When paying, this writes state 0 onto the repository item itself before
                        // it is wrapped.
                        if (isPaying) {//如果已经VIP，则将全部设置为已安装
                            decoItem.state = 0
                        }
                        decoItems.add(FontItem(decoItem, false))
                        fonts.add(FontItem(decoItem, false))
                        if (decoItem.order == 1) {
                            popularGroupItem.list.add(FontItem(decoItem, false))
                        }
                    }

                    // Class groups follow Recents and Popular in the order the settings DAO
                    // returns them. Each index entry records that group's position.
                    groups.add(FontGroupItem(fontClass.groupId, decoItems, false))
                    groupItemIndex.add(FontGroupIndexItem(fontClass.groupId, false, groups.size - 1))
                }
                //更新完毕
                synchronized(fontListManager.groups){
                    fontListManager.groups.clear()
                    fontListManager.groups.addAll(groups)
                }
                synchronized(fontListManager.fonts) {
                    fontListManager.fonts.apply {
                        this.clear()
                        addAll(fonts)
                    }
                }

                fontListManager.refreshFontGroups()
                //数据显示的时候，同步当前选中的字体
                fontListManager.syncFontSelection()

            }
        }

        //刷新表情列表
        EmojiListManager.reloadEmojiGroups()
        //刷新贴纸
        DecoListManager.refresh()

        //刷新全部状态并通知
        MainScope().launch(Dispatchers.IO) {
            RefreshStatusTask.run()
        }

        return changedFont

    }



    /**
     * The coroutine starts on the main dispatcher that MainScope uses, in a new scope each call.
     */
    fun scheduleType2(id: Int, packageName: String, immediate: Boolean, notify: Boolean) {
        MainScope().launch {
            SaveTypeTwoTask(id, packageName, immediate, notify).run()
        }
    }

    /**
     * 保存 emoji 的更新等数据
     */
    fun scheduleType1(id: Int, packageName: String, immediate: Boolean, notify: Boolean) {
        MainScope().launch {
            SaveTypeOneTask(id, packageName, immediate, notify).run()
        }
    }

    /**
     * 保存font数据
     */
    fun scheduleType0(id: Int, packageName: String, immediate: Boolean, notify: Boolean) {
        MainScope().launch {
            SaveTypeZeroTask(id, packageName, immediate, notify).run()
        }
    }

    /**
     * Type 0 saves to cacheDao, 1 to historyDao and 2 to fontDao. Any other value does nothing.
     */
    fun scheduleByType(typeValue: Int, id: Int, packageName: String, immediate: Boolean, notify: Boolean) {
        when (typeValue) {
            0 -> scheduleType0(id, packageName, immediate, notify)
            1 -> scheduleType1(id, packageName, immediate, notify)
            2 -> scheduleType2(id, packageName, immediate, notify)
        }
    }

}
