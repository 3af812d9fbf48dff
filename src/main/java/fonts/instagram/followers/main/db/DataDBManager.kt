/*
 * Builds one Room database file under the app's files directory on first use and hands out that
 * single instance. Room generates the seven DAO properties declared below.
 */
package fonts.instagram.followers.main.db

import app.data.dao.DecoStatusDao
import app.data.dao.EmojiStatusDao
import app.data.dao.FavoritesDao
import app.data.dao.FontStatusDao
import app.data.dao.StickerStatusDao
import app.data.dao.ThemeStatusDao
import app.data.dao.WidgetStatusDao
import androidx.room.Room
import androidx.room.RoomDatabase
import com.syretor.android.framework.SyretorApplication
import fonts.instagram.followers.Fonts
import java.io.File

/**
 * 数据库管理类
 */

abstract class DataDBManager : RoomDatabase() {

  companion object {

    val dbFile by lazy { File(SyretorApplication.appContext().filesDir, "db/dataType.db") }

    /**
     * The synchronized lazy makes concurrent first callers share one build. Main-thread queries
     * are allowed. When the schema version changes, destructive fallback drops existing tables and
     * their data instead of failing to open.
     */
    private val database by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
     Room.databaseBuilder(
       Fonts.instance,
       DataDBManager::class.java,
       dbFile.absolutePath
     ).allowMainThreadQueries()
       .setJournalMode(RoomDatabase.JournalMode.AUTOMATIC)
       .fallbackToDestructiveMigration()
       .build()
    }

    fun getInstance(): DataDBManager = database

  }

  abstract val fontDao: DecoStatusDao

  abstract val historyDao: EmojiStatusDao

  abstract val usageDao: StickerStatusDao

  abstract val templateDao: WidgetStatusDao

  abstract val cacheDao: FontStatusDao

  abstract val accountDao: ThemeStatusDao

  abstract val settingDao: FavoritesDao

}
