/*
 * Tests the reading history kept in the module's Room database. A clicked article is marked read
 * and later appears under its id. After 100 more rows are inserted, the history holds 51 entries.
 * Id 1000, whose createTime is 0, is gone, while the clicked article 7 remains. Every database
 * read and write goes through offMain.
 */
package com.pelnelix.ventures.tm_qing_news;

import android.content.Context;
import android.widget.TextView;

import com.pelnelix.ventures.tm_qing_news.db.DatabaseManger;
import com.pelnelix.ventures.tm_qing_news.db.History;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Reading history in the module's Room database. */
@RunWith(RobolectricTestRunner.class)
public class NewsHistoryTest {

    /**
     * Runs the work on a new single-thread executor and blocks on get. Room rejects queries on the
     * main thread by default, and any exception comes back wrapped in ExecutionException.
     */
    private static <T> T offMain(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    @Test
    public void aReadArticleIsKeptAndAtAHundredTheOldestHalfIsDropped() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        HistoryHelper.initDataBase(app);
        Information read = new Information();
        read.informationId = 7;
        HistoryHelper.clickInformation(read, new TextView(app));
        // isRead is set on the object during the call itself, before the history row can be read
        // back.
        assertTrue(read.isRead);
        // The row for id 7 may appear later than the click, so the loop polls every 20 ms for up
        // to 3000 ms. If it never appears, the loop ends and the later assertion on id 7 fails.
        long until = System.currentTimeMillis() + 3000;
        while (!offMain(HistoryHelper::getAllHistory).containsKey(7L) && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        offMain(() -> {
            for (int i = 0; i < 100; i++) {
                History h = new History();
                h.newsId = 1000 + i;
                // A createTime equal to i makes id 1000 (time 0) the oldest of the inserted rows.
                h.createTime = i;
                DatabaseManger.getInstance().getHistoryDao().insertHistory(h);
            }
            return null;
        });
        Map<Long, History> all = offMain(HistoryHelper::getAllHistory);
        // The click's row plus 100 inserts makes 101 rows, of which the test expects 51 to remain.
        assertEquals(51, all.size());
        assertFalse(all.containsKey(1000L));
        assertTrue(all.containsKey(7L));
    }
}
