/*
 * Reads and writes OCR records in one SQLite table through the database handle that DaoSession
 * opens.
 */
package com.pelnelix.ventures.tm_ocr.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelnelix.ventures.tm_ocr.entity.TMMemoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The OCR records table.
 */
public class TMMemoryEntityDao {
    static final String TABLE = "TMMEMORY_ENTITY";
    /**
     * Column order matters: loadAll reads id, content, image path and time by index 0 to 3.
     */
    static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, CONTENT TEXT, IMAGE_PATH TEXT, TIME INTEGER)";

    private final SQLiteDatabase db;

    TMMemoryEntityDao(SQLiteDatabase db) {
        this.db = db;
    }

    public long insert(TMMemoryEntity entity) {
        ContentValues values = new ContentValues();
        values.put("CONTENT", entity.getContent());
        values.put("IMAGE_PATH", entity.getImagePath());
        values.put("TIME", entity.getTime());
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, and that value is copied
        // into the entity.
        long id = db.insert(TABLE, null, values);
        entity.setId(id);
        return id;
    }

    public void delete(TMMemoryEntity entity) {
        // An entity with a null id becomes the text "null" and matches no row.
        db.delete(TABLE, "_id = ?", new String[]{String.valueOf(entity.getId())});
    }

    /** Newest first. */
    List<TMMemoryEntity> loadAll() {
        List<TMMemoryEntity> list = new ArrayList<>();
        // Try-with-resources closes the cursor even if reading a row throws.
        try (Cursor c = db.query(TABLE, null, null, null, null, null, "TIME DESC")) {
            while (c.moveToNext()) {
                list.add(new TMMemoryEntity(c.getLong(0), c.getString(1), c.getString(2), c.getLong(3)));
            }
        }
        return list;
    }
}
