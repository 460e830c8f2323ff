/*
 * Robolectric tests that drive the reading screens through a Device, against a StubServer that is
 * reset before each test, and then check both the screen on top and the records the server now
 * holds. Every test starts from a launched app with the agreement accepted, a title colour and a
 * signed-in member saved. The stored helper counts server records, webView finds the page view
 * inside a screen, and item turns a server article into the Information the router takes. Several
 * tests reach the page's JavaScript bridge, registered as tmObj, by reflection, and call it as the
 * page's script would.
 */
package com.pelnelix.ventures.tm_qing_news;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsPhotosActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMPhotosCommentsActivity;
import com.pelnelix.ventures.tm_qing_news.web.H5Activity;
import com.pelnelix.ventures.tools.TMLoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Device;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading: an article page with its favourite, a gallery, its comments (reply, delete, report), the item router, publishing from the header. */
@RunWith(RobolectricTestRunner.class)
public class NewsArticleTest {
    /**
     * The server whose data the tests read after each action and sometimes change before one.
     */
    private StubServer server;
    private Device device;

    @Before
    public void setUp() throws Exception {
        server = StubServer.reset();
        device = new Device();
        // These are saved before launch, so the first screens already see an accepted agreement
        // and a signed-in member.
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
        TMSharedPUtil.saveTMTitleTextColor(device.app, "#333333");
        TMSharedPUtil.saveTMUser(device.app, StubServer.GSON.fromJson("{\"member_id\":1001,\"member_nickname\":\"张三\"}", TMUser.class));
        device.launch();
    }

    /**
     * Counts the records of a server list whose field, read as an int, equals value. For example,
     * after one favourite of article 1001, stored("news/stars", "information_id", 1001) is 1. A
     * record without the field ends the count with a NullPointerException.
     */
    private int stored(String list, String field, int value) {
        int n = 0;
        for (JsonElement e : server.data.array(list)) {
            n += e.getAsJsonObject().get(field).getAsInt() == value ? 1 : 0;
        }
        return n;
    }

    /**
     * Depth-first search that returns the first WebView found, or null. The loop condition ends at
     * once for a view that is not a ViewGroup.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    @Test
    public void anArticleFromTheFeedIsFavouritedAndUnfavourited() throws Exception {
        device.tap("数字经济发展提速");
        assertTrue(device.top() instanceof H5Activity);
        WebView web = webView(device.top().getWindow().getDecorView());
        // startsWith lets the loaded URL carry more after the article's page path.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://203.0.113.1/news/h5/1001.html"));
        // what the page's script tells the app about itself
        Object bridge = shadowOf(web).getJavascriptInterface("tmObj");
        java.lang.reflect.Method callback = bridge.getClass().getMethod("informationCallback", String.class);
        // setAccessible is needed because calling a public method through reflection still fails
        // with IllegalAccessException when the bridge's class itself is not public.
        callback.setAccessible(true);
        // Plays the page's script reporting its article: the id, type, star id, whether to show
        // the star and share buttons, and the title.
        callback.invoke(bridge, "{\"information_id\":1001,\"type\":1,\"star_id\":0,\"is_show_star\":1,\"is_show_share\":1,\"title\":\"数字经济发展提速\"}");
        // Lets the callback's work reach the screen before the star is tapped.
        device.settle();
        device.tap("star");
        assertEquals(1, stored("news/stars", "information_id", 1001));
        // A second tap on the same star must remove the favourite stored by the first.
        device.tap("star");
        assertEquals(0, stored("news/stars", "information_id", 1001));
    }

    @Test
    public void aGalleryPagesItsPicturesThenRelatedItemsAndTakesAComment() {
        NavigateUtils.navigate2Pic(device.top(), 1008, 1, "城市更新行动全面推进（5）");
        device.settle();
        assertTrue(device.top() instanceof TMNewsPhotosActivity);
        ViewPager pager = (ViewPager) device.find("view_pager");
        // Four picture pages plus one more page, which the test name gives as the related items.
        assertEquals(4 + 1, pager.getAdapter().getCount());
        assertTrue(device.texts().contains("(1/4) 第1张：城市更新行动全面推进（5）"));
        device.tap("collect");
        assertEquals(1, stored("news/stars", "information_id", 1008));

        device.tap("rl_pinlun");
        assertTrue(device.top() instanceof TMPhotosCommentsActivity);
        assertTrue(device.texts().contains("期待后续报道"));
        device.type("et_input", "拍得真好");
        device.tap("send");
        // Three comments of item 1008 were stored before this one, so sending it makes four.
        assertEquals(4, stored("news/comments", "information_id", 1008));
        assertTrue(device.texts().contains("拍得真好"));
        device.tap("star_num");
        // Index 3 is the comment just sent. Liking it must set its like_count to 1.
        assertTrue(server.data.array("news/comments").get(3).toString().contains("\"like_count\":1"));
    }

    @Test
    public void anAccountRecommendedInTheFeedIsFollowed() {
        device.tap("text_attent");
        assertEquals(1, stored("news/follows", "matrix_id", 1));
    }

    @Test
    public void theHeaderPublishMenuOpensTheEditorOfTheMembersAccount() {
        device.tap("matrixa");
        device.tap("发文章");
        // Compared by simple name, since the editor class is not imported here.
        assertEquals("PostMediaActivity", device.top().getClass().getSimpleName());
        assertEquals("article_type", device.top().getIntent().getStringExtra("class_type"));
    }

    @Test
    public void commentsAreRepliedToTheOwnOneDeletedAndAnotherReported() {
        NavigateUtils.navigate2Pic(device.top(), 1008, 1, "城市更新行动全面推进（5）");
        device.settle();
        device.tap("rl_pinlun");
        device.type("et_input", "很好的报道");
        device.tap("send");
        // The id of the comment just sent (the fourth record), so the reply below can be matched
        // by its pid.
        int own = server.data.array("news/comments").get(3).getAsJsonObject().get("comment_id").getAsInt();
        device.tap("reply_num");
        device.type("et_input", "同意楼上");
        device.tap("send");
        assertEquals(1, stored("news/comments", "pid", own));
        device.tap("close");
        device.tap("delet");
        // Deleting the member's own comment must bring the count for item 1008 back to 3.
        assertEquals(3, stored("news/comments", "information_id", 1008));
        device.tap("iv_close");
        device.tap("tv_report_ad");
        assertEquals(1, server.data.array("news/reports").size());
        // The comment reported here was on screen when the comments opened; after the report it
        // must be gone from the list.
        assertFalse(device.texts().contains("期待后续报道"));
    }

    @Test
    public void theRouterOpensEachKindOfItemInItsScreen() {
        // device.opened grows with each screen started. The matrix_head tap takes index before,
        // and item i's screen takes before + i + 1.
        int before = device.opened.size();
        device.tap("matrix_head");
        assertEquals("PersonalMatrixActivity", device.opened.get(before).getClass().getSimpleName());
        // an outside link, a mini program, a video, a live and a gallery, as the feed serves them
        int[] items = {1093, 1094, 1095, 1098, 1101};
        String[] screens = {"H5Activity", "ShareActivity", "VideoPlayDetailActivity", "LiveH5Activity", "TMNewsPhotosActivity"};
        for (int i = 0; i < items.length; i++) {
            NavigateUtils.navigate(device.top(), item(items[i]));
            device.settle();
            assertEquals(screens[i], device.opened.get(before + i + 1).getClass().getSimpleName());
        }
        // Index before + 2 is the screen of item 1094, the mini program, and the username extra it
        // was given is checked.
        assertEquals("gh_citysvc", device.opened.get(before + 2).getIntent().getStringExtra("username"));
    }

    @Test
    public void anOutsideLinkGetsNeitherTheMembersTokenNorId() throws Exception {
        NavigateUtils.navigate(device.top(), item(1093));
        device.settle();
        assertTrue(device.top() instanceof H5Activity);
        WebView web = webView(device.top().getWindow().getDecorView());
        // Exact equality: nothing was appended to the outside URL.
        assertEquals("http://203.0.113.1/news/h5/ext.html", shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("tmObj");
        java.lang.reflect.Method user = bridge.getClass().getMethod("getTMUser");
        user.setAccessible(true);
        // An empty string from getTMUser means the outside page gets no member data.
        assertEquals("", user.invoke(bridge));
    }

    @Test
    public void anOutsidePageFollowedFromAnArticleGetsNoUserEvenAtALogin() throws Exception {
        device.tap("数字经济发展提速");
        WebView web = webView(device.top().getWindow().getDecorView());
        Object bridge = shadowOf(web).getJavascriptInterface("tmObj");
        java.lang.reflect.Method user = bridge.getClass().getMethod("getTMUser");
        user.setAccessible(true);
        // The article's own page gets the member's data.
        assertTrue(String.valueOf(user.invoke(bridge)).contains("\"member_id\":1001"));
        // a link of the article to another site, followed in the same view
        web.loadUrl("http://outside.example/news.html");
        device.texts();
        // After the same view moves to another site, the bridge must stop giving out the member.
        assertEquals("", user.invoke(bridge));
        // a login while it shows reloads it as it is
        TMLoginManager.login();
        device.settle();
        assertEquals("http://outside.example/news.html", web.getUrl());
    }

    /**
     * Finds the server article with this id and converts it with the server's Gson. It returns
     * null when no article matches.
     */
    private Information item(int id) {
        for (JsonElement e : server.data.array("news/articles")) {
            if (e.getAsJsonObject().get("information_id").getAsInt() == id) {
                return StubServer.GSON.fromJson(e, Information.class);
            }
        }
        return null;
    }
}
