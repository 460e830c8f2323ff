/*
 * Room access to the history table. Inserts replace rows with the same news id, deletes match by
 * primary key, and the full query returns rows oldest first.
 */
package com.pelnelix.ventures.tm_qing_news.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface HistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertHistory(History history);

    @Delete()
    public int deleteHistory(List<History> list);

    @Query("DELETE FROM news_history_table")
    public int deleteAll();

    @Query("SELECT * FROM news_history_table WHERE news_id=:newsId")
    public History queryHistory(long newsId);

    @Query("SELECT * FROM news_history_table order by create_time asc")
    public List<History> queryAllByTime();
}
