/*
 * Opens the app's single Room database, first restoring its file from an encrypted asset when
 * needed. On the first getInstance call, the lazy block copies the "fonts" asset to a cache file
 * and decrypts it into the database path. It then stores the asset's MD5 in MainConfig, so later
 * launches skip that work until the asset changes. After that Room is built on the file,
 * DecoRepository.loaded is set, and the abstract accessors hand callers the generated DAOs.
 */
package fonts.instagram.followers.font.db

import android.content.Context
import app.config2.MainConfig
import deco.store.DecoRepository
import deco.store.decryptFile
import app.database.DecoClassDao
import app.database.DecoItemDao
import app.database.EmojiClassDao
import app.database.EmojiItemDao
import app.database.FontClassDao
import app.database.FontDetailsDao
import app.database.FontItemDao
import fonts.instagram.followers.Fonts
import androidx.room.Room
import androidx.room.RoomDatabase
import app.util2.Md5Hasher
import java.io.File
import app.log.DbLogger2
import app.log.DbLogger

abstract class DBManager : RoomDatabase() {

    companion object {
        // The fonts database ships encrypted in the assets and is decrypted again whenever the asset's hash changes
        private val database: DBManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            val application = Fonts.instance
            var path = if ("fonts".endsWith(".db")) {
                File(application.filesDir, "fo/fo.db")
            } else {
                File(application.filesDir, "fonts/fonts.db")
            }
            val appContext = Fonts.context
            // The hash is read here only when a decrypted copy already exists; otherwise it stays
            // empty and is computed after decryption, so the asset is hashed at most once in this
            // block.
            val currentMd5 = if (path.exists()) readFontsAsset(appContext) else ""
            val mainConfig = MainConfig.getInstance()
            // Example: on a first launch there is no file, so decryption runs and the hash is
            // stored. A later launch with the same asset finds matching hashes and goes straight
            // to Room, while a changed asset gives a new hash and a fresh decryption.
            if (!path.exists() || currentMd5 != mainConfig.getString("font_db_md5", "")) {
                try {
                    val tempFile = File(appContext.cacheDir, "font_tmp")
                    appContext.assets.open("fonts").use { input ->
                        tempFile.outputStream().use { input.copyTo(it) }
                    }
                    DbLogger.addRecord("DBManager_init", "DBManager")
                    // Every file in the database's directory is removed before decrypting, so
                    // nothing from the previous copy stays beside the new one.
                    path.parentFile?.listFiles()?.forEach {
                        it.delete()
                    }
                    DbLogger.addRecord("DBManager_init111111", "DBManager")
                    decryptFile(tempFile, path)
                    tempFile.delete()
                    val newMd5 = if (currentMd5.isEmpty()) readFontsAsset(appContext) else currentMd5
                    mainConfig.putString("font_db_md5", newMd5)
                    DbLogger2.infoTagged("DBManager", "Font db decrypt success.")
                    DbLogger.addRecord("Font db decrypt success", "DBManager")
                } catch (e: Exception) {
                    // On failure the error is only logged and the stored hash is left as it was,
                    // so the check above normally runs decryption again on the next launch. Room
                    // still opens whatever file is at the path.
                    DbLogger.addRecord("error" + e.message, "DBManager")
                    DbLogger2.errorTagged("DBManager", "Font db decrypt failure: ${e.message}")
                }
            }
            // allowMainThreadQueries lets DAO calls run on the UI thread.
            // fallbackToDestructiveMigration makes Room drop and recreate the tables instead of
            // failing when the schema version does not match.
            val database = Room.databaseBuilder(application, DBManager::class.java, path.absolutePath)
                .allowMainThreadQueries()
                .setJournalMode(RoomDatabase.JournalMode.AUTOMATIC)
                .fallbackToDestructiveMigration()
                .build()
            // The content database is ready: the list builders waiting on this may go on.
            DecoRepository.loaded = true
            database
        }

        /**
         * The first caller runs the whole lazy block, including any copy and decryption. Under
         * SYNCHRONIZED, other threads calling meanwhile wait and then get the same instance.
         */
        fun getInstance(): DBManager = database

        /**
         * Hashes the raw encrypted asset, not the decrypted file, and returns an empty string when
         * the asset cannot be opened or read.
         */
        fun readFontsAsset(context: Context): String {
            try {
                context.assets.open("fonts").use { input ->
                    return Md5Hasher.md5Stream(input, false)
                }
            } catch (e: Exception) {
                DbLogger2.error("FontManager Exception: ${e.message}")
            }
            return ""
        }
    }

    /**
     * Room generates each of these accessors; the declared return type, not the method name,
     * decides which DAO is returned.
     */
    abstract fun fontDao(): DecoItemDao

    abstract fun fontGroupDao(): EmojiClassDao

    abstract fun fontStyleDao(): EmojiItemDao

    abstract fun fontFileDao(): DecoClassDao

    abstract fun fontUserDao(): FontItemDao
    abstract fun fontLogDao(): FontDetailsDao
    abstract fun fontSettingDao(): FontClassDao
}
