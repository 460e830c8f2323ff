/*
 * Drives the services page through OwnFindApp, a harness whose setup calls chain before launch and
 * which exposes the device, the stub server and each member's recently used records. The tests
 * check what the served layout shows on the first screen and on the tabbed level-two page. They
 * check that a tap on a service opens the right target and is recorded for a signed-in member, and
 * the weather card with and without a location. They also cover the oblate banner's drag handling
 * and recovery by pull to refresh from a layout without its blocks.
 */
package com.quavovik.tm_own_find.view.advanced;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.share.login.ShareActivity;
import com.pelnelix.ventures.tools.GsonUtil;
import com.quavovik.tm_new_time.container.TMWebContainerActivity;
import com.quavovik.tm_new_time.entrance.frag.TmNewJsFragment;
import com.quavovik.tm_own_find.OwnFindApp;
import com.quavovik.tm_own_find.view.FindThreeFragmentAutoFullActivity;
import com.quavovik.tm_own_find.view.discover_new.DiscoverSpecialFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The services page from the bottom tab: layout, weather, opening services, recently used, "more", errors. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverAdvancedTest {

    @Test
    public void theTabShowsTheServerLayoutAndTheTabbedPage() throws Exception {
        // A fix is set before launch, so the page loads with a location.
        OwnFindApp app = new OwnFindApp().locate(39.91, 116.40).launch();
        List<String> texts = app.device.texts();
        assertTrue(texts.contains("城市服务"));
        // banners: only those switched on, with their titles (the server's banner flag)
        assertTrue(texts.contains("智慧城市 一网通办"));
        assertFalse(texts.contains("已下线的活动"));
        // one row of four: three services and "more"; a guest has no recently used row
        assertTrue(texts.containsAll(Arrays.asList("便民服务", "社保查询", "公积金", "全部服务", "更多")));
        assertFalse(texts.contains("小程序"));
        assertFalse(texts.contains("最近使用"));

        app.device.tap("办事");
        app.device.waitFor(300);
        texts = app.device.texts();
        assertTrue(texts.containsAll(Arrays.asList("办事大厅", "全部服务", "办事指南")));
        // a mini program item is no tab
        assertFalse(texts.contains("小程序"));
        // tab(1) is the second tab; its first child holds the tabbed level-two page, whose own
        // children are the pages of its tabs.
        Fragment level2 = app.tab(1).getChildFragmentManager().getFragments().get(0);
        List<Fragment> pages = level2.getChildFragmentManager().getFragments();
        assertTrue(pages.get(0) instanceof DiscoverSpecialFragment);
        assertTrue(pages.get(1) instanceof TmNewJsFragment);
        // The web tab's settings are stored as a JSON string under the param argument.
        JsonObject web = GsonUtil.gson.fromJson(pages.get(1).getArguments().getString("param"), JsonObject.class);
        assertEquals("http://203.0.113.1/ownfind/h5/zhinan.html?isNewJS=1", web.get("urlStr").getAsString());
        // The hide-navigation flag arrives as the string "1".
        assertEquals("1", web.get("tmHideNavgation").getAsString());
    }

    @Test
    public void leavingTheTabbedPageBeforeItsLayoutShowsClosesTheApp() throws Exception {
        OwnFindApp app = new OwnFindApp().locate(39.91, 116.40).launch();
        app.device.tap("办事");
        // the layout shows 200 ms after the page opens; the user leaves before
        app.device.back();
        // Waiting past the 200 ms delay lets the late layout step run after the back press; the
        // app must have closed rather than shown it.
        app.device.waitFor(300);
        assertNull(app.device.top());
    }

    @Test
    public void aSlightDragOfTheOblateBannerKeepsItsPage() throws Exception {
        OwnFindApp app = new OwnFindApp().locate(39.91, 116.40).launch();
        // Scrolling the list 800 pixels brings the oblate banner into view.
        app.device.find("rvDiscoverAdvanced").scrollBy(0, 800);
        app.device.settle();
        ViewPager banner = (ViewPager) app.device.find("vpOblateImg");
        assertEquals(1, banner.getCurrentItem());
        banner.beginFakeDrag();
        // A drag of 10 pixels to the left is too small to change page, so a second later the item
        // is still 1.
        banner.fakeDragBy(-10);
        banner.endFakeDrag();
        app.device.waitFor(1000);
        assertEquals(1, banner.getCurrentItem());
    }

    @Test
    public void theWeatherCardShowsTheWeatherAtTheFix() throws Exception {
        OwnFindApp app = new OwnFindApp().locate(39.91, 116.40).launch();
        List<String> texts = app.device.texts();
        assertTrue(texts.contains("26°"));
        assertTrue(texts.contains("晴 南风2级"));
    }

    @Test
    public void withoutLocationTheAppAsksAndTheCardWaits() throws Exception {
        OwnFindApp app = new OwnFindApp();
        // the app asks for location; the user leaves the question
        app.device.allowsPermissions = false;
        app.launch();
        // The permission library's activity is on top, showing the app asked.
        assertEquals("com.yanzhenjie.permission.PermissionActivity", app.device.top().getClass().getName());
        app.device.back();
        // After the question is left, the card shows its waiting text instead of weather.
        assertTrue(app.device.texts().contains("正在获取天气"));
    }

    @Test
    public void openingAServiceRecordsItForTheMember() throws Exception {
        OwnFindApp app = new OwnFindApp().signIn("tk-own").locate(39.91, 116.40).launch();
        assertTrue(app.device.tap("社保查询"));
        Activity web = app.device.top();
        assertTrue(web instanceof TMWebContainerActivity);
        assertEquals("http://203.0.113.1/ownfind/h5/shebao.html", web.getIntent().getStringExtra("url"));
        // The server's recently used list for this token holds the tapped service first, by its
        // content id.
        assertEquals("101", app.recent("tk-own", "1").get(0).getAsJsonObject().get("content_id").getAsString());
        // the next start of the page shows it under "recently used"
        app.device.restart();
        List<String> texts = app.device.texts();
        int row = texts.indexOf("最近使用");
        assertTrue(row >= 0);
        // The service is the text right after the row's heading.
        assertEquals("社保查询", texts.get(row + 1));
    }

    @Test
    public void moreShowsTheWholeBlockAndEachKindOfItemOpensItsTarget() throws Exception {
        OwnFindApp app = new OwnFindApp().signIn("tk-more").locate(39.91, 116.40).launch();
        app.device.tap("更多");
        Activity more = app.device.top();
        assertTrue(more instanceof DiscoverAdvancedMoreActivity);
        assertTrue(app.device.texts().containsAll(Arrays.asList("小程序", "敬请期待")));
        assertFalse(app.device.texts().contains("更多"));
        // nothing to open
        app.device.tap("敬请期待");
        // A placeholder with nothing to open leaves the more screen on top.
        assertEquals(more, app.device.top());
        // a page marked isAutoFull opens full screen, and the tap is recorded from this screen too
        app.device.tap("公积金");
        assertTrue(app.device.top() instanceof FindThreeFragmentAutoFullActivity);
        // The full-screen page has no header icon.
        assertNull(app.device.find("header_ic"));
        assertEquals("102", app.recent("tk-more", "1").get(0).getAsJsonObject().get("content_id").getAsString());
        app.device.back();
        // a native page is hosted by name
        app.device.tap("全部服务");
        assertTrue(app.device.top() instanceof TMWebContainerActivity);
        assertTrue(app.device.texts().contains("民生服务"));
        app.device.back();
        // a mini program goes to WeChat (the share module)
        app.device.tap("小程序");
        // The share activity is read from the list of opened activities, because the more screen
        // is on top again afterwards.
        Activity wechat = app.device.opened.get(app.device.opened.size() - 1);
        assertEquals(ShareActivity.class, wechat.getClass());
        assertEquals("gh_citysvc", wechat.getIntent().getStringExtra("username"));
        assertEquals(more, app.device.top());
        // every tapped service was recorded, the latest first
        assertEquals("104", app.recent("tk-more", "1").get(0).getAsJsonObject().get("content_id").getAsString());
    }

    @Test
    public void aFailedLoadShowsTheErrorUntilARefreshBringsTheLayout() throws Exception {
        OwnFindApp app = new OwnFindApp().locate(39.91, 116.40);
        // Removing the first layout's param blocks makes the load fail; the array is kept so it
        // can be put back.
        JsonObject page = app.server.data.array("ownfind/layouts").get(0).getAsJsonObject();
        JsonArray blocks = page.remove("param").getAsJsonArray();
        app.launch();
        assertTrue(app.device.texts().contains("加载失败，下拉刷新"));
        page.add("param", blocks);
        ((SmartRefreshLayout) app.device.find("srlDiscoverParent")).autoRefresh();
        app.device.settle();
        assertTrue(app.device.texts().contains("城市服务"));
        assertFalse(app.device.texts().contains("加载失败，下拉刷新"));
    }
}
