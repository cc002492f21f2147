/*
 * Concrete Room database for AppRubbishDataBase: it builds the SQLite open helper, tracks changes
 * to rubbish_table and lazily creates one AppRubbishDao_Impl. The nested delegate creates the
 * schema on first open and drops it on destructive migration. On each open it checks that
 * rubbish_table's columns match the expected shape before Room uses the table. Registered
 * callbacks are forwarded on create, open and destructive migration.
 */
package com.box.wifihomelib.wifimaster.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppRubbishDataBase_Impl extends AppRubbishDataBase {
  /**
   * volatile, so the double-checked lazy creation in getAppRubbishDao publishes a fully built DAO
   * to other threads.
   */
  public volatile AppRubbishDao _appRubbishDao;

  @Override
  @SuppressLint("RestrictedApi")
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate is given version 1. The first string is the identity that createAllTables
    // writes into room_master_table and that later opens compare against.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new OpenHelperDelegate(1), "e6cc5e8190e4e816d3084744e33fe0c5", "37a6ab4e3cfd1a48872c03e6564f4929");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openCallback);
    return config.sqliteOpenHelperFactory.create(_sqliteConfigBuilder.build());
  }

  @Override
  @SuppressLint("RestrictedApi")
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no shadow tables and no views, so only rubbish_table
    // is observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "rubbish_table");
  }

  @Override
  @SuppressLint("RestrictedApi")
  public void clearAllTables() {
    // Refuses to run on the main thread, because the delete, the checkpoint and VACUUM below all
    // block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `rubbish_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpointing the write-ahead log and then running VACUUM gives back the file space freed
      // by the delete. VACUUM is skipped while a transaction is still open, because SQLite rejects
      // it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AppRubbishDao getAppRubbishDao() {
    // The fast path skips the lock once the DAO exists. The second null check inside the lock
    // stops two threads from each creating one.
    if (_appRubbishDao != null) {
      return _appRubbishDao;
    } else {
      synchronized(this) {
        if(_appRubbishDao == null) {
          _appRubbishDao = new AppRubbishDao_Impl(this);
        }
        return _appRubbishDao;
      }
    }
  }

  @SuppressLint("RestrictedApi")
  public class OpenHelperDelegate extends RoomOpenHelper.Delegate {
    public OpenHelperDelegate(int version) {
      super(version);
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase _db) {
      _db.execSQL("CREATE TABLE IF NOT EXISTS `rubbish_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `an` TEXT, `pn` TEXT, `gt` TEXT, `fp` TEXT, `rp` TEXT)");
      _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      // Row 42 holds the schema identity that later opens compare against.
      _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e6cc5e8190e4e816d3084744e33fe0c5')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase _db) {
      _db.execSQL("DROP TABLE IF EXISTS `rubbish_table`");
      if (mCallbacks != null) {
        for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
          mCallbacks.get(_i).onDestructiveMigration(_db);
        }
      }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase _db) {
      if (mCallbacks != null) {
        for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
          mCallbacks.get(_i).onCreate(_db);
        }
      }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase _db) {
      // Stored first, so the invalidation tracker and the callbacks see the opened database.
      mDatabase = _db;
      internalInitInvalidationTracker(_db);
      if (mCallbacks != null) {
        for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
          mCallbacks.get(_i).onOpen(_db);
        }
      }
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase _db) {
      DBUtil.dropFtsSyncTriggers(_db);
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase _db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
      // Expected shape: id is a non-null INTEGER and the primary key, the five text columns are
      // nullable, and there are no foreign keys or indexes. A database whose rubbish_table differs
      // in any of these, such as a mismatched copy of the cleaner.db asset, gets a failed result
      // carrying both descriptions.
      final HashMap<String, TableInfo.Column> _columnsRubbishTable = new HashMap<String, TableInfo.Column>(6);
      _columnsRubbishTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
      _columnsRubbishTable.put("an", new TableInfo.Column("an", "TEXT", false, 0, null, 1));
      _columnsRubbishTable.put("pn", new TableInfo.Column("pn", "TEXT", false, 0, null, 1));
      _columnsRubbishTable.put("gt", new TableInfo.Column("gt", "TEXT", false, 0, null, 1));
      _columnsRubbishTable.put("fp", new TableInfo.Column("fp", "TEXT", false, 0, null, 1));
      _columnsRubbishTable.put("rp", new TableInfo.Column("rp", "TEXT", false, 0, null, 1));
      final HashSet<TableInfo.ForeignKey> _foreignKeysRubbishTable = new HashSet<TableInfo.ForeignKey>(0);
      final HashSet<TableInfo.Index> _indicesRubbishTable = new HashSet<TableInfo.Index>(0);
      final TableInfo _infoRubbishTable = new TableInfo("rubbish_table", _columnsRubbishTable, _foreignKeysRubbishTable, _indicesRubbishTable);
      final TableInfo _existingRubbishTable = TableInfo.read(_db, "rubbish_table");
      // equals compares the whole table description, so an extra, missing or retyped column fails
      // validation.
      if (! _infoRubbishTable.equals(_existingRubbishTable)) {
        return new RoomOpenHelper.ValidationResult(false, "rubbish_table(com.all.wifimaster.model.rubbish.RubbishInfo).\n"
                + " Expected:\n" + _infoRubbishTable + "\n"
                + " Found:\n" + _existingRubbishTable);
      }
      return new RoomOpenHelper.ValidationResult(true, null);
    }
  }
}
