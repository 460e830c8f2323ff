/*
 * Drives the app's start on a simulated device against a stub server, then checks where the launch
 * lands and what it saved. The server is reset before each test. Tests edit the server's start
 * data before calling device.launch(): the user-centre config entries, or the start config's
 * navigation and advert fields. A stored agreement flag decides whether the protocol screen is
 * shown or skipped. Assertions read the top activity, the visible texts, shared preferences and
 * the static list of tab fragments.
 */
package com.pelnelix.ventures.wcylsjtfludsu;

import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.navigation.BottomNavigationActivity;
import com.pelnelix.ventures.navigation.UserProtocolActivity;
import com.pelnelix.ventures.share.bean.TMSharePosterConfig;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMSharedP;
import com.pelnelix.ventures.usercenter.view.UserAgreementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Device;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start: protocol, config, kill switch, grey mode, launch advert. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Recreated in setUp for each test; its data is a mutable JSON tree that the next launch
     * reads.
     */
    private StubServer server;
    private Device device;

    @Before
    public void setUp() throws Exception {
        // The reset comes before the Device is built, so each test starts from the default stub
        // data and not from another test's edits.
        server = StubServer.reset();
        device = new Device();
    }

    /**
     * Replaces the value of each entry in start/user_center_config whose key matches, converting
     * the value with the stub's Gson. An unknown key changes nothing and adds no entry. These
     * tests call it before device.launch().
     */
    private void setUserCenterConfig(String key, Object value) {
        for (com.google.gson.JsonElement e : server.data.array("start/user_center_config")) {
            JsonObject o = e.getAsJsonObject();
            if (key.equals(o.get("key").getAsString())) {
                o.add("value", StubServer.GSON.toJsonTree(value));
            }
        }
    }

    @Test
    public void firstRunAgreeSavesConfigAndOpensTheConfiguredTabs() {
        device.launch();
        assertTrue(device.top() instanceof UserProtocolActivity);
        assertTrue(device.tap("tv_agree"));
        assertTrue(device.top() instanceof BottomNavigationActivity);
        assertTrue(TMSharedPUtil.getTMAgreeAgreement(device.app));
        assertEquals("#D8322B", TMSharedPUtil.getTMThemeColor(device.app));
        // The share poster config is stored as a JSON string under tm_sp/tm_share_config; parsing
        // it back shows it was written when the user agreed.
        assertEquals(1, GsonUtil.gson.fromJson(TMSharedP.getString(device.app, "tm_sp", "tm_share_config"), TMSharePosterConfig.class).getEnable());
        // The expected tab count is read from the served navigation array, so it follows whatever
        // the default config holds rather than a fixed number.
        int tabs = server.data.object("start/config").getAsJsonArray("navigation").size();
        assertEquals(tabs, ((ViewGroup) device.find("bottom_tab_bar")).getChildCount());
    }

    @Test
    public void disagreeEndsTheAppAndSavesNothing() {
        device.launch();
        // Disagreeing marks the device as exited. The agreement flag stays false, so a later
        // launch still starts at the protocol, as in the first-run test.
        device.tap("tv_disagree");
        assertTrue(device.exited);
        assertFalse(TMSharedPUtil.getTMAgreeAgreement(device.app));
    }

    @Test
    public void nextRunGoesStraightToTheTabs() {
        // A saved agreement is the only difference from the first-run test, and it leaves no agree
        // button on screen.
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
        device.launch();
        assertTrue(device.top() instanceof BottomNavigationActivity);
        assertNull(device.find("tv_agree"));
    }

    @Test
    public void protocolLinksOpenTheServedArticles() {
        device.launch();
        // tapLink taps the linked span with this text in the protocol text. Each link opens
        // UserAgreementActivity with that article's title, and back() returns to the protocol
        // before the second link is tapped.
        assertTrue(device.tapLink("《用户协议》"));
        assertTrue(device.top() instanceof UserAgreementActivity);
        assertTrue(device.texts().contains("用户协议"));
        device.back();
        assertTrue(device.tapLink("《隐私政策》"));
        assertTrue(device.texts().contains("隐私政策"));
    }

    @Test
    public void killSwitchStopsTheAppWithItsTip() {
        // A forbidden_do of 1 stops the app and shows forbidden_tips. Tapping the nav_ok text then
        // leaves no activity at all.
        setUserCenterConfig("forbidden_do", 1);
        setUserCenterConfig("forbidden_tips", "维护中");
        device.launch();
        assertTrue(device.texts().contains("维护中"));
        device.tap(device.app.getString(R.string.nav_ok));
        assertNull(device.top());
    }

    @Test
    public void greyModeGreysTheTabs() {
        // Epoch seconds. The appPlaster value is itself a JSON string whose window runs from 60 s
        // ago to an hour ahead, so now falls inside it; for example, now 1000 gives 940 to 4600.
        long now = System.currentTimeMillis() / 1000;
        setUserCenterConfig("appPlaster", "{\"value\":1,\"start_time\":" + (now - 60) + ",\"end_time\":" + (now + 3600) + "}");
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
        device.launch();
        assertTrue(((BottomNavigationActivity) device.top()).currentStatePlaster);
    }

    @Test
    public void eachKindOfTabItemBuildsItsPage() {
        // Seven items, one per way a tab can be built, replace the default navigation.
        // mMainFragments keeps this order, so index i belongs to item i.
        JsonArray nav = new JsonArray();
        nav.add(item("{\"title\":\"原生\",\"native\":true,\"androidSrc\":\"com.pelnelix.ventures.navigation.ErrorFragment\",\"androidParam\":\"{\\\"plate_id\\\":3}\"}"));
        nav.add(item("{\"title\":\"新JS\",\"androidSrc\":\"http://203.0.113.1/h5/index.html?isNewJS=1\"}"));
        nav.add(item("{\"title\":\"网页\",\"key\":\"page\",\"androidSrc\":\"http://203.0.113.1/h5/page.html\"}"));
        nav.add(item("{\"title\":\"带标题\",\"needTitleBar\":true,\"androidSrc\":\"http://203.0.113.1/h5/page.html\"}"));
        nav.add(item("{\"title\":\"坏的\",\"native\":true,\"androidSrc\":\"com.example.NoSuchFragment\"}"));
        nav.add(item("{\"title\":\"空参\",\"androidParam\":\"[]\",\"androidSrc\":\"http://203.0.113.1/h5/page.html\"}"));
        nav.add(item("{\"title\":\"空值\",\"androidParam\":\"{\\\"tag\\\":\\\"\\\"}\",\"androidSrc\":\"http://203.0.113.1/h5/page.html\"}"));
        server.data.object("start/config").add("navigation", nav);
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
        device.launch();
        java.util.List<androidx.fragment.app.Fragment> tabs = com.pelnelix.ventures.navigation.util.FragmentUtil.mMainFragments;
        // A native item builds the class named in androidSrc and turns androidParam's JSON into
        // its arguments, so plate_id reads back as 3.
        assertEquals(3, tabs.get(0).getArguments().getInt("plate_id"));
        // A URL with isNewJS=1 gets the web container fragment, a keyed page gets TMWebFragment
        // with the URL in load_url, and needTitleBar gets PSubjectFragment.
        assertTrue(tabs.get(1) instanceof com.quavovik.tm_new_time.container.TMWebContainerFragment);
        assertTrue(tabs.get(2) instanceof com.pelnelix.ventures.base.TMWebFragment);
        assertEquals("http://203.0.113.1/h5/page.html", tabs.get(2).getArguments().getString("load_url"));
        assertTrue(tabs.get(3) instanceof com.pelnelix.ventures.navigation.PSubjectFragment);
        // A native class that cannot be found falls back to ErrorFragment. A param of an empty
        // array, or one with an empty tag, still yields TMWebFragment.
        assertTrue(tabs.get(4) instanceof com.pelnelix.ventures.navigation.ErrorFragment);
        assertTrue(tabs.get(5) instanceof com.pelnelix.ventures.base.TMWebFragment);
        assertTrue(tabs.get(6) instanceof com.pelnelix.ventures.base.TMWebFragment);
        device.tap("带标题");
        // the tab and the title bar above its page
        assertEquals(2, java.util.Collections.frequency(device.texts(), "带标题"));
    }

    /**
     * Parses one navigation item with the stub's Gson; androidParam stays a nested string, hence
     * the escaped quotes.
     */
    private static JsonObject item(String json) {
        return StubServer.GSON.fromJson(json, JsonObject.class);
    }

    @Test
    public void launchAdvertOpensItsLinkThenTheProtocolOrTheTabs() {
        // An advert link and name in the start config make the launch open SplashWebActivity
        // first. Leaving it with back() goes on to the protocol, because no agreement is stored
        // yet.
        JsonObject config = server.data.object("start/config");
        config.addProperty("launchAdvertisingLinksAndroid", "/ad/spring.html");
        config.addProperty("launchAdvertisingName", "春季活动");
        device.launch();
        assertTrue(device.top() instanceof SplashWebActivity);
        device.back();
        assertTrue(device.top() instanceof UserProtocolActivity);
        device.tap("tv_agree");
        assertTrue(device.top() instanceof BottomNavigationActivity);
        assertTrue(TMSharedPUtil.getTMAgreeAgreement(device.app));
    }
}
