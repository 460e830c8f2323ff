/*
 * Runs the discover tab's five page layouts, its weather header, service search and the opening of
 * services against the stub server on a Robolectric device. setUp resets the server, accepts the
 * agreement and grants the location SDK's privacy consent. openDiscoverTab then points the start
 * config's 发现 tab at one page class and restarts the device, so the page is taken from the config
 * at start-up. Network answers arrive asynchronously, so checks go through shows and until, which
 * let the device run in 100 ms steps for up to 30 s.
 */
package com.pelnelix.ventures.tm_discover;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnevex.tvlive2.AlbumPagesTest;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_discover.pojo.TitleType;
import com.pelnelix.ventures.tm_discover.ui.CommonActivity;
import com.pelnelix.ventures.tm_discover.ui.CommonH5Activity;
import com.pelnelix.ventures.tm_discover.web.BaseH5Fragment;
import com.pelnelix.ventures.tm_weather.view.TMWeatherFragment;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.pelnelix.ventures.violation.inquiry.view.TMViolationActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import me.drakeet.multitype.MultiTypeAdapter;

import stubserver.Device;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discover tab: services by plate in five layouts, weather, search; opening a service. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    private StubServer server;
    private Device device;

    @Before
    public void setUp() throws Exception {
        server = StubServer.reset();
        device = new Device();
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
        // what the app does at a start after the agreement
        AMapLocationClient.updatePrivacyAgree(device.app, true);
        AMapLocationClient.updatePrivacyShow(device.app, true, true);
    }

    /** The start config's "发现" tab (bottom tab 9). */
    private JsonObject discoverTab() {
        // Finds the tab by its title; if none matches, the AssertionError names the missing tab
        // instead of a null failing later.
        for (JsonElement tab : server.data.object("start/config").getAsJsonArray("navigation")) {
            if ("发现".equals(tab.getAsJsonObject().get("title").getAsString())) {
                return tab.getAsJsonObject();
            }
        }
        throw new AssertionError("no 发现 tab in the start config");
    }

    /** Starts the app with the "发现" tab showing the given discover page and opens that tab. */
    private void openDiscoverTab(String fragment) {
        // The page class is written into the config and the device restarted, because the tab's
        // page is read from the config at start.
        discoverTab().addProperty("androidSrc", "com.pelnelix.ventures.tm_discover.ui." + fragment);
        device.restart();
        // The bottom bar appears only once the start config has been answered, so the tap waits
        // for the tab's text.
        assertTrue(shows("发现"));
        device.tap("发现");
    }

    /** The device allows the location; its fix is in 成都市武侯区 (the configured area too), whose weather is asked for. */
    private void located() {
        // The wait covers the location fix and the weather request it leads to, before any weather
        // text is checked.
        device.waitFor(35000);
    }

    /** Lets the device run until the texts show (network answers arrive in their own time), at most 30 s. */
    private boolean shows(String... texts) {
        return until(() -> device.texts().containsAll(Arrays.asList(texts)));
    }

    private boolean until(BooleanSupplier done) {
        // The deadline is wall-clock time, 30000 ms from now, independent of how far each settle
        // advances the device.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            device.settle(100);
        }
        // The condition is checked once more after the loop, so a condition first met on the last
        // step still passes, and a timeout returns false for assertTrue to report.
        return done.getAsBoolean();
    }

    @Test
    public void servicesPageShowsThePlatesAndKeepsTheWeatherOnRefresh() {
        openDiscoverTab("TMDiscoverMainFragment");
        located();
        assertTrue(shows("22°", "成都·武侯", "空气良", "热门服务", "天气预报", "便民查询"));
        ((RefreshLayout) device.find("recycler_view").getParent()).autoRefresh();
        assertTrue(until(() -> !device.texts().contains("正在刷新...")));
        assertTrue(device.texts().contains("22°"));
    }

    @Test
    public void servicesPageWhosePlatesCannotBeReadEndsItsRefresh() {
        // a plate served without its template configuration
        server.data.object("discover/plates").getAsJsonArray("2").get(2).getAsJsonObject().remove("template_conf");
        openDiscoverTab("TMDiscoverMainFragment");
        located();
        // the user pulls the list down again
        ((RefreshLayout) device.find("recycler_view").getParent()).autoRefresh();
        assertTrue(until(() -> !device.texts().contains("正在刷新...")));
    }

    @Test
    public void menuPageShowsTheServicesOfThePickedPlate() {
        openDiscoverTab("TMDiscoverMain2Fragment");
        assertTrue(shows("交通出行", "生活服务", "公交查询"));
        device.tap("生活服务");
        assertTrue(device.texts().contains("文字识别"));
        assertFalse(device.texts().contains("公交查询"));
    }

    @Test
    public void bannerAndWeatherPagesShowTheGridAndTheLaterPlatesAsTabs() {
        openDiscoverTab("TMDiscoverMain3Fragment");
        assertTrue(shows("便民服务", "违章查询", "便民查询", "精选", "社保查询"));
        openDiscoverTab("TMDiscoverMain4Fragment");
        located();
        assertTrue(shows("22°", "湿度65%", "违章查询", "精选"));
    }

    @Test
    public void aTabAfterAPlateWithoutServicesScrollsToItsOwnRows() {
        JsonArray plates = server.data.object("discover/plates").getAsJsonArray("2");
        // Index 4 is removed before index 3, so index 3 still points at the original fourth plate.
        JsonElement media = plates.remove(4);
        JsonElement chosen = plates.remove(3);
        JsonObject empty = new JsonObject();
        empty.addProperty("plate_name", "暂无服务");
        empty.addProperty("template_name", "list");
        // The appended order is the empty plate, then the chosen plate, then the media plate, so a
        // plate without services sits just before 精选.
        plates.add(empty);
        plates.add(chosen);
        plates.add(media);
        for (String page : new String[]{"TMDiscoverMain3Fragment", "TMDiscoverMain4Fragment"}) {
            openDiscoverTab(page);
            assertTrue(shows("暂无服务", "精选"));
            device.tap("精选");
            RecyclerView list = (RecyclerView) device.find("recycler_view");
            // Tapping 精选 must scroll its own title row to the top; the page name is the assertion
            // message, so a failure shows which layout failed.
            int first = ((GridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
            assertEquals(page, "精选", ((TitleType) ((MultiTypeAdapter) list.getAdapter()).getItems().get(first)).title);
        }
    }

    @Test
    public void searchShowsOnlyMatchingServicesAndClearingItShowsThePlatesAgain() {
        openDiscoverTab("TMDiscoverMain5Fragment");
        assertTrue(shows("天气预报"));
        device.type("edit_key", "查询");
        // An Enter key-up runs the search, and settle lets the filtered list be drawn.
        device.find("edit_key").dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        device.settle();
        assertTrue(device.texts().containsAll(Arrays.asList("违章查询", "公积金查询", "社保查询")));
        assertFalse(device.texts().contains("天气预报"));
        // Clearing the field brings back the plates without another Enter, so the restore follows
        // the text change itself.
        device.type("edit_key", "");
        assertTrue(device.texts().contains("天气预报"));
    }

    @Test
    public void aServiceOpensAsItsActivityAsAFragmentPageOrAsAWebPage() {
        openDiscoverTab("TMDiscoverMainFragment");
        assertTrue(shows("违章查询", "天气预报", "公积金查询"));
        // The three taps cover a service opening its own activity, a fragment inside
        // CommonActivity, and a web page inside CommonH5Activity.
        device.tap("违章查询");
        assertTrue(device.top() instanceof TMViolationActivity);
        device.back();
        device.tap("天气预报");
        assertTrue(device.top() instanceof CommonActivity);
        assertTrue(((CommonActivity) device.top()).getSupportFragmentManager().findFragmentById(R.id.content_ll) instanceof TMWeatherFragment);
        device.back();
        device.tap("公积金查询");
        assertTrue(device.top() instanceof CommonH5Activity);
        BaseH5Fragment page = (BaseH5Fragment) ((CommonH5Activity) device.top()).getSupportFragmentManager().findFragmentById(R.id.common_content_ll);
        assertEquals("http://203.0.113.1/discover/h5/fund.html", page.getLoadUrl());
    }

    @Test
    public void aPageOfAnotherSiteIsNotReloadedWithTheTokenAfterALogin() {
        // Opens the web activity directly with load_url, without the discover tab.
        device.open(new Intent(device.app, CommonH5Activity.class).putExtra("load_url", "http://203.0.113.1/discover/h5/fund.html"));
        WebView web = AlbumPagesTest.webView(device.top().getWindow().getDecorView());
        // The result is unused; the call is made for its effect on the device before the next
        // step.
        device.texts();
        // the user follows a link to another site, then logs in there
        web.loadUrl("http://news.example/story.html");
        device.texts();
        // A member with token tk9 is stored and login is announced, as a login would do.
        TMSharedPUtil.saveTMUser(device.app, StubServer.GSON.fromJson("{\"member_id\":9,\"token\":\"tk9\"}", TMUser.class));
        TMLoginManager.login();
        device.settle();
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The last loaded address must not carry the token, since the page now shown belongs to
        // another site.
        assertFalse(loaded, loaded.contains("tk9"));
    }
}
