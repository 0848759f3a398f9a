/*
 * Room database implementation that creates, checks and opens the single YsPurchase table and
 * hands out one shared YsPurchaseDao_Impl. createOpenHelper plugs a RoomOpenHelper delegate into
 * the configured SQLite helper factory. The delegate creates tables on first open, compares the
 * on-disk schema with the expected columns, and passes create, open and destructive-migration
 * events to registered callbacks. clearAllTables and the invalidation tracker both cover only
 * YsPurchase.
 */
package com.lorvalio.abroad.sql;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MyAppDatabase_Impl extends MyAppDatabase {
  // Volatile so that other threads see the DAO fully built once ysPurchaseDao publishes it under
  // the lock.
  private volatile YsPurchaseDao _ysPurchaseDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the @Database version. The identity string written to
    // room_master_table below is the same one passed to RoomOpenHelper after the delegate, which
    // lets Room detect a database whose schema does not match this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // googleOrderId is the primary key and the only NOT NULL column; the other five columns
        // accept NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `YsPurchase` (`googleOrderId` TEXT NOT NULL, `purchaseToken` TEXT, `packageName` TEXT, `sku` TEXT, `ysOrderId` TEXT, `userId` TEXT, PRIMARY KEY(`googleOrderId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6e1e0fc166a6e12051fa33c23fa8e535')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the data table first, then tells every registered callback that a destructive
        // migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `YsPurchase`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set up before user callbacks run, so those
        // callbacks can already use this database.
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
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected schema: each Column holds name, type, not-null flag, primary-key position (1
        // for googleOrderId, 0 for the rest), no default value and created-from code 1.
        final HashMap<String, TableInfo.Column> _columnsYsPurchase = new HashMap<String, TableInfo.Column>(6);
        _columnsYsPurchase.put("googleOrderId", new TableInfo.Column("googleOrderId", "TEXT", true, 1, null, 1));
        _columnsYsPurchase.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", false, 0, null, 1));
        _columnsYsPurchase.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, 1));
        _columnsYsPurchase.put("sku", new TableInfo.Column("sku", "TEXT", false, 0, null, 1));
        _columnsYsPurchase.put("ysOrderId", new TableInfo.Column("ysOrderId", "TEXT", false, 0, null, 1));
        _columnsYsPurchase.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysYsPurchase = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesYsPurchase = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYsPurchase = new TableInfo("YsPurchase", _columnsYsPurchase, _foreignKeysYsPurchase, _indicesYsPurchase);
        final TableInfo _existingYsPurchase = TableInfo.read(_db, "YsPurchase");
        // Any difference in columns, foreign keys or indices fails validation, with a message
        // listing the expected and the found table.
        if (! _infoYsPurchase.equals(_existingYsPurchase)) {
          return new RoomOpenHelper.ValidationResult(false, "YsPurchase(com.lorvalio.abroad.sql.YsPurchase).\n"
                  + " Expected:\n" + _infoYsPurchase + "\n"
                  + " Found:\n" + _existingYsPurchase);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6e1e0fc166a6e12051fa33c23fa8e535", "14d5213443b9af311bf4286e81a5fc0e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the configuration's factory; only the database name and the open
    // callback are set here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only YsPurchase is tracked, with no shadow tables or views, so observers hear only of
    // changes to that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "YsPurchase");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, then deletes every row inside a transaction.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `YsPurchase`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint is forced. VACUUM runs only when no
      // outer transaction is still open, because SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public YsPurchaseDao ysPurchaseDao() {
    // Fast path without the lock once the DAO exists; the second null check under the lock keeps
    // two racing threads from building two instances.
    if (_ysPurchaseDao != null) {
      return _ysPurchaseDao;
    } else {
      synchronized(this) {
        if(_ysPurchaseDao == null) {
          _ysPurchaseDao = new YsPurchaseDao_Impl(this);
        }
        return _ysPurchaseDao;
      }
    }
  }
}
