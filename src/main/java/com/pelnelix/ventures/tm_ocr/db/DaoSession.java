package com.pelnelix.ventures.tm_ocr.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * The OCR module's database session (GreenDAO's DaoSession shape): the DAO of each entity.
 */
public class DaoSession {
    private final TMMemoryEntityDao tmMemoryEntityDao;

    public DaoSession(Context context) {
        // The application context keeps the helper from holding an Activity. The schema is version
        // 1 and onUpgrade does nothing.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context.getApplicationContext(), "tm_ocr.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(TMMemoryEntityDao.CREATE);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opens the database in the constructor, on the calling thread.
        tmMemoryEntityDao = new TMMemoryEntityDao(helper.getWritableDatabase());
    }

    public TMMemoryEntityDao getTMMemoryEntityDao() {
        return tmMemoryEntityDao;
    }

    /** All records of an entity class (TMMemoryEntity is the only one). */
    @SuppressWarnings("unchecked")
    public <T> List<T> loadAll(Class<T> entityClass) {
        // entityClass is ignored. This always returns the memory records, cast unchecked.
        return (List<T>) tmMemoryEntityDao.loadAll();
    }
}
