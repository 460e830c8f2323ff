/*
 * Implements HistoryDao directly against SQLite through Room's helper classes. The constructor
 * builds three reusable statements: an insert that replaces on a duplicate news id, a delete keyed
 * by news id, and a delete of every row. Each write runs inside a transaction that commits only
 * when setTransactionSuccessful is reached. Queries bind their arguments into a pooled
 * RoomSQLiteQuery and map each cursor row to a new History, releasing the cursor and query in
 * finally.
 */
package com.pelnelix.ventures.tm_qing_news.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class HistoryDao_Impl implements HistoryDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfHistory;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfHistory;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public HistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHistory = new EntityInsertionAdapter<History>(__db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `news_history_table`(`news_id`,`create_time`) VALUES (?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, History value) {
                // Bind indexes are 1-based and follow the column order in the INSERT text:
                // news_id, then create_time.
                stmt.bindLong(1, value.newsId);
                stmt.bindLong(2, value.createTime);
            }
        };
        this.__deletionAdapterOfHistory = new EntityDeletionOrUpdateAdapter<History>(__db) {
            public String createQuery() {
                return "DELETE FROM `news_history_table` WHERE `news_id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, History value) {
                // Only the primary key is bound, so createTime plays no part in which row is
                // deleted.
                stmt.bindLong(1, value.newsId);
            }
        };
        // SharedSQLiteStatement compiles the statement once and lends it out through acquire and
        // release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM news_history_table";
            }
        };
    }

    @Override
    public void insertHistory(History history) {
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfHistory.insert(history);
            // Without this call endTransaction rolls the insert back, which is what happens when
            // insert throws.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int deleteHistory(List<History> list) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // handleMultiple runs the delete once per element and sums the rows affected; an id
            // missing from the table adds 0, and an empty list gives 0.
            _total += __deletionAdapterOfHistory.handleMultiple(list);
            __db.setTransactionSuccessful();
            // Returning inside try still runs finally, so the transaction ends after the count is
            // taken.
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteAll() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Gives the number of rows removed, which is 0 on an empty table.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // The statement is released only after the transaction ends, so the next deleteAll can
            // reuse it.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public History queryHistory(long newsId) {
        final String _sql = "SELECT * FROM news_history_table WHERE news_id=?";
        // The pooled query is sized for one bound argument.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, newsId);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are looked up by name and throw if the column is absent.
            final int _cursorIndexOfNewsId = _cursor.getColumnIndexOrThrow("news_id");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            final History _result;
            // news_id is the primary key, so at most one row matches; no match yields null.
            if (_cursor.moveToFirst()) {
                _result = new History();
                _result.newsId = _cursor.getLong(_cursorIndexOfNewsId);
                _result.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query returned to the pool even if mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<History> queryAllByTime() {
        final String _sql = "SELECT * FROM news_history_table order by create_time asc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfNewsId = _cursor.getColumnIndexOrThrow("news_id");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            // The list is presized to the row count; an empty table gives an empty list, never
            // null.
            final List<History> _result = new ArrayList<History>(_cursor.getCount());
            // Rows arrive with the oldest createTime first, the order HistoryHelper relies on when
            // it trims from the front.
            while (_cursor.moveToNext()) {
                final History _item;
                _item = new History();
                _item.newsId = _cursor.getLong(_cursorIndexOfNewsId);
                _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
