/*
 * Room database implementation for one table, news_history_table, which holds a news id and a
 * creation time. createOpenHelper supplies the callback that creates, drops and validates that
 * table and checks the stored identity hash on open. createInvalidationTracker makes Room watch
 * the table for changes. clearAllTables empties it in a transaction, and getHistoryDao lazily
 * creates one shared HistoryDao.
 */
package com.pelnelix.ventures.tm_qing_news.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Written into room_master_table and compared on each open, so a file whose schema identity
     * differs is caught before use.
     */
    private static final String IDENTITY_HASH = "b0a6cbfc8ad612f9d8113ceaf510dc04";

    /**
     * volatile so the unlocked read in getHistoryDao sees a DAO only once it is fully constructed.
     */
    private volatile HistoryDao _historyDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) declares schema version 1. RoomOpenHelper compares this with the file's
        // version to decide whether to create, migrate or validate.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // news_id is the primary key, so each news item has at most one history row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `news_history_table` (`news_id` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, PRIMARY KEY(`news_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row id 42 holds the identity hash; INSERT OR REPLACE keeps exactly one such row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the history table. Room calls this when it rebuilds the schema
                // destructively.
                _db.execSQL("DROP TABLE IF EXISTS `news_history_table`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Gives each registered database callback the chance to run its own setup after
                // the tables are first created.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set and the invalidation tracker started before user callbacks run,
                // so those callbacks see a working database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The expected schema: news_id at primary key position 1 and create_time at 0,
                // which means not part of the key. Both are NOT NULL INTEGER columns with no
                // default.
                final HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(2);
                _columnsHistory.put("news_id", new TableInfo.Column("news_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistory.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoHistory = new TableInfo("news_history_table", _columnsHistory,
                        new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingHistory = TableInfo.read(_db, "news_history_table");
                // Any difference in columns, keys or indexes fails validation, and the message
                // shows the expected and the found table.
                if (!_infoHistory.equals(_existingHistory)) {
                    return new RoomOpenHelper.ValidationResult(false, "news_history_table(com.pelnelix.ventures.tm_qing_news.db.History).\n"
                            + " Expected:\n" + _infoHistory + "\n"
                            + " Found:\n" + _existingHistory);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The configured factory builds the actual SQLite helper using the database name and the
        // callback above.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // No shadow tables or views; only news_history_table is observed, so observers fire on
        // writes to it.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "news_history_table");
    }

    @Override
    public void clearAllTables() {
        // Clearing runs blocking SQL, so calling this from the main thread throws instead of
        // running.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside a transaction, and endTransaction in finally rolls back if
            // the delete throws. The table itself is kept.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `news_history_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    HistoryDao getHistoryDao() {
        // Fast path without locking once the DAO exists; the synchronized block runs only while it
        // is still null.
        if (_historyDao != null) {
            return _historyDao;
        }
        synchronized (this) {
            if (_historyDao == null) {
                _historyDao = new HistoryDao_Impl(this);
            }
            return _historyDao;
        }
    }
}
