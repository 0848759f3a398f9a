/*
 * Implements YsPurchaseDao with three prebuilt statement adapters (insert, delete by key, update
 * by key) that share the RoomDatabase passed in. Each write runs in its own transaction on that
 * database, so a failing statement rolls back everything the call did. The two reads bind the
 * query and copy each cursor row, column by column, into a new YsPurchase. They close the cursor
 * and release the pooled query in finally blocks.
 */
package com.lorvalio.abroad.sql;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class YsPurchaseDao_Impl implements YsPurchaseDao {
  private final RoomDatabase __db;

  // The adapters are built once in the constructor and reuse their SQL on every call.
  private final EntityInsertionAdapter<YsPurchase> __insertionAdapterOfYsPurchase;

  private final EntityDeletionOrUpdateAdapter<YsPurchase> __deletionAdapterOfYsPurchase;

  private final EntityDeletionOrUpdateAdapter<YsPurchase> __updateAdapterOfYsPurchase;

  public YsPurchaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfYsPurchase = new EntityInsertionAdapter<YsPurchase>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `YsPurchase` (`googleOrderId`,`purchaseToken`,`packageName`,`sku`,`ysOrderId`,`userId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YsPurchase value) {
        // Null fields are bound as SQL NULL; a null googleOrderId then breaks the NOT NULL column
        // and the insert throws.
        if (value.googleOrderId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.googleOrderId);
        }
        if (value.purchaseToken == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.purchaseToken);
        }
        if (value.packageName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.packageName);
        }
        if (value.sku == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.sku);
        }
        if (value.ysOrderId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.ysOrderId);
        }
        if (value.userId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.userId);
        }
      }
    };
    this.__deletionAdapterOfYsPurchase = new EntityDeletionOrUpdateAdapter<YsPurchase>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only by googleOrderId, so the object's other fields do not affect which
        // row is deleted; a key with no match deletes nothing.
        return "DELETE FROM `YsPurchase` WHERE `googleOrderId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YsPurchase value) {
        if (value.googleOrderId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.googleOrderId);
        }
      }
    };
    this.__updateAdapterOfYsPurchase = new EntityDeletionOrUpdateAdapter<YsPurchase>(__db) {
      @Override
      public String createQuery() {
        // The key appears twice: it is set to itself as the first value and used in WHERE as the
        // seventh, so this update cannot move a row to a new googleOrderId.
        return "UPDATE OR ABORT `YsPurchase` SET `googleOrderId` = ?,`purchaseToken` = ?,`packageName` = ?,`sku` = ?,`ysOrderId` = ?,`userId` = ? WHERE `googleOrderId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YsPurchase value) {
        if (value.googleOrderId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.googleOrderId);
        }
        if (value.purchaseToken == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.purchaseToken);
        }
        if (value.packageName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.packageName);
        }
        if (value.sku == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.sku);
        }
        if (value.ysOrderId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.ysOrderId);
        }
        if (value.userId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.userId);
        }
        // Parameter 7 binds the same googleOrderId for the WHERE clause; a key that matches no row
        // changes nothing.
        if (value.googleOrderId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.googleOrderId);
        }
      }
    };
  }

  @Override
  public void addYsPurchase(YsPurchase... ysPurchases) {
    // Room's guard that throws when this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts all the given rows in one transaction. If any insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back the rows already
      // inserted. Example: for three purchases where the second repeats an existing googleOrderId,
      // the table is left unchanged.
      __insertionAdapterOfYsPurchase.insert(ysPurchases);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addYsPurchase(YsPurchase ysPurchase) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfYsPurchase.insert(ysPurchase);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteYsPurchase(YsPurchase ysPurchase) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the prepared DELETE for this key; the method does not return how many rows it
      // removed.
      __deletionAdapterOfYsPurchase.handle(ysPurchase);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateYsPurchase(YsPurchase ysPurchase) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An unknown key updates no row and does not throw.
      __updateAdapterOfYsPurchase.handle(ysPurchase);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public YsPurchase getYsPurchase(String googleOrderId) {
    final String _sql = "SELECT * FROM YsPurchase WHERE googleOrderId=?";
    // Takes a pooled query with one argument slot; the finally block releases it after the cursor
    // is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, and in SQL googleOrderId=NULL matches no row, so the method returns
    // null.
    if (googleOrderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, googleOrderId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; a missing column
      // throws IllegalArgumentException.
      final int _cursorIndexOfGoogleOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "googleOrderId");
      final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfYsOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ysOrderId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final YsPurchase _result;
      // Only the first row is read; googleOrderId is the primary key, so at most one row can
      // match.
      if(_cursor.moveToFirst()) {
        _result = new YsPurchase();
        _result.googleOrderId = _cursor.getString(_cursorIndexOfGoogleOrderId);
        _result.purchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
        _result.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _result.sku = _cursor.getString(_cursorIndexOfSku);
        _result.ysOrderId = _cursor.getString(_cursorIndexOfYsOrderId);
        _result.userId = _cursor.getString(_cursorIndexOfUserId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<YsPurchase> getAllYsPurchase() {
    final String _sql = "SELECT * FROM YsPurchase";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGoogleOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "googleOrderId");
      final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfYsOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "ysOrderId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      // Capacity comes from the cursor's row count; an empty table yields an empty list, never
      // null.
      final List<YsPurchase> _result = new ArrayList<YsPurchase>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once, in the
      // order SQLite returns them.
      while(_cursor.moveToNext()) {
        final YsPurchase _item;
        _item = new YsPurchase();
        _item.googleOrderId = _cursor.getString(_cursorIndexOfGoogleOrderId);
        _item.purchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.sku = _cursor.getString(_cursorIndexOfSku);
        _item.ysOrderId = _cursor.getString(_cursorIndexOfYsOrderId);
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, so the pooled query goes back only
      // after its results are no longer in use.
      _cursor.close();
      _statement.release();
    }
  }
}
