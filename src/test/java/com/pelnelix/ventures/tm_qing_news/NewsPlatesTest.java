/*
 * Robolectric tests of the plates beside the feed: themes, voices, the hot list, regional news,
 * video, more lists, tags, hot comments, recommendations and search. setUp resets the server,
 * accepts the agreement and launches the app. Tests then change server.data before tapping into a
 * screen, or restart the device when the change must reach data loaded at start. The search helper
 * types a word and submits it with an Enter key event. One test puts its own route in front of a
 * server route and swaps the thread's uncaught exception handler; in finally it turns the route's
 * test behaviour off and puts the old handler back.
 */
package com.pelnelix.ventures.tm_qing_news;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_qing_news.ui.HotCommentListActivity;
import com.pelnelix.ventures.tm_qing_news.ui.HotListFragment;
import com.pelnelix.ventures.tm_qing_news.ui.SwitchCityActivity;
import com.pelnelix.ventures.tm_qing_news.pojo.RecommendInfo;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsListMoreActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsRecomentFragment;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsSearchActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMPoliticalDetailsActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMSearchGoodsFragment;
import com.pelnelix.ventures.tm_qing_news.ui.TMSearchServiceFragment;
import com.pelnelix.ventures.tm_qing_news.ui.TagListActivity;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Device;
import stubserver.StubServer;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plates beside the feed: themes, regional news, tags, hot comments, and search. */
@RunWith(RobolectricTestRunner.class)
public class NewsPlatesTest {
    private StubServer server;
    private Device device;

    @Before
    public void setUp() throws Exception {
        server = StubServer.reset();
        device = new Device();
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
        device.launch();
    }

    @Test
    public void aThemeOpensWithItsDescriptionAndArticles() {
        device.tap("专题");
        device.tap("高质量发展专题");
        assertTrue(device.top() instanceof TMPoliticalDetailsActivity);
        assertTrue(device.texts().contains("聚焦发展"));
        // The theme's list must show 7 items.
        assertEquals(7, ((RecyclerView) device.find("recycler_view")).getAdapter().getItemCount());
    }

    @Test
    public void theVoicesPlateAddsTheNextPageAtTheEndOfItsList() {
        // twelve voices of the plate itself: the second page of ten holds two
        JsonArray articles = server.data.array("news/articles");
        JsonObject voice = articles.get(0).getAsJsonObject();
        // Finds the first article of plate 205 to use as a template. Without one, the loop runs
        // past the array's end.
        for (int i = 1; voice.get("plate_id").getAsInt() != 205; i++) {
            voice = articles.get(i).getAsJsonObject();
        }
        for (int i = 0; i < 12; i++) {
            // deepCopy gives each added article its own object; changing a shared object would
            // change every entry.
            JsonObject a = voice.deepCopy();
            a.addProperty("information_id", 5000 + i);
            a.addProperty("plate_id", 105);
            articles.add(a);
        }
        device.tap("政声");
        RecyclerView list = (RecyclerView) device.find("recycler");
        // The list shows 5 items at first. The scroll to the end must add exactly the 2 voices of
        // the second page.
        assertEquals(5, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        device.settle();
        assertEquals(5 + 2, list.getAdapter().getItemCount());
    }

    @Test
    public void theHotListShowsASectionWithAHeaderButNoExtendStyle() {
        JsonObject section = server.data.object("news/plates").getAsJsonArray("103").get(0).getAsJsonObject();
        // The section gets a header but no extend_style. The restart makes the app load the
        // changed plates.
        section.addProperty("is_show_header", 1);
        section.remove("extend_style");
        device.restart();
        device.tap("热榜");
        RecyclerView list = device.fragment(HotListFragment.class).getView().findViewById(R.id.recycler);
        // The section header plus its 10 items.
        assertEquals(1 + 10, list.getAdapter().getItemCount());
    }

    @Test
    public void regionalNewsFollowsTheCityPickedAndRenamesTheTab() {
        device.tap("本地");
        device.tap("linear_city");
        assertTrue(device.top() instanceof SwitchCityActivity);
        device.type("edit_city", "锦江");
        // The district is picked from the list filtered by the typed text.
        device.tap("锦江区");
        assertTrue(device.texts().contains("锦江区"));
        // The 本地 tab must be renamed to the district picked.
        assertFalse(device.texts().contains("本地"));
        // The district's own list holds 2 items.
        assertEquals(2, ((RecyclerView) device.find("recyclerView")).getAdapter().getItemCount());
    }

    @Test
    public void regionalNewsIsOfTheDistrictOfTheDevicesFix() {
        // what the app does at a start after the agreement and the location question; the device is in 成都市锦江区
        AMapLocationClient.updatePrivacyShow(device.app, true, true);
        AMapLocationClient.updatePrivacyAgree(device.app, true);
        shadowOf(device.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.6572);
        fix.setLongitude(104.0836);
        // The simulated fix goes through the platform LocationManager shadow.
        shadowOf((LocationManager) device.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        device.tap("本地");
        // The tab must take the fix's district name and list that district's article.
        assertTrue(device.texts().containsAll(java.util.Arrays.asList("锦江区", "城市更新行动全面推进（1）")));
        assertFalse(device.texts().contains("本地"));
    }

    @Test
    public void theVideoTabHostsTheVideoPartsPagesWhenTheyAreThere() {
        device.tap("视频");
        assertTrue(device.texts().containsAll(java.util.Arrays.asList("视频", "短视频")));
        int parts = 0;
        // Both video parts are loaded by name. The pager must hold their two pages only when both
        // classes are present, and none otherwise.
        for (String page : new String[]{"com.pelbelio.news.mobile.live_xm.video.ui.VideoListFragment", "com.ixnevex.matrixnum.ui.ShortVideoListFragment"}) {
            try {
                Class.forName(page);
                parts++;
            } catch (ClassNotFoundException absent) {
                // that part is not in this build
            }
        }
        assertEquals(parts == 2 ? 2 : 0, ((ViewPager) device.find("view_pager")).getAdapter().getCount());
    }

    @Test
    public void aPlatesMoreListAndThePersonalRecommendationsShow() {
        ((RecyclerView) device.find("recycler_view")).scrollToPosition(3);
        device.settle();
        device.tap("news_group_more");
        assertTrue(device.top() instanceof TMNewsListMoreActivity);
        assertTrue(device.texts().contains("最新"));
        // The more list shows 10 items.
        assertEquals(10, ((RecyclerView) device.find("recycler_view")).getAdapter().getItemCount());
        device.back();
        device.tap("为你推荐");
        assertTrue(device.texts().contains("高校毕业生就业季来临"));
    }

    @Test
    public void aPlatesMoreListPulledAfterItsArticlesAreGoneEndsTheRefreshEmpty() {
        ((RecyclerView) device.find("recycler_view")).scrollToPosition(3);
        device.settle();
        device.tap("news_group_more");
        RecyclerView list = (RecyclerView) device.find("recycler_view");
        assertEquals(10, list.getAdapter().getItemCount());
        // The id of the section whose more list is open, the fourth of plate 101. All its articles
        // are then removed from the server.
        int plate = server.data.object("news/plates").getAsJsonArray("101").get(3).getAsJsonObject().get("plate_id").getAsInt();
        JsonArray articles = server.data.array("news/articles");
        for (int i = articles.size() - 1; i >= 0; i--) {
            if (articles.get(i).getAsJsonObject().get("plate_id").getAsInt() == plate) {
                articles.remove(i);
            }
        }
        // The list's direct parent is the refresh layout. autoRefresh returns true when a refresh
        // starts.
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = (com.scwang.smartrefresh.layout.SmartRefreshLayout) list.getParent();
        assertTrue(refresh.autoRefresh());
        device.settle();
        // The refresh must end, returning to the None state, and the list must be empty even
        // though no data came back.
        assertEquals(com.scwang.smartrefresh.layout.constant.RefreshState.None, refresh.getState());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void leavingTheThemePageBeforeItsPlatesArriveEndsQuietly() throws Exception {
        // the server keeps its routes between tests: the user leaves only while this test runs
        boolean[] leave = {true};
        // On the first request for plate 104, the route queues a back press on the main looper and
        // holds the reply for a second, so the page is closed before its plates arrive. Then, and
        // for every other request, it passes the request on to the normal route.
        server.on("203.0.113.1/fcinformation/Api/getIndexList", req -> {
            if (leave[0] && "104".equals(req.param("plate_id"))) {
                leave[0] = false;
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> device.top().onBackPressed());
                Thread.sleep(1000);
            }
            return server.forward("/fcinformation/Api/getIndexList", req);
        });
        java.util.concurrent.atomic.AtomicReference<Throwable> crash = new java.util.concurrent.atomic.AtomicReference<>();
        Thread.UncaughtExceptionHandler previous = Thread.currentThread().getUncaughtExceptionHandler();
        // as on a device, an error nothing handles ends the app
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash.set(e));
        try {
            android.os.Bundle args = new android.os.Bundle();
            args.putInt("plate_id", 104);
            device.open(new android.content.Intent(device.app, com.pelnelix.ventures.tm_qing_news.ui.TMNewsNavigateActivity.class)
                    .putExtra("fragment", "com.pelnelix.ventures.tm_qing_news.ui.TMPoliticalInfoNoLazyFragment").putExtra("args", args));
            // false proves the route ran for plate 104.
            assertFalse(leave[0]);
            // Leaving the page early must not leave an uncaught error.
            assertEquals(null, crash.get());
        } finally {
            // Turned off in finally, so the route passes requests straight on even when an
            // assertion fails.
            leave[0] = false;
            Thread.currentThread().setUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void aTagListsOnlyItsArticles() {
        TagListActivity.start(device.top(), "民生");
        device.settle();
        // Both tags show on the tag list.
        assertTrue(device.texts().containsAll(java.util.Arrays.asList("时政", "民生")));
        RecyclerView list = (RecyclerView) device.find("recycler_view");
        // The tag's list shows 10 articles.
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void hotCommentsShowTheDaysMostLikedFirst() {
        // Today's date in the device's default time zone. Comments 0 and 2 are dated today at
        // 08:00.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (int i = 0; i < 2; i++) {
            JsonObject c = server.data.array("news/comments").get(i * 2).getAsJsonObject();
            c.addProperty("comment_time", today + " 08:00:00");
        }
        HotCommentListActivity.start(device.top(), "热评");
        device.settle();
        assertTrue(device.texts().contains("热评"));
        int liked = device.texts().indexOf("期待后续报道");
        // liked >= 0 proves the comment is shown. If 写得很好 is missing, indexOf returns -1 and the
        // second condition fails.
        assertTrue(liked >= 0 && liked < device.texts().indexOf("写得很好"));
    }

    @Test
    public void searchShowsHotWordsFindsByKeywordAndKeepsTheHistory() {
        device.tap("search");
        assertTrue(device.top() instanceof TMNewsSearchActivity);
        // A hot word is shown before anything is typed.
        assertTrue(device.texts().contains("科技创新成果亮眼（1）"));
        EditText input = (EditText) device.find("search_et");
        input.setText("就业");
        // Only the key-up of Enter is sent, and that submits the search.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        device.settle();
        assertTrue(device.texts().containsAll(java.util.Arrays.asList("资讯", "专题", "商品", "服务")));
        // The news result list holds 7 items.
        assertEquals(7, ((RecyclerView) device.find("search_res_rv")).getAdapter().getItemCount());
        device.back();
        device.tap("search");
        // Back on the search screen, the word searched before shows in the history.
        assertTrue(device.texts().contains("就业"));
    }

    @Test
    public void theGoodsOfASearchLoadPageAfterPageToTheLast() {
        // 25 copies of the first goods entry are added, titled 土特产0 to 土特产24, and the search must
        // list exactly those 25.
        JsonArray goods = server.data.object("news/search").getAsJsonArray("goods");
        for (int i = 0; i < 25; i++) {
            JsonObject g = goods.get(0).getAsJsonObject().deepCopy();
            g.addProperty("title", "土特产" + i);
            goods.add(g);
        }
        search("土特产");
        device.tap("商品");
        RecyclerView list = device.fragment(TMSearchGoodsFragment.class).getView().findViewById(R.id.search_res_rv);
        // Two scrolls to the end load pages 2 and 3.
        for (int page = 2; page <= 3; page++) {
            list.scrollBy(0, 100000);
            device.settle();
        }
        assertEquals(25, list.getAdapter().getItemCount());
    }

    @Test
    public void theServicesOfASearchLoadPageAfterPageToTheLast() {
        // 25 copies of the first service entry are added, named 社保查询0 to 社保查询24, and the search
        // must list exactly those 25.
        JsonArray services = server.data.object("news/search").getAsJsonArray("services");
        for (int i = 0; i < 25; i++) {
            JsonObject service = services.get(0).getAsJsonObject().deepCopy();
            service.addProperty("service_name", "社保查询" + i);
            services.add(service);
        }
        search("社保查询");
        device.tap("服务");
        RecyclerView list = device.fragment(TMSearchServiceFragment.class).getView().findViewById(R.id.search_res_rv);
        for (int page = 2; page <= 3; page++) {
            list.scrollBy(0, 100000);
            device.settle();
        }
        assertEquals(25, list.getAdapter().getItemCount());
    }

    /**
     * Opens search from the current screen and submits word the same way as the test above.
     */
    private void search(String word) {
        device.tap("search");
        EditText input = (EditText) device.find("search_et");
        input.setText(word);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        device.settle();
    }

    @Test
    public void theMediaAccountTabOfTheSearchListsTheAccountsOfTheWord() {
        device.tap("search");
        EditText input = (EditText) device.find("search_et");
        input.setText("城市");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        device.settle();
        device.tap("媒体号");
        assertTrue(device.texts().contains("城市日报"));
        // Only the accounts matching the word are listed; 体育快讯 must not be among them.
        assertFalse(device.texts().contains("体育快讯"));
    }

    @Test
    public void recommendationsLeaveOutWhatTheMemberReadAndPutFollowedAccountsFirst() {
        // A star record of article 1012 and a follow of account 1, both by member 1001, with the
        // values stored as strings. The member is saved and the device restarted so the
        // recommendations load with both.
        JsonObject read = new JsonObject();
        read.addProperty("member_id", "1001");
        read.addProperty("information_id", "1012");
        server.data.array("news/stars").add(read);
        JsonObject follow = new JsonObject();
        follow.addProperty("matrix_id", "1");
        follow.addProperty("member_id", "1001");
        server.data.array("news/follows").add(follow);
        TMSharedPUtil.saveTMUser(device.app, StubServer.GSON.fromJson("{\"member_id\":1001,\"member_nickname\":\"张三\"}", TMUser.class));
        device.restart();
        device.tap("为你推荐");
        RecyclerView list = device.fragment(TMNewsRecomentFragment.class).getView().findViewById(R.id.recycler_view);
        java.util.List<String> titles = new java.util.ArrayList<>();
        // The adapter's items are read as RecommendInfo, so the check is on data and not on what
        // is laid out.
        for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            titles.add(((RecommendInfo) item).getTitle());
        }
        // The first recommendation must be the one the test name puts first as from a followed
        // account, and the title the test treats as read must be left out.
        assertEquals("城市公园新增夜间开放时段", titles.get(0));
        assertFalse(titles.contains("高校毕业生就业季来临"));
    }

    @Test
    public void aSectionsMoreOpensTheListOfThatSection() {
        device.tap("要闻");
        device.tap("视听");
        // the section 精选, its header above its nine items at the end of the list
        android.view.View v = device.find("慢直播");
        // Climbs from the 慢直播 text up to the list that holds it.
        while (!(v instanceof RecyclerView)) {
            v = (android.view.View) v.getParent();
        }
        ((RecyclerView) v).scrollToPosition(((RecyclerView) v).getAdapter().getItemCount() - 10);
        device.settle();
        // The header view is the parent of the 精选 text, and its more button is clicked by id.
        android.view.View header = (android.view.View) device.find("精选").getParent();
        header.findViewById(R.id.news_group_more).performClick();
        device.settle();
        assertEquals("TMNewsServiceMoreActivity", device.top().getClass().getSimpleName());
        assertTrue(device.texts().containsAll(java.util.Arrays.asList("精选", "外链：城市发布官网", "小程序：城市服务")));
        // The more list holds the section's own entries and none from the slow live section.
        assertFalse(device.texts().contains("城市夜景慢直播"));
    }
}
