/*
 * Implements AppRubbishDao with Room over rubbish_table, whose columns id, an, pn, gt, fp and rp
 * map to RubbishInfo's id, appname, packagename, type, filePath and rp. The insert adapter and the
 * APK delete statement are built once in the constructor and reused. Each select acquires a pooled
 * query, binds its argument and copies every cursor row into a new RubbishInfo. Writes run inside
 * a transaction that commits only if the work finishes, and every path releases its statement or
 * cursor in a finally block.
 */
package com.box.wifihomelib.wifimaster.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.annotation.SuppressLint;
import android.database.Cursor;

import com.box.wifihomelib.entity.RubbishInfo;

import java.util.ArrayList;
import java.util.List;

public final class AppRubbishDao_Impl implements AppRubbishDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<RubbishInfo> __insertionAdapterOfRubbishInfo;

  public final SharedSQLiteStatement __preparedStmtOfDeleteApk;

  @SuppressLint("RestrictedApi")
  public AppRubbishDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once and reused by every insert call; bind runs once per row to fill the six
    // placeholders.
    this.__insertionAdapterOfRubbishInfo = new EntityInsertionAdapter<RubbishInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets a row whose id matches an existing one overwrite it. nullif(?, 0) turns
        // an id of 0 into NULL, so SQLite assigns the next autoincrement id. For example, a row
        // with id 0 gets a new id, while a row with id 7 replaces row 7.
        return "INSERT OR REPLACE INTO `rubbish_table` (`id`,`an`,`pn`,`gt`,`fp`,`rp`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RubbishInfo value) {
        // Placeholder order must match the column list above: id, an, pn, gt, fp, rp. Null strings
        // are bound as SQL NULL rather than skipped, so the positions stay aligned.
        stmt.bindLong(1, value.id);
        if (value.appname == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.appname);
        }
        if (value.packagename == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.packagename);
        }
        if (value.type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.type);
        }
        if (value.filePath == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.filePath);
        }
        if (value.rp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.rp);
        }
      }
    };
    // Acquired for each deleteApk call and handed back in its finally block so it can be reused.
    this.__preparedStmtOfDeleteApk = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from rubbish_table where gt = 'TYPE_APK'";
        return _query;
      }
    };
  }

  @Override
  @SuppressLint("RestrictedApi")
  public void insert(final List<RubbishInfo> infoList) {
    // The whole list goes in as one transaction. If any row fails before setTransactionSuccessful,
    // endTransaction rolls back every row of the batch.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRubbishInfo.insert(infoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  @SuppressLint("RestrictedApi")
  public void deleteApk() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteApk.acquire();
    __db.beginTransaction();
    try {
      // Removes every row whose gt is exactly TYPE_APK; the affected-row count is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement is returned even when the delete throws.
      __preparedStmtOfDeleteApk.release(_stmt);
    }
  }

  @Override
  @SuppressLint("RestrictedApi")
  public List<RubbishInfo> selectPkg(final String pkg) {
    final String _sql = "select * from rubbish_table where pn = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pkg binds NULL, and pn = NULL is never true in SQL. So a null argument yields an
    // empty list, not the rows that have no package.
    if (pkg == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pkg);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppname = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfPackagename = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfRp = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
      // getCount sizes the list up front; an empty result gives an empty list, never null.
      final List<RubbishInfo> _result = new ArrayList<RubbishInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RubbishInfo _item;
        _item = new RubbishInfo();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.appname = _cursor.getString(_cursorIndexOfAppname);
        _item.packagename = _cursor.getString(_cursorIndexOfPackagename);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.rp = _cursor.getString(_cursorIndexOfRp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both released whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @SuppressLint("RestrictedApi")
  public List<RubbishInfo> selectType(final String gt) {
    final String _sql = "select * from rubbish_table where gt = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Same NULL rule as selectPkg: a null gt matches no rows.
    if (gt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gt);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppname = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfPackagename = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfRp = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
      final List<RubbishInfo> _result = new ArrayList<RubbishInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RubbishInfo _item;
        _item = new RubbishInfo();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.appname = _cursor.getString(_cursorIndexOfAppname);
        _item.packagename = _cursor.getString(_cursorIndexOfPackagename);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.rp = _cursor.getString(_cursorIndexOfRp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @SuppressLint("RestrictedApi")
  public List<RubbishInfo> selectRubbish() {
    // Matches rows whose gt equals one of four fixed values exactly. Rows saved through
    // RubbishInfoProvider.saveRubbishes carry TYPE_VIDEO, so they are not returned here.
    final String _sql = "select * from rubbish_table where gt = '垃圾图片' or gt = '缓存图片' or gt = 'TYPE_CACHE' or gt = '软件数据'";
    // The query has no placeholders, so it is acquired with zero arguments and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppname = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfPackagename = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfRp = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
      final List<RubbishInfo> _result = new ArrayList<RubbishInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RubbishInfo _item;
        _item = new RubbishInfo();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.appname = _cursor.getString(_cursorIndexOfAppname);
        _item.packagename = _cursor.getString(_cursorIndexOfPackagename);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.rp = _cursor.getString(_cursorIndexOfRp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
