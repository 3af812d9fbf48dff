/*
 * Builds and caches the grouped deco lists used for selection, and decides for each deco whether
 * it is unlocked. refresh rebuilds the shared decoGroups list from stored accounts and the font
 * database. It does this only when the config change counter differs from recentChange or the list
 * holds two groups or fewer, and it blocks until DecoRepository.loaded is true. Readers on other
 * threads should lock on decoGroups, because refresh swaps its contents under that lock.
 * checkInstallState reads the per-deco package entries through the given DAO and may reset them.
 */
package app.keyboard.model

import android.content.pm.PackageManager
import android.os.Build
import app.stats.FontClassManager
import app.stats.SessionManager
import app.config2.MainConfig
import app.data.dao.DecoStatusDao
import app.data.dao.PackageEntry
import deco.store.DecoRepository
import app.database.DecoCharacter
import app.log.DbLogger2
import common.util.DisplayUtils
import fonts.instagram.followers.Fonts
import fonts.instagram.followers.font.db.DBManager
import fonts.instagram.followers.main.db.DataDBManager

object DecoListManager {

    /**
     * Mutated in place by refresh rather than reassigned, so references held elsewhere see the new
     * contents.
     */
    val decoGroups: MutableList<DecoGroupItem> = ArrayList()

    /**
     * Starts at -1 so the first refresh always rebuilds, since the config counter defaults to 0.
     */
    var recentChange: Int = -1

    // Returns 0 while the deco is unlocked (installed package or a future timestamp), otherwise the deco's state.
    fun checkInstallState(deco: DecoCharacter, decoStatusDao: DecoStatusDao): Int {
        val packageEntry = decoStatusDao.findById(deco.decoId)
        if (packageEntry != null) {
            val timestamp = packageEntry.timestamp
            // A zero timestamp means the entry is tied to a package; with an empty package name,
            // the deco's own state is returned.
            if (timestamp == 0L) {
                val packageName = packageEntry.packageName
                if (packageName.isNotEmpty()) {
                    var isInstalled = true
                    val application = Fonts.context
                    try {
                        // Below API 30 the lookup throws if the package is absent; from API 30 on,
                        // the package counts as installed only when it has a non-empty installer
                        // name.
                        if (Build.VERSION.SDK_INT < 30) {
                            application.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                        } else {
                            val sourceInfo = application.packageManager.getInstallSourceInfo(packageName)
                            val installingPackageName = sourceInfo.installingPackageName
                            isInstalled = !(installingPackageName == null || installingPackageName.isEmpty())
                        }
                    } catch (throwable: Exception) {
                        throwable.printStackTrace()
                        isInstalled = false
                    }
                    if (isInstalled) {
                        FontClassManager.scheduleType2(deco.decoId, packageName, false, true)
                        return 0
                    }
                }
            } else {
                if (timestamp > System.currentTimeMillis()) {
                    return 0
                }
                // An expired timestamp is replaced by an empty entry, so later calls take the
                // zero-timestamp path and, with no package name, return deco.state.
                decoStatusDao.insert(PackageEntry(deco.decoId, "", 0L))
            }
            return deco.state
        }
        return deco.state
    }

    @Synchronized
    fun refresh() {
        val change = MainConfig.getInstance().getInt("deco_recent_change", 0)
        // Example: with Recents plus one font group the size is 2, so every call rebuilds even
        // when the counter is unchanged.
        if (recentChange != change || decoGroups.size <= 2) {
            recentChange = change
            val isPaying = SessionManager.isPaying()
            val decoGroups = ArrayList<DecoGroupItem>()
            val decoGroupIndexList = ArrayList<DecoGroupIndexItem>()

            val accounts = DataDBManager.getInstance().accountDao.findAll()

            DbLogger2.logger.info("initFontData :" + DisplayUtils.toDisplayString(accounts))

            val recent = DecoGroupItem("Class_Recents")

            // Recents comes first only when accounts exist; each account adds the deco that
            // matches its id within its group, and accounts with no match are skipped.
            if (!accounts.isNullOrEmpty()) {
                decoGroups.add(recent)
                for (index in accounts.indices) {
                    val account = accounts[index]
                    val deco = DBManager.getInstance().fontDao().getByClass(account.decorationGroupId).find {
                        it.decoId == account.decorationId
                    }
                    deco?.let {
                        // For paying users, state is set to 0 on the fetched object itself before
                        // it is wrapped.
                        if (isPaying) {
                            it.state = 0
                        }
                        recent.list.add(DecoItem(it, false))
                    }
                }
                decoGroupIndexList.add(DecoGroupIndexItem("Class_Recents", false, decoGroups.size - 1))
            }

            // Wait until DecoRepository reports its data as loaded
            while (!DecoRepository.loaded) {
                // Polls every 10 ms, blocking the calling thread until another thread sets loaded.
                Thread.sleep(10)
            }

            // Each font file row becomes one group, appended after Recents in the order the DAO
            // returns.
            val decoList = DBManager.getInstance().fontFileDao().all
            for (index in decoList.indices) {
                val deco = decoList[index]
                val decoSelectList = DBManager.getInstance().fontDao().getByClass(deco.groupId)

                val items = ArrayList<DecoItem>()
                for (item in decoSelectList) {
                    if (isPaying) {
                        item.state = 0
                    }
                    items += DecoItem(item, false)
                }
                decoGroups += DecoGroupItem(deco.groupId, items, false)
                // Positions are list indices: when Recents is present the first font group gets 1,
                // otherwise it gets 0.
                decoGroupIndexList.add(DecoGroupIndexItem(deco.groupId, false, decoGroups.size - 1))
            }

            // The new list is built locally and swapped in under the list's lock, so readers that
            // lock on it never see it half filled.
            synchronized(DecoListManager.decoGroups) {
                DecoListManager.decoGroups.clear()
                DecoListManager.decoGroups.addAll(decoGroups)
                DecoListManager.decoGroups.firstOrNull()?.list?.firstOrNull()?.isSelect = true
            }
        }
    }

    @Synchronized
    fun selectFirst() {
        // Sets the flag on the first item only; other flags stay as they are, and an empty list
        // does nothing.
        decoGroups.firstOrNull()?.list?.firstOrNull()?.isSelect = true
    }
}
