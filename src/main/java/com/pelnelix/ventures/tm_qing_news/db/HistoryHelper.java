/*
 * Tracks which news items the user has read, using the Room history table and a background
 * executor. initDataBase must run first to set up DatabaseManger and the executor. List code then
 * loads all history into a map and marks each Information through setReadState, and bind colors
 * the titles. clickInformation colors the title at once and records the read in the background.
 * Each load or record removes the 50 oldest rows once 100 or more exist.
 */
package com.pelnelix.ventures.tm_qing_news.db;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HistoryHelper {
    private static final int LIMIT_HISTORY_ALL = 100;
    private static final Object sLock = new Object();
    private static ThreadPoolExecutor sThreadExecutor;

    public static void initDataBase(Context context) {
        DatabaseManger.init(context);
        if (sThreadExecutor == null) {
            // Four fixed threads with a SynchronousQueue that holds no tasks and DiscardPolicy:
            // when all four are busy, a new task is dropped without an error.
            sThreadExecutor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.MILLISECONDS, new SynchronousQueue<>(),
                    new DBThreadFactory(), new ThreadPoolExecutor.DiscardPolicy());
        }
    }

    // 记录达到上限时删除最早的一半
    private static void delete(List<History> list) {
        // For example, 100 rows in oldest-first order lose the first 50, leaving 50; 120 rows also
        // lose 50, leaving 70.
        if (list.size() >= LIMIT_HISTORY_ALL) {
            List<History> deleteList = list.subList(0, LIMIT_HISTORY_ALL / 2);
            int i = DatabaseManger.getInstance().getHistoryDao().deleteHistory(deleteList);
            // Keeps the caller's list in step with the table after the database delete.
            list.removeAll(deleteList);
            LogUtils.d("TAGTAG", "删除了个数" + i);
        }
    }

    public static Map<Long, History> getAllHistory() {
        Map<Long, History> allHistory = new HashMap<>();
        try {
            List<History> list = DatabaseManger.getInstance().getHistoryDao().queryAllByTime();
            delete(list);
            for (History history : list) {
                // Rows with id 0 are skipped, so an item with informationId 0 never shows as read.
                if (history.newsId != 0) {
                    allHistory.put(history.newsId, history);
                }
            }
        } catch (Exception e) {
        }
        return allHistory;
    }

    public static void setReadState(Map<Long, History> map, Information information) {
        // Casting to long makes the key box as Long, matching the map's keys.
        information.isRead = map.get((long) information.informationId) != null;
        if (information.isRead) {
            Log.d("info", "===history=设置=" + information.informationId + "=title=" + information.informationTitle);
        }
    }

    public static void bind(Information information, TextView tvTitle) {
        if (information.isRead) {
            // Read titles use a fixed grey; unread titles get the configured item color.
            tvTitle.setTextColor(Color.parseColor("#989898"));
        } else {
            CommonUtils.setItemTextColor(tvTitle);
        }
    }

    public static void clickInformation(Information information, TextView tvTitle) {
        // The flag and color change on the calling thread at once, before the background write.
        information.isRead = true;
        tvTitle.setTextColor(Color.parseColor("#989898"));
        Log.d("info", "===history=点击=" + information.informationId + "=title=" + information.informationTitle);
        // If initDataBase was never called, the read is shown but not stored.
        if (sThreadExecutor != null) {
            sThreadExecutor.execute(() -> {
                // The lock serializes insert, query and trim across the four threads, so two trims
                // never work from the same snapshot.
                synchronized (sLock) {
                    try {
                        History history = new History();
                        history.newsId = information.informationId;
                        history.createTime = System.currentTimeMillis();
                        // REPLACE on the same news id refreshes createTime, moving a reread item
                        // to the newest end, away from the next trim.
                        DatabaseManger.getInstance().getHistoryDao().insertHistory(history);
                        List<History> list = DatabaseManger.getInstance().getHistoryDao().queryAllByTime();
                        delete(list);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }
}
