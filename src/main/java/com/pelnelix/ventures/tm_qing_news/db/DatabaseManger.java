/*
 * Process-wide holder of the Room database. init builds the database on its first call only. init
 * must run before getInstance, which throws otherwise.
 */
package com.pelnelix.ventures.tm_qing_news.db;

import android.content.Context;

import androidx.room.Room;

public final class DatabaseManger {

    private static volatile DatabaseManger sDbManger;
    private final AppDatabase mAppDatabase;

    private DatabaseManger(Context context) {
        // The application context is used so the singleton does not hold on to an Activity.
        mAppDatabase = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "news_module.db").build();
    }

    public static void init(Context context) {
        // Double-checked locking over the volatile field; later calls with another context are
        // ignored.
        if (sDbManger == null) {
            synchronized (DatabaseManger.class) {
                if (sDbManger == null) {
                    sDbManger = new DatabaseManger(context);
                }
            }
        }
    }

    public static DatabaseManger getInstance() {
        if (sDbManger == null) {
            throw new IllegalArgumentException("invoking init !!!");
        }
        return sDbManger;
    }

    public HistoryDao getHistoryDao(){
        return mAppDatabase.getHistoryDao();
    }
}
