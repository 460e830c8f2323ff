/*
 * Room database holding only the History table at version 1, with its DAO reached through
 * DatabaseManger.
 */
package com.pelnelix.ventures.tm_qing_news.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {History.class},version = 1,exportSchema = false)
abstract class AppDatabase extends RoomDatabase {
    abstract HistoryDao getHistoryDao();
}
