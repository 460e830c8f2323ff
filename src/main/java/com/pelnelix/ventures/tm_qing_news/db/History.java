/*
 * One read news item. Its id is the primary key, so recording it again replaces the row, and
 * createTime orders rows for trimming.
 */
package com.pelnelix.ventures.tm_qing_news.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "news_history_table")
public final class History {
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "news_id")
    public long newsId;

    @ColumnInfo(name = "create_time")
    public long createTime;
}
