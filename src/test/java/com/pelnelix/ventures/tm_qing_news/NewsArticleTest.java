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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Device;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading: an article page with its favourite, a gallery, its comments, and the item router. */
@RunWith(RobolectricTestRunner.class)
public class NewsArticleTest {
    private StubServer server;
    private Device device;

    @Before
    public void setUp() throws Exception {
        server = StubServer.reset();
        device = new Device();
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
        TMSharedPUtil.saveTMTitleTextColor(device.app, "#333333");
        TMSharedPUtil.saveTMUser(device.app, StubServer.GSON.fromJson("{\"member_id\":1001,\"member_nickname\":\"张三\"}", TMUser.class));
        device.launch();
    }

    private int stored(String list, String field, int value) {
        int n = 0;
        for (JsonElement e : server.data.array(list)) {
            n += e.getAsJsonObject().get(field).getAsInt() == value ? 1 : 0;
        }
        return n;
    }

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
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://203.0.113.1/news/h5/1001.html"));
        // what the page's script tells the app about itself
        Object bridge = shadowOf(web).getJavascriptInterface("tmObj");
        java.lang.reflect.Method callback = bridge.getClass().getMethod("informationCallback", String.class);
        callback.setAccessible(true);
        callback.invoke(bridge, "{\"information_id\":1001,\"type\":1,\"star_id\":0,\"is_show_star\":1,\"is_show_share\":1,\"title\":\"数字经济发展提速\"}");
        device.settle();
        device.tap("star");
        assertEquals(1, stored("news/stars", "information_id", 1001));
        device.tap("star");
        assertEquals(0, stored("news/stars", "information_id", 1001));
    }

    @Test
    public void aGalleryPagesItsPicturesThenRelatedItemsAndTakesAComment() {
        NavigateUtils.navigate2Pic(device.top(), 1008, 1, "城市更新行动全面推进（5）");
        device.settle();
        assertTrue(device.top() instanceof TMNewsPhotosActivity);
        ViewPager pager = (ViewPager) device.find("view_pager");
        assertEquals(4 + 1, pager.getAdapter().getCount());
        assertTrue(device.texts().contains("(1/4) 第1张：城市更新行动全面推进（5）"));
        device.tap("collect");
        assertEquals(1, stored("news/stars", "information_id", 1008));

        device.tap("rl_pinlun");
        assertTrue(device.top() instanceof TMPhotosCommentsActivity);
        assertTrue(device.texts().contains("期待后续报道"));
        device.type("et_input", "拍得真好");
        device.tap("send");
        assertEquals(4, stored("news/comments", "information_id", 1008));
        assertTrue(device.texts().contains("拍得真好"));
        device.tap("star_num");
        assertTrue(server.data.array("news/comments").get(3).toString().contains("\"like_count\":1"));
    }

    @Test
    public void anAccountRecommendedInTheFeedIsFollowed() {
        device.tap("text_attent");
        assertEquals(1, stored("news/follows", "matrix_id", 1));
    }

    @Test
    public void theRouterOpensEachKindOfItemInItsScreen() {
        Information gallery = new Information();
        gallery.type = 2;
        gallery.informationId = 1008;
        NavigateUtils.navigate(device.top(), gallery);
        device.settle();
        assertTrue(device.top() instanceof TMNewsPhotosActivity);
        Information link = new Information();
        link.url = "http://203.0.113.1/news/h5/page.html";
        NavigateUtils.navigate(device.top(), link);
        device.settle();
        assertTrue(device.top() instanceof H5Activity);
    }
}
