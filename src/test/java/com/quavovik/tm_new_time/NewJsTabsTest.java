/*
 * Checks that bottom-navigation items from the served start config become tabs that host the right
 * pages. A non-native item opens its URL in the web container, and a native item hosts the named
 * fragment with its JSON param. The new-time tab hides the tab bar while its web view has a page
 * to go back from. The helpers build a navigation item in the config's field names, read the last
 * URL a page's web view loaded through Robolectric's shadow, and find the fragment currently
 * visible under the home activity.
 */
package com.quavovik.tm_new_time;

import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnevex.tvlive2.AlbumPagesTest;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.navigation.BottomNavigationActivity;
import com.quavovik.tm_new_time.container.TMWebContainerFragment;
import com.quavovik.tm_new_time.entrance.frag.TmNewJsFragment;
import com.quavovik.tm_new_time.widget.ExtendedWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Device;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: new-JS H5 pages as bottom tabs, from the configured navigation items. */
@RunWith(RobolectricTestRunner.class)
public class NewJsTabsTest {

    /**
     * Builds one navigation entry; key repeats the title and the www folder is always empty.
     */
    private static JsonObject tab(String title, boolean nativeX, String src, String param) {
        JsonObject item = new JsonObject();
        item.addProperty("title", title);
        item.addProperty("key", title);
        item.addProperty("native", nativeX);
        item.addProperty("androidSrc", src);
        item.addProperty("androidParam", param);
        item.addProperty("wwwFolderAndroid", "");
        return item;
    }

    private static String loaded(Fragment page, int webViewId) {
        // ExtendedWebView wraps the platform WebView, so the shadow is taken of getView() to read
        // the last URL passed to it.
        ExtendedWebView webView = page.requireView().findViewById(webViewId);
        return shadowOf((WebView) webView.getView()).getLastLoadedUrl();
    }

    @Test
    public void configuredTabsShowTheirPages() throws Exception {
        StubServer server = StubServer.reset();
        // The entries are appended to the served config before the device exists, so the first
        // launch already has all three new tabs.
        JsonArray navigation = server.data.object("start/config").getAsJsonArray("navigation");
        navigation.add(tab("活动", false, "/application/activity/index.html?isNewJS=1", ""));
        navigation.add(tab("服务", true, TmNewJsFragment.class.getName(), "{\"urlStr\":\"/application/service/index.html\"}"));
        navigation.add(tab("新时代", true, MainFragment.class.getName(), ""));
        Device device = new Device();
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
        device.launch();
        BottomNavigationActivity home = (BottomNavigationActivity) device.top();

        device.tap("活动");
        Fragment h5 = visible(home);
        assertTrue(String.valueOf(h5), h5 instanceof TMWebContainerFragment);
        // The relative androidSrc gets the server address in front and keeps its query.
        assertEquals("http://203.0.113.1/application/activity/index.html?isNewJS=1", loaded(h5, R.id.wvWebContainer));

        device.tap("服务");
        Fragment service = visible(home);
        assertTrue(String.valueOf(service), service instanceof TmNewJsFragment);
        // For a native TmNewJsFragment the URL is taken from urlStr in androidParam and resolved
        // against the same address.
        assertEquals("http://203.0.113.1/application/service/index.html", loaded(service, R.id.view_web_newjs));

        device.tap("新时代");
        assertTrue(String.valueOf(visible(home)), visible(home) instanceof MainFragment);
    }

    @Test
    public void theFourContainerTabsShowTheirServedPages() throws Exception {
        StubServer.reset();
        Device device = new Device();
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
        device.launch();
        // These four tabs are not added by the test, so they come from the default served config;
        // each is checked by a text its served page renders.
        device.tap("爆料");
        assertTrue(device.texts().contains("我要爆料"));
        device.tap("政务");
        assertTrue(device.texts().contains("网上办事 一网通办"));
        device.tap("政务门户");
        assertTrue(device.texts().contains("办事大厅 在线预约"));
        device.tap("城市入口");
        assertTrue(device.texts().contains("本地服务 一站直达"));
    }

    @Test
    public void aPageOpenedInTheNewTimeTabHidesTheTabBarUntilBack() throws Exception {
        StubServer.reset();
        Device device = new Device();
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
        device.launch();
        device.tap("新时代");
        BottomNavigationActivity home = (BottomNavigationActivity) device.top();
        View bar = home.findViewById(com.pelnelix.ventures.navigation.R.id.bottom_tab_bar);
        // AlbumPagesTest.webView finds the WebView inside the tab's view tree.
        WebView web = AlbumPagesTest.webView(visible(home).requireView());
        // the page opens a link of its own: the web view's history holds both pages
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        String link = "http://203.0.113.1/application/tenma02xsdwmjs_woryx/view/h5/index.html#/detail";
        // Passes the link through the page's own WebViewClient as a real navigation would, before
        // it is pushed to history.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        shadowOf(web).pushEntryToHistory(link);
        // the user sees the new page: its load ends
        device.texts();
        device.settle();
        // With two history entries the bar is hidden; back leaves one entry and the bar must show
        // again.
        assertEquals(View.GONE, bar.getVisibility());
        device.back();
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    /**
     * Returns the first visible fragment in the manager's order, or null when none is visible;
     * callers print the value in their assertion message, so a null shows there as "null".
     */
    private static Fragment visible(BottomNavigationActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }
}
