/*
 * Creates, checks and clears a Room-backed SQLite database of seven tables (FontDetails, FontList,
 * FontClass, EmojIList, EmojiClass, DecoList, DecoClass), and hands out one lazily built DAO
 * object per table. createOpenHelper wraps an anonymous delegate in a RoomOpenHelper:
 * createAllTables builds the tables on a new file, onValidateSchema compares the tables on disk
 * with the expected layout, and onOpen stores the database and starts the invalidation tracker
 * before user callbacks run. The seven table names, spelled the same way, appear in
 * createInvalidationTracker, createAllTables, dropAllTables, onValidateSchema and clearAllTables,
 * so a renamed table must change in all five. The DAO getters share this instance's lock and cache
 * each DAO in a volatile field, so each DAO is built at most once per database object.
 */
package fonts.instagram.followers.font.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.database.DecoClassDao;
import app.database.DecoClassDaoImpl;
import app.database.DecoItemDao;
import app.database.DecoItemDaoImpl;
import app.database.EmojiClassDao;
import app.database.EmojiClassDaoImpl;
import app.database.EmojiItemDao;
import app.database.EmojiItemDaoImpl;
import app.database.FontClassDao;
import app.database.FontClassDaoImpl;
import app.database.FontDetailsDao;
import app.database.FontDetailsDaoImpl;
import app.database.FontItemDao;
import app.database.FontItemDaoImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Extends DBManager, from which it inherits mDatabase, mCallbacks, the transaction methods,
 * assertNotMainThread and getOpenHelper used below.
 */
public final class DBManager_Impl extends DBManager {
  /**
   * Each DAO field starts null and is filled once by its getter; volatile makes a value written
   * inside the lock visible to threads that read the field outside the lock on the getter's fast
   * path. This one is set only by fontLogDao.
   */
  public volatile FontDetailsDao _fontDetailsDao;

  /**
   * Set only by fontUserDao, which builds a FontItemDaoImpl.
   */
  public volatile FontItemDao _fontListDao;

  /**
   * Set only by fontSettingDao, which builds a FontClassDaoImpl.
   */
  public volatile FontClassDao _fontClassDao;

  /**
   * Set only by fontStyleDao, which builds an EmojiItemDaoImpl.
   */
  public volatile EmojiItemDao _emojiListDao;

  /**
   * Set only by fontGroupDao, which builds an EmojiClassDaoImpl.
   */
  public volatile EmojiClassDao _emojiClassDao;

  /**
   * Set only by fontDao, which builds a DecoItemDaoImpl.
   */
  public volatile DecoItemDao _decoListDao;

  /**
   * Set only by fontFileDao, which builds a DecoClassDaoImpl.
   */
  public volatile DecoClassDao _decoClassDao;

  /**
   * Registers the seven entity tables with Room's InvalidationTracker, so that writes to any of
   * them can notify observers. Both maps stay empty because the schema has no FTS shadow tables
   * and defines no views.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "FontDetails","FontList","FontClass","EmojIList","EmojiClass","DecoList","DecoClass");
  }

  /**
   * Builds the platform open helper in three steps. The anonymous delegate holds the schema logic,
   * RoomOpenHelper drives that delegate with the schema version and the two hash strings, and the
   * factory in config turns the result into the SupportSQLiteOpenHelper that Room uses.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate(1) declares schema version 1. The first hash string passed after the delegate must
    // equal the identity hash that createAllTables writes into room_master_table, because
    // RoomOpenHelper compares the stored value with it when it opens the file.
    RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      // Runs when the file has no tables yet. It creates the seven entity tables and
      // room_master_table, then records the identity hash. IF NOT EXISTS lets each statement
      // succeed even if its table is already present.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // ID is the only NOT NULL column and is the primary key; every other column is nullable
        // TEXT, so a row may fill any subset. Names such as `0` or the accented letters need the
        // backtick quoting to be valid SQL identifiers. Each column's name, type and nullability
        // must match the _columnsFontDetails map in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FontDetails` (`ID` INTEGER NOT NULL, `A` TEXT, `B` TEXT, `C` TEXT, `D` TEXT, `E` TEXT, `F` TEXT, `G` TEXT, `H` TEXT, `I` TEXT, `J` TEXT, `K` TEXT, `L` TEXT, `M` TEXT, `N` TEXT, `O` TEXT, `P` TEXT, `Q` TEXT, `R` TEXT, `S` TEXT, `T` TEXT, `U` TEXT, `V` TEXT, `W` TEXT, `X` TEXT, `Y` TEXT, `Z` TEXT, `a1` TEXT, `b1` TEXT, `c1` TEXT, `d1` TEXT, `e1` TEXT, `f1` TEXT, `g1` TEXT, `h1` TEXT, `i1` TEXT, `j1` TEXT, `k1` TEXT, `l1` TEXT, `m1` TEXT, `n1` TEXT, `o1` TEXT, `p1` TEXT, `q1` TEXT, `r1` TEXT, `s1` TEXT, `t1` TEXT, `u1` TEXT, `v1` TEXT, `w1` TEXT, `x1` TEXT, `y1` TEXT, `z1` TEXT, `0` TEXT, `1` TEXT, `2` TEXT, `3` TEXT, `4` TEXT, `5` TEXT, `6` TEXT, `7` TEXT, `8` TEXT, `9` TEXT, `\u00c0` TEXT, `\u00c1` TEXT, `\u00c2` TEXT, `\u00c4` TEXT, `\u00c3` TEXT, `\u00c5` TEXT, `\u0100` TEXT, `\u00e0` TEXT, `\u00e1` TEXT, `\u00e2` TEXT, `\u00e4` TEXT, `\u00e3` TEXT, `\u00e5` TEXT, `\u0101` TEXT, `\u00c8` TEXT, `\u00c9` TEXT, `\u00ca` TEXT, `\u00cb` TEXT, `\u0112` TEXT, `\u0116` TEXT, `\u0118` TEXT, `\u00e8` TEXT, `\u00e9` TEXT, `\u00ea` TEXT, `\u00eb` TEXT, `\u0113` TEXT, `\u0117` TEXT, `\u0119` TEXT, `\u00db` TEXT, `\u00dc` TEXT, `\u00d9` TEXT, `\u00da` TEXT, `\u016a` TEXT, `\u00fb` TEXT, `\u00fc` TEXT, `\u00f9` TEXT, `\u00fa` TEXT, `\u016b` TEXT, `\u00ce` TEXT, `\u00cf` TEXT, `\u00cd` TEXT, `\u012a` TEXT, `\u012e` TEXT, `\u00cc` TEXT, `\u00ee` TEXT, `\u00ef` TEXT, `\u00ed` TEXT, `\u012b` TEXT, `\u012f` TEXT, `\u00ec` TEXT, `\u00d4` TEXT, `\u00d6` TEXT, `\u00d2` TEXT, `\u00d3` TEXT, `\u014c` TEXT, `\u00d5` TEXT, `\u00f4` TEXT, `\u00f6` TEXT, `\u00f2` TEXT, `\u00f3` TEXT, `\u014d` TEXT, `\u00f5` TEXT, `\u015a` TEXT, `\u0160` TEXT, `\u015b` TEXT, `\u0161` TEXT, `\u0178` TEXT, `\u00ff` TEXT, `\u00c7` TEXT, `\u0106` TEXT, `\u010c` TEXT, `\u00e7` TEXT, `\u0107` TEXT, `\u010d` TEXT, `\u00d1` TEXT, `\u0143` TEXT, `\u00f1` TEXT, `\u0144` TEXT, `\u00c6` TEXT, `\u00e6` TEXT, `\u1e9e` TEXT, `\u00df` TEXT, `\u0152` TEXT, `\u00d8` TEXT, `\u0153` TEXT, `\u00f8` TEXT, PRIMARY KEY(`ID`))");
        // Every FontList column is NOT NULL, with ID as the primary key; the same shape, without
        // Popular, is used by FontClass, EmojiClass and DecoClass, which have Name in place of
        // Character.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FontList` (`ID` INTEGER NOT NULL, `Character` TEXT NOT NULL, `Class` TEXT NOT NULL, `Sequence` INTEGER NOT NULL, `Type` INTEGER NOT NULL, `Popular` INTEGER NOT NULL, `Label` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FontClass` (`ID` INTEGER NOT NULL, `Name` TEXT NOT NULL, `Class` TEXT NOT NULL, `Sequence` INTEGER NOT NULL, `Type` INTEGER NOT NULL, `Label` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        // Unlike FontList and DecoList, Character here is nullable, and so is Description; all
        // other columns, including Uni_x5 and Uni_x4, are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EmojIList` (`ID` INTEGER NOT NULL, `Character` TEXT, `Uni_x5` TEXT NOT NULL, `Uni_x4` TEXT NOT NULL, `Description` TEXT, `Class` TEXT NOT NULL, `Sequence` INTEGER NOT NULL, `Type` INTEGER NOT NULL, `Popular` INTEGER NOT NULL, `Label` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EmojiClass` (`ID` INTEGER NOT NULL, `Name` TEXT NOT NULL, `Class` TEXT NOT NULL, `Sequence` INTEGER NOT NULL, `Type` INTEGER NOT NULL, `Label` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DecoList` (`ID` INTEGER NOT NULL, `Character` TEXT NOT NULL, `Class` TEXT NOT NULL, `Sequence` INTEGER NOT NULL, `Type` INTEGER NOT NULL, `Popular` INTEGER NOT NULL, `Label` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DecoClass` (`ID` INTEGER NOT NULL, `Name` TEXT NOT NULL, `Class` TEXT NOT NULL, `Sequence` INTEGER NOT NULL, `Type` INTEGER NOT NULL, `Label` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        // room_master_table sits outside the seven entity tables, so clearAllTables and
        // dropAllTables leave it alone.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE writes the single row with id 42, replacing it instead of failing on
        // the key if it already exists.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5cc7f1b74cd482f6219a6c44b46f5574')");
      }

      // Drops only the seven entity tables and keeps room_master_table. IF EXISTS keeps a missing
      // table from raising an error, so the method works on a partly built file.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `FontDetails`");
        _db.execSQL("DROP TABLE IF EXISTS `FontList`");
        _db.execSQL("DROP TABLE IF EXISTS `FontClass`");
        _db.execSQL("DROP TABLE IF EXISTS `EmojIList`");
        _db.execSQL("DROP TABLE IF EXISTS `EmojiClass`");
        _db.execSQL("DROP TABLE IF EXISTS `DecoList`");
        _db.execSQL("DROP TABLE IF EXISTS `DecoClass`");
        // mCallbacks may be null when no callbacks were registered, so the loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // The callbacks do nothing here; each registered entry must still be non-null.
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      // Called after the tables are first created; apart from checking the callback list it does
      // no work.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // The callbacks do nothing here; each registered entry must still be non-null.
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      // Called each time the file is opened, after creation or migration have finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first, because the invalidation tracker and the callbacks below both work with
        // the open database.
        mDatabase = _db;
        // Sets up change tracking on this connection before any callback can touch the tables.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Each registered callback receives the same open database, in list order; a null
            // entry would throw a NullPointerException here.
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Empty: no step runs after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS sync triggers before a migration changes tables; this schema defines
        // no FTS tables, so there may be none to remove.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks the seven tables in the fixed order FontDetails, FontList, FontClass, EmojIList,
      // EmojiClass, DecoList, DecoClass. For each one it builds the expected TableInfo, reads the
      // actual one from the database, and returns a failing result at the first mismatch, so later
      // tables are not examined. Only when all seven match does it return a passing result with no
      // message.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity 149 equals the number of put calls that follow, one per FontDetails column.
        final HashMap<String, TableInfo.Column> _columnsFontDetails = new HashMap<String, TableInfo.Column>(149);
        // Column arguments are name, SQL type, NOT NULL flag, position in the primary key and
        // default value. ID alone has position 1, so it is the whole primary key, and no column
        // has a default.
        _columnsFontDetails.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
        // Every column after ID is expected as nullable TEXT, as in the CREATE statement; flipping
        // one notNull flag here without changing the table makes this check fail on every existing
        // file.
        _columnsFontDetails.put("A", new TableInfo.Column("A", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("B", new TableInfo.Column("B", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("C", new TableInfo.Column("C", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("D", new TableInfo.Column("D", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("E", new TableInfo.Column("E", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("F", new TableInfo.Column("F", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("G", new TableInfo.Column("G", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("H", new TableInfo.Column("H", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("I", new TableInfo.Column("I", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("J", new TableInfo.Column("J", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("K", new TableInfo.Column("K", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("L", new TableInfo.Column("L", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("M", new TableInfo.Column("M", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("N", new TableInfo.Column("N", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("O", new TableInfo.Column("O", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("P", new TableInfo.Column("P", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("Q", new TableInfo.Column("Q", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("R", new TableInfo.Column("R", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("S", new TableInfo.Column("S", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("T", new TableInfo.Column("T", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("U", new TableInfo.Column("U", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("V", new TableInfo.Column("V", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("W", new TableInfo.Column("W", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("X", new TableInfo.Column("X", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("Y", new TableInfo.Column("Y", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("Z", new TableInfo.Column("Z", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("a1", new TableInfo.Column("a1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("b1", new TableInfo.Column("b1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("c1", new TableInfo.Column("c1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("d1", new TableInfo.Column("d1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("e1", new TableInfo.Column("e1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("f1", new TableInfo.Column("f1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("g1", new TableInfo.Column("g1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("h1", new TableInfo.Column("h1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("i1", new TableInfo.Column("i1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("j1", new TableInfo.Column("j1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("k1", new TableInfo.Column("k1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("l1", new TableInfo.Column("l1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("m1", new TableInfo.Column("m1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("n1", new TableInfo.Column("n1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("o1", new TableInfo.Column("o1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("p1", new TableInfo.Column("p1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("q1", new TableInfo.Column("q1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("r1", new TableInfo.Column("r1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("s1", new TableInfo.Column("s1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("t1", new TableInfo.Column("t1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("u1", new TableInfo.Column("u1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("v1", new TableInfo.Column("v1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("w1", new TableInfo.Column("w1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("x1", new TableInfo.Column("x1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("y1", new TableInfo.Column("y1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("z1", new TableInfo.Column("z1", "TEXT", false, 0, null, 1));
        // In every put the map key and the Column name are the same string, so the expected
        // columns are looked up under the names the table really uses.
        _columnsFontDetails.put("0", new TableInfo.Column("0", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("1", new TableInfo.Column("1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("2", new TableInfo.Column("2", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("3", new TableInfo.Column("3", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("4", new TableInfo.Column("4", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("5", new TableInfo.Column("5", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("6", new TableInfo.Column("6", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("7", new TableInfo.Column("7", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("8", new TableInfo.Column("8", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("9", new TableInfo.Column("9", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00c0", new TableInfo.Column("\u00c0", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00c1", new TableInfo.Column("\u00c1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00c2", new TableInfo.Column("\u00c2", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00c4", new TableInfo.Column("\u00c4", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00c3", new TableInfo.Column("\u00c3", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00c5", new TableInfo.Column("\u00c5", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u0100", new TableInfo.Column("\u0100", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00e0", new TableInfo.Column("\u00e0", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00e1", new TableInfo.Column("\u00e1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00e2", new TableInfo.Column("\u00e2", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00e4", new TableInfo.Column("\u00e4", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00e3", new TableInfo.Column("\u00e3", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00e5", new TableInfo.Column("\u00e5", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u0101", new TableInfo.Column("\u0101", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00c8", new TableInfo.Column("\u00c8", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00c9", new TableInfo.Column("\u00c9", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00ca", new TableInfo.Column("\u00ca", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00cb", new TableInfo.Column("\u00cb", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u0112", new TableInfo.Column("\u0112", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u0116", new TableInfo.Column("\u0116", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u0118", new TableInfo.Column("\u0118", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00e8", new TableInfo.Column("\u00e8", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00e9", new TableInfo.Column("\u00e9", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00ea", new TableInfo.Column("\u00ea", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00eb", new TableInfo.Column("\u00eb", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u0113", new TableInfo.Column("\u0113", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u0117", new TableInfo.Column("\u0117", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u0119", new TableInfo.Column("\u0119", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00db", new TableInfo.Column("\u00db", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00dc", new TableInfo.Column("\u00dc", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00d9", new TableInfo.Column("\u00d9", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00da", new TableInfo.Column("\u00da", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u016a", new TableInfo.Column("\u016a", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00fb", new TableInfo.Column("\u00fb", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00fc", new TableInfo.Column("\u00fc", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00f9", new TableInfo.Column("\u00f9", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00fa", new TableInfo.Column("\u00fa", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u016b", new TableInfo.Column("\u016b", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00ce", new TableInfo.Column("\u00ce", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00cf", new TableInfo.Column("\u00cf", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00cd", new TableInfo.Column("\u00cd", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u012a", new TableInfo.Column("\u012a", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u012e", new TableInfo.Column("\u012e", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00cc", new TableInfo.Column("\u00cc", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00ee", new TableInfo.Column("\u00ee", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00ef", new TableInfo.Column("\u00ef", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00ed", new TableInfo.Column("\u00ed", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u012b", new TableInfo.Column("\u012b", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u012f", new TableInfo.Column("\u012f", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00ec", new TableInfo.Column("\u00ec", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00d4", new TableInfo.Column("\u00d4", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00d6", new TableInfo.Column("\u00d6", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00d2", new TableInfo.Column("\u00d2", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00d3", new TableInfo.Column("\u00d3", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u014c", new TableInfo.Column("\u014c", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00d5", new TableInfo.Column("\u00d5", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00f4", new TableInfo.Column("\u00f4", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00f6", new TableInfo.Column("\u00f6", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00f2", new TableInfo.Column("\u00f2", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00f3", new TableInfo.Column("\u00f3", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u014d", new TableInfo.Column("\u014d", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00f5", new TableInfo.Column("\u00f5", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u015a", new TableInfo.Column("\u015a", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u0160", new TableInfo.Column("\u0160", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u015b", new TableInfo.Column("\u015b", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u0161", new TableInfo.Column("\u0161", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u0178", new TableInfo.Column("\u0178", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00ff", new TableInfo.Column("\u00ff", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00c7", new TableInfo.Column("\u00c7", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u0106", new TableInfo.Column("\u0106", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u010c", new TableInfo.Column("\u010c", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00e7", new TableInfo.Column("\u00e7", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u0107", new TableInfo.Column("\u0107", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u010d", new TableInfo.Column("\u010d", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00d1", new TableInfo.Column("\u00d1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u0143", new TableInfo.Column("\u0143", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00f1", new TableInfo.Column("\u00f1", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u0144", new TableInfo.Column("\u0144", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00c6", new TableInfo.Column("\u00c6", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00e6", new TableInfo.Column("\u00e6", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u1e9e", new TableInfo.Column("\u1e9e", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00df", new TableInfo.Column("\u00df", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u0152", new TableInfo.Column("\u0152", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00d8", new TableInfo.Column("\u00d8", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u0153", new TableInfo.Column("\u0153", "TEXT", false, 0, null, 1));
        _columnsFontDetails.put("\u00f8", new TableInfo.Column("\u00f8", "TEXT", false, 0, null, 1));
        // No foreign keys and no indices are expected on any of the seven tables, so the empty
        // sets stand for that.
        HashSet<TableInfo.ForeignKey> _foreignKeysFontDetails = new HashSet<TableInfo.ForeignKey>(0);
        HashSet<TableInfo.Index> _indicesFontDetails = new HashSet<TableInfo.Index>(0);
        TableInfo _infoFontDetails = new TableInfo("FontDetails", _columnsFontDetails, _foreignKeysFontDetails, _indicesFontDetails);
        // Reads the live table's columns, foreign keys and indices, which are then compared as a
        // whole with the expected TableInfo.
        TableInfo _existingFontDetails = TableInfo.read(_db, "FontDetails");
        if (! _infoFontDetails.equals(_existingFontDetails)) {
          // The message names the table and an entity class, then prints the expected and found
          // layouts; it is the text Room reports when it rejects the file.
          return new RoomOpenHelper.ValidationResult(false, "FontDetails(fonts.instagram.followers.font.db.FontDetails).\n"
                  + " Expected:\n" + _infoFontDetails + "\n"
                  + " Found:\n" + _existingFontDetails);
        }
        // FontList expects seven columns, all NOT NULL. For example, if a file's FontList declared
        // Popular without NOT NULL, the read column would have notNull false, equals would fail,
        // and the method would return the FontList message before FontClass is checked.
        final HashMap<String, TableInfo.Column> _columnsFontList = new HashMap<String, TableInfo.Column>(7);
        _columnsFontList.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
        _columnsFontList.put("Character", new TableInfo.Column("Character", "TEXT", true, 0, null, 1));
        _columnsFontList.put("Class", new TableInfo.Column("Class", "TEXT", true, 0, null, 1));
        _columnsFontList.put("Sequence", new TableInfo.Column("Sequence", "INTEGER", true, 0, null, 1));
        _columnsFontList.put("Type", new TableInfo.Column("Type", "INTEGER", true, 0, null, 1));
        _columnsFontList.put("Popular", new TableInfo.Column("Popular", "INTEGER", true, 0, null, 1));
        _columnsFontList.put("Label", new TableInfo.Column("Label", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> _foreignKeysFontList = new HashSet<TableInfo.ForeignKey>(0);
        HashSet<TableInfo.Index> _indicesFontList = new HashSet<TableInfo.Index>(0);
        TableInfo _infoFontList = new TableInfo("FontList", _columnsFontList, _foreignKeysFontList, _indicesFontList);
        TableInfo _existingFontList = TableInfo.read(_db, "FontList");
        if (! _infoFontList.equals(_existingFontList)) {
          return new RoomOpenHelper.ValidationResult(false, "FontList(fonts.instagram.followers.font.db.Font).\n"
                  + " Expected:\n" + _infoFontList + "\n"
                  + " Found:\n" + _existingFontList);
        }
        // FontClass, EmojiClass and DecoClass expect the same six columns, but each table is read
        // and compared on its own.
        final HashMap<String, TableInfo.Column> _columnsFontClass = new HashMap<String, TableInfo.Column>(6);
        _columnsFontClass.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
        _columnsFontClass.put("Name", new TableInfo.Column("Name", "TEXT", true, 0, null, 1));
        _columnsFontClass.put("Class", new TableInfo.Column("Class", "TEXT", true, 0, null, 1));
        _columnsFontClass.put("Sequence", new TableInfo.Column("Sequence", "INTEGER", true, 0, null, 1));
        _columnsFontClass.put("Type", new TableInfo.Column("Type", "INTEGER", true, 0, null, 1));
        _columnsFontClass.put("Label", new TableInfo.Column("Label", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> _foreignKeysFontClass = new HashSet<TableInfo.ForeignKey>(0);
        HashSet<TableInfo.Index> _indicesFontClass = new HashSet<TableInfo.Index>(0);
        TableInfo _infoFontClass = new TableInfo("FontClass", _columnsFontClass, _foreignKeysFontClass, _indicesFontClass);
        TableInfo _existingFontClass = TableInfo.read(_db, "FontClass");
        if (! _infoFontClass.equals(_existingFontClass)) {
          return new RoomOpenHelper.ValidationResult(false, "FontClass(fonts.instagram.followers.font.db.FontGroup).\n"
                  + " Expected:\n" + _infoFontClass + "\n"
                  + " Found:\n" + _existingFontClass);
        }
        // EmojIList expects ten columns; Character and Description are the two with notNull false.
        final HashMap<String, TableInfo.Column> _columnsEmojIList = new HashMap<String, TableInfo.Column>(10);
        _columnsEmojIList.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
        // Nullable here, while Character in FontList and DecoList is expected NOT NULL.
        _columnsEmojIList.put("Character", new TableInfo.Column("Character", "TEXT", false, 0, null, 1));
        _columnsEmojIList.put("Uni_x5", new TableInfo.Column("Uni_x5", "TEXT", true, 0, null, 1));
        _columnsEmojIList.put("Uni_x4", new TableInfo.Column("Uni_x4", "TEXT", true, 0, null, 1));
        _columnsEmojIList.put("Description", new TableInfo.Column("Description", "TEXT", false, 0, null, 1));
        _columnsEmojIList.put("Class", new TableInfo.Column("Class", "TEXT", true, 0, null, 1));
        _columnsEmojIList.put("Sequence", new TableInfo.Column("Sequence", "INTEGER", true, 0, null, 1));
        _columnsEmojIList.put("Type", new TableInfo.Column("Type", "INTEGER", true, 0, null, 1));
        _columnsEmojIList.put("Popular", new TableInfo.Column("Popular", "INTEGER", true, 0, null, 1));
        _columnsEmojIList.put("Label", new TableInfo.Column("Label", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> _foreignKeysEmojIList = new HashSet<TableInfo.ForeignKey>(0);
        HashSet<TableInfo.Index> _indicesEmojIList = new HashSet<TableInfo.Index>(0);
        TableInfo _infoEmojIList = new TableInfo("EmojIList", _columnsEmojIList, _foreignKeysEmojIList, _indicesEmojIList);
        TableInfo _existingEmojIList = TableInfo.read(_db, "EmojIList");
        if (! _infoEmojIList.equals(_existingEmojIList)) {
          return new RoomOpenHelper.ValidationResult(false, "EmojIList(fonts.instagram.followers.font.db.Emoji).\n"
                  + " Expected:\n" + _infoEmojIList + "\n"
                  + " Found:\n" + _existingEmojIList);
        }
        final HashMap<String, TableInfo.Column> _columnsEmojiClass = new HashMap<String, TableInfo.Column>(6);
        _columnsEmojiClass.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
        _columnsEmojiClass.put("Name", new TableInfo.Column("Name", "TEXT", true, 0, null, 1));
        _columnsEmojiClass.put("Class", new TableInfo.Column("Class", "TEXT", true, 0, null, 1));
        _columnsEmojiClass.put("Sequence", new TableInfo.Column("Sequence", "INTEGER", true, 0, null, 1));
        _columnsEmojiClass.put("Type", new TableInfo.Column("Type", "INTEGER", true, 0, null, 1));
        _columnsEmojiClass.put("Label", new TableInfo.Column("Label", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> _foreignKeysEmojiClass = new HashSet<TableInfo.ForeignKey>(0);
        HashSet<TableInfo.Index> _indicesEmojiClass = new HashSet<TableInfo.Index>(0);
        TableInfo _infoEmojiClass = new TableInfo("EmojiClass", _columnsEmojiClass, _foreignKeysEmojiClass, _indicesEmojiClass);
        TableInfo _existingEmojiClass = TableInfo.read(_db, "EmojiClass");
        if (! _infoEmojiClass.equals(_existingEmojiClass)) {
          return new RoomOpenHelper.ValidationResult(false, "EmojiClass(fonts.instagram.followers.font.db.EmojiGroup).\n"
                  + " Expected:\n" + _infoEmojiClass + "\n"
                  + " Found:\n" + _existingEmojiClass);
        }
        // DecoList expects the same seven columns as FontList.
        final HashMap<String, TableInfo.Column> _columnsDecoList = new HashMap<String, TableInfo.Column>(7);
        _columnsDecoList.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
        _columnsDecoList.put("Character", new TableInfo.Column("Character", "TEXT", true, 0, null, 1));
        _columnsDecoList.put("Class", new TableInfo.Column("Class", "TEXT", true, 0, null, 1));
        _columnsDecoList.put("Sequence", new TableInfo.Column("Sequence", "INTEGER", true, 0, null, 1));
        _columnsDecoList.put("Type", new TableInfo.Column("Type", "INTEGER", true, 0, null, 1));
        _columnsDecoList.put("Popular", new TableInfo.Column("Popular", "INTEGER", true, 0, null, 1));
        _columnsDecoList.put("Label", new TableInfo.Column("Label", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> _foreignKeysDecoList = new HashSet<TableInfo.ForeignKey>(0);
        HashSet<TableInfo.Index> _indicesDecoList = new HashSet<TableInfo.Index>(0);
        TableInfo _infoDecoList = new TableInfo("DecoList", _columnsDecoList, _foreignKeysDecoList, _indicesDecoList);
        TableInfo _existingDecoList = TableInfo.read(_db, "DecoList");
        if (! _infoDecoList.equals(_existingDecoList)) {
          return new RoomOpenHelper.ValidationResult(false, "DecoList(fonts.instagram.followers.font.db.Deco).\n"
                  + " Expected:\n" + _infoDecoList + "\n"
                  + " Found:\n" + _existingDecoList);
        }
        final HashMap<String, TableInfo.Column> _columnsDecoClass = new HashMap<String, TableInfo.Column>(6);
        _columnsDecoClass.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
        _columnsDecoClass.put("Name", new TableInfo.Column("Name", "TEXT", true, 0, null, 1));
        _columnsDecoClass.put("Class", new TableInfo.Column("Class", "TEXT", true, 0, null, 1));
        _columnsDecoClass.put("Sequence", new TableInfo.Column("Sequence", "INTEGER", true, 0, null, 1));
        _columnsDecoClass.put("Type", new TableInfo.Column("Type", "INTEGER", true, 0, null, 1));
        _columnsDecoClass.put("Label", new TableInfo.Column("Label", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> _foreignKeysDecoClass = new HashSet<TableInfo.ForeignKey>(0);
        HashSet<TableInfo.Index> _indicesDecoClass = new HashSet<TableInfo.Index>(0);
        TableInfo _infoDecoClass = new TableInfo("DecoClass", _columnsDecoClass, _foreignKeysDecoClass, _indicesDecoClass);
        TableInfo _existingDecoClass = TableInfo.read(_db, "DecoClass");
        if (! _infoDecoClass.equals(_existingDecoClass)) {
          return new RoomOpenHelper.ValidationResult(false, "DecoClass(fonts.instagram.followers.font.db.DecoGroup).\n"
                  + " Expected:\n" + _infoDecoClass + "\n"
                  + " Found:\n" + _existingDecoClass);
        }
        // Reached only after all seven tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5cc7f1b74cd482f6219a6c44b46f5574", "334f8e17dda5810526bfdca458957a53");
    // Passes the database file name and the RoomOpenHelper as the callback, so the platform helper
    // calls into the delegate when it creates, upgrades or opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room configuration; the helper it creates is returned unchanged.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Deletes all rows from the seven entity tables in one transaction, then checkpoints and
   * compacts the file. room_master_table is not touched, so the stored identity hash survives.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes, checkpoint and VACUUM can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If any DELETE below throws, setTransactionSuccessful is skipped and endTransaction in the
      // finally block rolls back every delete already made.
      super.beginTransaction();
      // No foreign keys link the tables, so the order of these deletes does not matter.
      _db.execSQL("DELETE FROM `FontDetails`");
      _db.execSQL("DELETE FROM `FontList`");
      _db.execSQL("DELETE FROM `FontClass`");
      _db.execSQL("DELETE FROM `EmojIList`");
      _db.execSQL("DELETE FROM `EmojiClass`");
      _db.execSQL("DELETE FROM `DecoList`");
      _db.execSQL("DELETE FROM `DecoClass`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs only after endTransaction, so the checkpoint happens outside this transaction; FULL
      // copies write-ahead-log content into the main file. The returned cursor is closed at once
      // because its rows are not read.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. For example, if the caller wrapped
      // clearAllTables in its own transaction, that outer transaction is still open after
      // endTransaction above, and VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each of the seven DAO interfaces to an empty list, telling Room that none of them needs a
   * type converter.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FontDetailsDao.class, Collections.emptyList());
    _typeConvertersMap.put(FontItemDao.class, Collections.emptyList());
    _typeConvertersMap.put(FontClassDao.class, Collections.emptyList());
    _typeConvertersMap.put(EmojiItemDao.class, Collections.emptyList());
    _typeConvertersMap.put(EmojiClassDao.class, Collections.emptyList());
    _typeConvertersMap.put(DecoItemDao.class, Collections.emptyList());
    _typeConvertersMap.put(DecoClassDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  /**
   * Returns the DecoItemDao, built on DecoItemDaoImpl. The first caller builds it under the lock
   * on this instance. Later callers read the volatile field without locking.
   */
  @Override
  public DecoItemDao fontDao() {
    // Fast path: once the field is set, no lock is taken.
    if (_decoListDao != null) {
      return _decoListDao;
    } else {
      synchronized(this) {
        // Checked again inside the lock, because two threads that both saw null above would
        // otherwise each build a DecoItemDaoImpl, and the second would replace the first.
        if(_decoListDao == null) {
          // The field is assigned inside the lock and is volatile, so a thread on the fast path
          // never sees a DAO before construction finishes.
          _decoListDao = new DecoItemDaoImpl(this);
        }
        return _decoListDao;
      }
    }
  }

  /**
   * Returns the DecoClassDao, built on DecoClassDaoImpl. It uses the same lazy, once-only
   * construction as fontDao.
   */
  @Override
  public DecoClassDao fontFileDao() {
    // Returns the cached DAO without taking the lock once it exists.
    if (_decoClassDao != null) {
      return _decoClassDao;
    } else {
      synchronized(this) {
        // Same double check as in fontDao. All seven getters lock on this same object, so one
        // getter building its DAO briefly blocks the first call to any other getter.
        if(_decoClassDao == null) {
          _decoClassDao = new DecoClassDaoImpl(this);
        }
        return _decoClassDao;
      }
    }
  }

  /**
   * Returns the EmojiItemDao, built on EmojiItemDaoImpl. It is created once under the lock and
   * cached in _emojiListDao.
   */
  @Override
  public EmojiItemDao fontStyleDao() {
    // Returns at once after the first successful call.
    if (_emojiListDao != null) {
      return _emojiListDao;
    } else {
      synchronized(this) {
        // Only the first caller to reach this check with a null field builds the DAO; any thread
        // that waited on the lock finds it set and returns it.
        if(_emojiListDao == null) {
          _emojiListDao = new EmojiItemDaoImpl(this);
        }
        return _emojiListDao;
      }
    }
  }

  /**
   * Returns the EmojiClassDao, built on EmojiClassDaoImpl. It is cached in _emojiClassDao after
   * the first call.
   */
  @Override
  public EmojiClassDao fontGroupDao() {
    // Lock-free read once the DAO has been built.
    if (_emojiClassDao != null) {
      return _emojiClassDao;
    } else {
      synchronized(this) {
        // Rechecked under the lock so that at most one EmojiClassDaoImpl is ever assigned.
        if(_emojiClassDao == null) {
          _emojiClassDao = new EmojiClassDaoImpl(this);
        }
        return _emojiClassDao;
      }
    }
  }

  /**
   * Returns the FontItemDao, built on FontItemDaoImpl. It is cached in _fontListDao after the
   * first call.
   */
  @Override
  public FontItemDao fontUserDao() {
    // Lock-free read once the DAO has been built.
    if (_fontListDao != null) {
      return _fontListDao;
    } else {
      synchronized(this) {
        // Rechecked under the lock so that at most one FontItemDaoImpl is ever assigned.
        if(_fontListDao == null) {
          _fontListDao = new FontItemDaoImpl(this);
        }
        return _fontListDao;
      }
    }
  }

  /**
   * Returns the FontDetailsDao, built on FontDetailsDaoImpl. It is cached in _fontDetailsDao
   * after the first call.
   */
  @Override
  public FontDetailsDao fontLogDao() {
    // Lock-free read once the DAO has been built.
    if (_fontDetailsDao != null) {
      return _fontDetailsDao;
    } else {
      synchronized(this) {
        // Rechecked under the lock so that at most one FontDetailsDaoImpl is ever assigned.
        if(_fontDetailsDao == null) {
          _fontDetailsDao = new FontDetailsDaoImpl(this);
        }
        return _fontDetailsDao;
      }
    }
  }

  /**
   * Returns the FontClassDao, built on FontClassDaoImpl. It is cached in _fontClassDao after the
   * first call.
   */
  @Override
  public FontClassDao fontSettingDao() {
    // Lock-free read once the DAO has been built.
    if (_fontClassDao != null) {
      return _fontClassDao;
    } else {
      synchronized(this) {
        // Rechecked under the lock so that at most one FontClassDaoImpl is ever assigned.
        if(_fontClassDao == null) {
          _fontClassDao = new FontClassDaoImpl(this);
        }
        return _fontClassDao;
      }
    }
  }
}
