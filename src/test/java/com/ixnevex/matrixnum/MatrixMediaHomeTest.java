/*
 * Robolectric tests of searching and of the media home. Content searches start from an Enter
 * key-up in the search box and their results arrive later, so the tests wait for them; account
 * searches open with a key_word extra. Other tests follow and unfollow a result, pull the result
 * list up to get the next page, rebuild the media page's view while its first loads are out, and
 * open the article form from the publish menu. Test data are added to the server's stores before
 * the screens that load them open.
 */
package com.ixnevex.matrixnum;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnevex.matrixnum.ui.MediaSearchFragment;
import com.ixnevex.matrixnum.ui.activity.MediaSearchActivity;
import com.ixnevex.matrixnum.ui.activity.PostMediaActivity;
import com.ixnevex.matrixnum.ui.activity.SearchMediaActivity;
import com.ixnevex.matrixnum.utils.SearchRecorder;
import com.pelnelix.ventures.navigation.BottomNavigationActivity;
import com.pelnelix.ventures.navigation.util.FragmentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 3 and 4: searching accounts and content; the media-account home with its tabs and publish menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MatrixMediaHomeTest {

    @Test
    public void searchFindsContentByTitleAndAccountsByName() throws Exception {
        MatrixApp app = new MatrixApp().open(MediaSearchActivity.class);
        EditText box = (EditText) app.device.find("search_et");
        app.device.type("search_et", "夏季防");
        // Only a key-up of Enter is sent, and the search is expected to start from it.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(app.waitFor(() -> app.device.texts().contains("夏季防暑小常识")));
        List<String> texts = app.device.texts();
        assertTrue(texts.containsAll(Arrays.asList("夏季防暑小常识", "夏季防溺水安全提示")));
        assertFalse(texts.contains("草原星空露营图集"));
        // The keyword must also be kept in the search history.
        assertTrue(SearchRecorder.getInstance().getCache().contains("夏季防"));

        app.open(SearchMediaActivity.class, "key_word", "公安");
        assertTrue(app.device.texts().contains("市公安局"));
        // The account search matches names, so 城市日报 is not a result for 公安.
        assertFalse(app.device.texts().contains("城市日报"));
    }

    @Test
    public void aFollowedSearchResultShowsItAndTheNextTapUnfollows() throws Exception {
        MatrixApp app = new MatrixApp().signIn().open(SearchMediaActivity.class, "key_word", "公安");
        assertTrue(app.device.tap("+ 关注"));
        // 市公安局 is account 4 in the server data.
        assertTrue(MatrixApp.has(app.server.data.array("news/follows"), "matrix_id", "4"));
        assertTrue(app.device.texts().contains("已关注"));
        // A pause separates the follow tap from the unfollow tap.
        app.device.waitFor(3000);
        assertTrue(app.device.tap("已关注"));
        assertFalse(MatrixApp.has(app.server.data.array("news/follows"), "matrix_id", "4"));
        assertTrue(app.device.texts().contains("+ 关注"));
    }

    @Test
    public void pullingUpTheSearchResultsAsksForTheNextPageAndAddsNoCopies() throws Exception {
        MatrixApp app = new MatrixApp();
        JsonArray contents = app.store("contents");
        // Twelve copies of the first content item get ids 900 to 911 and titles ending in 0 to 11,
        // and all of them match the search.
        for (int i = 0; i < 12; i++) {
            JsonObject c = contents.get(0).getAsJsonObject().deepCopy();
            c.addProperty("content_id", 900 + i);
            c.addProperty("title", "草原音乐节" + i);
            contents.add(c);
        }
        app.open(MediaSearchActivity.class);
        app.device.type("search_et", "草原音乐节");
        ((EditText) app.device.find("search_et")).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(app.waitFor(() -> app.device.texts().contains("草原音乐节0")));
        RecyclerView list = app.device.fragment(MediaSearchFragment.class).getView().findViewById(R.id.recycler_view);
        // The list's parent handles the pull, so it is the view that receives the touch events.
        View refresh = (View) list.getParent();
        for (int pull = 0; pull < 2; pull++) {
            // a finger pulling the list up past its end
            list.scrollBy(0, 100000);
            long t = SystemClock.uptimeMillis();
            // The finger goes down at y 400, moves up 80 per step through 320, 240, 160 and 80 to
            // 0, then lifts: a drag of 400.
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
            for (int i = 1; i <= 5; i++) {
                refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, 400 - i * 80, 0));
            }
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 0, 0));
            app.device.settle();
        }
        // After two pulls the adapter still holds 12 rows, so each matching item appears once and
        // no page was added twice.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void theMediaPageLoadsWhenItsViewGoesAndComesBackBeforeItsSettingsArrive() throws Exception {
        MatrixApp app = new MatrixApp();
        JsonArray nav = new JsonArray();
        for (String title : new String[]{"融媒", "媒体"}) {
            // Both tabs are native MediaFragment pages. Each title is pasted into the JSON text as
            // it is, which works because neither title contains a quote.
            nav.add(JsonParser.parseString("{\"title\":\"" + title + "\",\"native\":true,\"androidSrc\":\"com.ixnevex.matrixnum.ui.MediaFragment\",\"androidParam\":\"\"}"));
        }
        app.server.data.object("start/config").add("navigation", nav);
        app.device.launch();
        // the second tab opens, and its view goes and comes back while its first requests are out
        ((BottomNavigationActivity) app.device.top()).select(1);
        // Index 1 of FragmentUtil.mMainFragments is the tab just selected.
        Fragment media = FragmentUtil.mMainFragments.get(1);
        media.getParentFragmentManager().beginTransaction().detach(media).commitNow();
        media.getParentFragmentManager().beginTransaction().attach(media).commitNow();
        app.device.settle();
        // The channel names must appear in the rebuilt view.
        assertTrue(MatrixApp.texts(media.getView()).containsAll(Arrays.asList("推荐", "新闻", "生活")));
    }

    @Test
    public void mediaHomeShowsTabsAndThePublishMenuOpensTheArticleForm() throws Exception {
        MatrixApp app = new MatrixApp().signIn().launchTab("com.ixnevex.matrixnum.ui.SuperMediaFragment");
        assertTrue(app.device.texts().containsAll(Arrays.asList("关注", "推荐", "政务", "入驻指南")));
        assertTrue(app.device.tap("image_post"));
        assertTrue(app.device.texts().containsAll(Arrays.asList("发文章", "直播", "稿件管理", "个人中心")));
        assertTrue(app.device.tap("发文章"));
        assertTrue(app.device.top() instanceof PostMediaActivity);
        // The publish entry passes article_type to the form as class_type.
        assertEquals("article_type", app.device.top().getIntent().getStringExtra("class_type"));
    }
}
