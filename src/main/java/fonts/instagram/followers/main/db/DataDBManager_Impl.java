/*
 * Defines the SQLite schema of seven tables for a Room database of type DataDBManager and hands
 * out DAO implementations bound to it. While building the database, Room calls
 * createInvalidationTracker and createOpenHelper. The open helper's delegate creates the tables on
 * a fresh file and checks every table against its expected columns during open or migration. On
 * open it stores the connection and starts the invalidation tracker before notifying callbacks.
 * clearAllTables empties every table in one transaction and then compacts the file, and each
 * getter builds its DAO once and caches it in a volatile field.
 */
package fonts.instagram.followers.main.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.dao.DecoStatusDao;
import app.data.dao.DecoStatusDaoImpl;
import app.data.dao.DecorationDaoImpl_Impl;
import app.data.dao.EmojiDaoImpl_Impl;
import app.data.dao.EmojiStatusDao;
import app.data.dao.EmojiStatusDaoImpl;
import app.data.dao.FavoritesDao;
import app.data.dao.FavoritesDaoImpl;
import app.data.dao.FontDaoImpl_Impl;
import app.data.dao.FontStatusDao;
import app.data.dao.FontStatusDaoImpl;
import app.data.dao.StickerStatusDao;
import app.data.dao.ThemeStatusDao;
import app.data.dao.WidgetStatusDao;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Each DAO field below is written once under the manager's own lock and read without the lock
 * afterwards, so the fields must stay volatile for a fully built DAO to be visible to other
 * threads.
 */
public final class DataDBManager_Impl extends DataDBManager {
  /**
   * Declared as DecoStatusDao and filled by getFontDao with a DecoStatusDaoImpl; stays null until
   * that getter first runs.
   */
  public volatile DecoStatusDao fontDao;

  /**
   * Filled by getTemplateDao with an EmojiDaoImpl_Impl; null until first requested.
   */
  public volatile WidgetStatusDao templateDao;

  /**
   * Filled by getHistoryDao with an EmojiStatusDaoImpl; null until first requested.
   */
  public volatile EmojiStatusDao historyDao;

  /**
   * Filled by getSettingDao with a FavoritesDaoImpl; null until first requested.
   */
  public volatile FavoritesDao settingDao;

  /**
   * Filled by getUsageDao with a FontDaoImpl_Impl; null until first requested.
   */
  public volatile StickerStatusDao usageDao;

  /**
   * Filled by getCacheDao with a FontStatusDaoImpl; null until first requested.
   */
  public volatile FontStatusDao cacheDao;

  /**
   * Filled by getAccountDao with a DecorationDaoImpl_Impl; null until first requested.
   */
  public volatile ThemeStatusDao accountDao;

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Left empty because none of the tables has an FTS shadow table to map back to its content
    // table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Left empty because the schema declares no views, so no view depends on underlying tables.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The seven names must match the tables created below, because observers are notified only for
    // changes to tables listed here; a table added to the schema but missing here would never
    // trigger an invalidation.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "FavoritesDetails","RegularDetails","EmojiRegularDetails","DecorationRegularDetails","Font_Status","Emoji_Status","Deco_Status");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The 1 passed to Delegate is the schema version. Room compares it with the version stored in
    // the file to decide between create, open and migrate.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        // The four *Details tables get AUTOINCREMENT keys, so SQLite assigns IDs that are never
        // reused, even after rows are deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FavoritesDetails` (`favorite_name` TEXT NOT NULL, `ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RegularDetails` (`groupId` TEXT NOT NULL, `font_id` INTEGER NOT NULL, `font_group_id` TEXT NOT NULL, `ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EmojiRegularDetails` (`emojiId_id` INTEGER NOT NULL, `emojiId_group_id` TEXT NOT NULL, `ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DecorationRegularDetails` (`decoration_id` INTEGER NOT NULL, `decoration_group_id` TEXT NOT NULL, `ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // The three *_Status tables instead use a plain INTEGER primary key, so ID is whatever
        // value the caller inserts, and a second row with the same ID conflicts with the first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Font_Status` (`ID` INTEGER NOT NULL, `packageName` TEXT NOT NULL, `expiredTime` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Emoji_Status` (`ID` INTEGER NOT NULL, `packageName` TEXT NOT NULL, `expiredTime` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Deco_Status` (`ID` INTEGER NOT NULL, `packageName` TEXT NOT NULL, `expiredTime` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        // Room's bookkeeping table holds a single row with id 42, whose identity_hash equals the
        // first hash string passed to the RoomOpenHelper constructor. A mismatch between the two
        // on a later open means the file holds a different schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row with id 42 even if createAllTables runs again on
        // a file that already has it.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '08ba0e6eac03c753080a630e17ad8aed')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        // Drops the same seven tables that createAllTables makes, which Room uses for destructive
        // migration. Room's own master table is not dropped here.
        _db.execSQL("DROP TABLE IF EXISTS `FavoritesDetails`");
        _db.execSQL("DROP TABLE IF EXISTS `RegularDetails`");
        _db.execSQL("DROP TABLE IF EXISTS `EmojiRegularDetails`");
        _db.execSQL("DROP TABLE IF EXISTS `DecorationRegularDetails`");
        _db.execSQL("DROP TABLE IF EXISTS `Font_Status`");
        _db.execSQL("DROP TABLE IF EXISTS `Emoji_Status`");
        _db.execSQL("DROP TABLE IF EXISTS `Deco_Status`");
        // The loop only checks that each registered callback is non-null and throws
        // NullPointerException on a null entry; no callback method is invoked.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a new file and, like dropAllTables, only checks each
        // registered callback for null.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // The connection must be stored and the tracker initialised before callbacks run, so that
        // a callback's onOpen can already query through the manager and have its changes observed.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Callbacks receive onOpen in the order they were registered.
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        // Runs before any migration so that old FTS sync triggers do not fire while tables are
        // being altered.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        // Every column is declared NOT NULL. Only ID has primary-key position 1 and all others
        // have 0, mirroring the CREATE TABLE statements exactly; both places must change together.
        final HashMap<String, TableInfo.Column> _columnsFavoritesDetails = new HashMap<String, TableInfo.Column>(2);
        _columnsFavoritesDetails.put("favorite_name", new TableInfo.Column("favorite_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritesDetails.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoritesDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoritesDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoritesDetails = new TableInfo("FavoritesDetails", _columnsFavoritesDetails, _foreignKeysFavoritesDetails, _indicesFavoritesDetails);
        final TableInfo _existingFavoritesDetails = TableInfo.read(_db, "FavoritesDetails");
        // TableInfo.read returns the live structure of the table in the file. Any difference in
        // columns, types, nullability, key position, foreign keys or indices makes equals false,
        // and validation stops at the first mismatching table.
        if (! _infoFavoritesDetails.equals(_existingFavoritesDetails)) {
          // A false result makes opening the database fail. The message holds the table name, the
          // entity class and both the expected and the found structure for diagnosis.
          return new RoomOpenHelper.ValidationResult(false, "FavoritesDetails(fonts.instagram.followers.main.db.FavoritesDetails).\n"
                  + " Expected:\n" + _infoFavoritesDetails + "\n"
                  + " Found:\n" + _existingFavoritesDetails);
        }
        // RegularDetails expects four columns: three payload columns plus the autoincrement ID.
        final HashMap<String, TableInfo.Column> _columnsRegularDetails = new HashMap<String, TableInfo.Column>(4);
        _columnsRegularDetails.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegularDetails.put("font_id", new TableInfo.Column("font_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegularDetails.put("font_group_id", new TableInfo.Column("font_group_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegularDetails.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRegularDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRegularDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRegularDetails = new TableInfo("RegularDetails", _columnsRegularDetails, _foreignKeysRegularDetails, _indicesRegularDetails);
        final TableInfo _existingRegularDetails = TableInfo.read(_db, "RegularDetails");
        if (! _infoRegularDetails.equals(_existingRegularDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "RegularDetails(fonts.instagram.followers.main.db.RegularDetails).\n"
                  + " Expected:\n" + _infoRegularDetails + "\n"
                  + " Found:\n" + _existingRegularDetails);
        }
        // EmojiRegularDetails expects an integer id, a text group id and the autoincrement ID.
        final HashMap<String, TableInfo.Column> _columnsEmojiRegularDetails = new HashMap<String, TableInfo.Column>(3);
        _columnsEmojiRegularDetails.put("emojiId_id", new TableInfo.Column("emojiId_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmojiRegularDetails.put("emojiId_group_id", new TableInfo.Column("emojiId_group_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmojiRegularDetails.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmojiRegularDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmojiRegularDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmojiRegularDetails = new TableInfo("EmojiRegularDetails", _columnsEmojiRegularDetails, _foreignKeysEmojiRegularDetails, _indicesEmojiRegularDetails);
        final TableInfo _existingEmojiRegularDetails = TableInfo.read(_db, "EmojiRegularDetails");
        if (! _infoEmojiRegularDetails.equals(_existingEmojiRegularDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "EmojiRegularDetails(fonts.instagram.followers.main.db.EmojiRegularDetails).\n"
                  + " Expected:\n" + _infoEmojiRegularDetails + "\n"
                  + " Found:\n" + _existingEmojiRegularDetails);
        }
        // DecorationRegularDetails has the same shape as EmojiRegularDetails, with decoration_
        // column names.
        final HashMap<String, TableInfo.Column> _columnsDecorationRegularDetails = new HashMap<String, TableInfo.Column>(3);
        _columnsDecorationRegularDetails.put("decoration_id", new TableInfo.Column("decoration_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDecorationRegularDetails.put("decoration_group_id", new TableInfo.Column("decoration_group_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDecorationRegularDetails.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDecorationRegularDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDecorationRegularDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDecorationRegularDetails = new TableInfo("DecorationRegularDetails", _columnsDecorationRegularDetails, _foreignKeysDecorationRegularDetails, _indicesDecorationRegularDetails);
        final TableInfo _existingDecorationRegularDetails = TableInfo.read(_db, "DecorationRegularDetails");
        if (! _infoDecorationRegularDetails.equals(_existingDecorationRegularDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "DecorationRegularDetails(fonts.instagram.followers.main.db.DecorationRegularDetails).\n"
                  + " Expected:\n" + _infoDecorationRegularDetails + "\n"
                  + " Found:\n" + _existingDecorationRegularDetails);
        }
        // The three status tables share one shape: ID as primary key (position 1), a text
        // packageName and an integer expiredTime.
        final HashMap<String, TableInfo.Column> _columnsFontStatus = new HashMap<String, TableInfo.Column>(3);
        _columnsFontStatus.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFontStatus.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFontStatus.put("expiredTime", new TableInfo.Column("expiredTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFontStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFontStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFontStatus = new TableInfo("Font_Status", _columnsFontStatus, _foreignKeysFontStatus, _indicesFontStatus);
        final TableInfo _existingFontStatus = TableInfo.read(_db, "Font_Status");
        if (! _infoFontStatus.equals(_existingFontStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "Font_Status(fonts.instagram.followers.main.db.FontStatus).\n"
                  + " Expected:\n" + _infoFontStatus + "\n"
                  + " Found:\n" + _existingFontStatus);
        }
        final HashMap<String, TableInfo.Column> _columnsEmojiStatus = new HashMap<String, TableInfo.Column>(3);
        _columnsEmojiStatus.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmojiStatus.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmojiStatus.put("expiredTime", new TableInfo.Column("expiredTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmojiStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmojiStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmojiStatus = new TableInfo("Emoji_Status", _columnsEmojiStatus, _foreignKeysEmojiStatus, _indicesEmojiStatus);
        final TableInfo _existingEmojiStatus = TableInfo.read(_db, "Emoji_Status");
        if (! _infoEmojiStatus.equals(_existingEmojiStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "Emoji_Status(fonts.instagram.followers.main.db.EmojiStatus).\n"
                  + " Expected:\n" + _infoEmojiStatus + "\n"
                  + " Found:\n" + _existingEmojiStatus);
        }
        final HashMap<String, TableInfo.Column> _columnsDecoStatus = new HashMap<String, TableInfo.Column>(3);
        _columnsDecoStatus.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDecoStatus.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDecoStatus.put("expiredTime", new TableInfo.Column("expiredTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDecoStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDecoStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDecoStatus = new TableInfo("Deco_Status", _columnsDecoStatus, _foreignKeysDecoStatus, _indicesDecoStatus);
        final TableInfo _existingDecoStatus = TableInfo.read(_db, "Deco_Status");
        if (! _infoDecoStatus.equals(_existingDecoStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "Deco_Status(fonts.instagram.followers.main.db.DecoStatus).\n"
                  + " Expected:\n" + _infoDecoStatus + "\n"
                  + " Found:\n" + _existingDecoStatus);
        }
        // Reached only when all seven tables matched; null is the message because there is nothing
        // to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "08ba0e6eac03c753080a630e17ad8aed", "35d602d141873e5c39febc9a7224787a");
    // build() rejects a configuration without a context
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides the concrete SQLite helper; the configured name
    // selects the database file, and a null name gives an in-memory database.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because deleting, checkpointing and vacuuming block
    // on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes share one transaction, so a failure part way rolls back every delete
      // instead of leaving some tables empty.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FavoritesDetails`");
      _db.execSQL("DELETE FROM `RegularDetails`");
      _db.execSQL("DELETE FROM `EmojiRegularDetails`");
      _db.execSQL("DELETE FROM `DecorationRegularDetails`");
      _db.execSQL("DELETE FROM `Font_Status`");
      _db.execSQL("DELETE FROM `Emoji_Status`");
      _db.execSQL("DELETE FROM `Deco_Status`");
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction even when a delete throws, so the connection is not left holding a
      // write lock.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main file, so deleted rows do not
      // linger in the log. The cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller had an outer transaction open,
      // it is still active after endTransaction, and compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each of the seven DAO interfaces to an empty list, stating that none of them needs a
    // type converter; Room checks these lists against the converters supplied at build time.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FavoritesDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(StickerStatusDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ThemeStatusDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(WidgetStatusDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(FontStatusDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(EmojiStatusDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(DecoStatusDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public DecoStatusDao getFontDao() {
    if (fontDao != null) {
      return fontDao;
    } else {
      synchronized(this) {
        if(fontDao == null) {
          fontDao = new DecoStatusDaoImpl(this);
        }
        return fontDao;
      }
    }
  }

  @Override
  public WidgetStatusDao getTemplateDao() {
    if (templateDao != null) {
      return templateDao;
    } else {
      synchronized(this) {
        if(templateDao == null) {
          templateDao = new EmojiDaoImpl_Impl(this);
        }
        return templateDao;
      }
    }
  }

  @Override
  public EmojiStatusDao getHistoryDao() {
    if (historyDao != null) {
      return historyDao;
    } else {
      synchronized(this) {
        if(historyDao == null) {
          historyDao = new EmojiStatusDaoImpl(this);
        }
        return historyDao;
      }
    }
  }

  @Override
  public FavoritesDao getSettingDao() {
    if (settingDao != null) {
      return settingDao;
    } else {
      synchronized(this) {
        if(settingDao == null) {
          settingDao = new FavoritesDaoImpl(this);
        }
        return settingDao;
      }
    }
  }

  @Override
  public StickerStatusDao getUsageDao() {
    if (usageDao != null) {
      return usageDao;
    } else {
      synchronized(this) {
        if(usageDao == null) {
          usageDao = new FontDaoImpl_Impl(this);
        }
        return usageDao;
      }
    }
  }

  @Override
  public FontStatusDao getCacheDao() {
    if (cacheDao != null) {
      return cacheDao;
    } else {
      synchronized(this) {
        if(cacheDao == null) {
          cacheDao = new FontStatusDaoImpl(this);
        }
        return cacheDao;
      }
    }
  }

  @Override
  public ThemeStatusDao getAccountDao() {
    if (accountDao != null) {
      return accountDao;
    } else {
      synchronized(this) {
        if(accountDao == null) {
          accountDao = new DecorationDaoImpl_Impl(this);
        }
        return accountDao;
      }
    }
  }
}
