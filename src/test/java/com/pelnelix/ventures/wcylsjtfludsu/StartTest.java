package com.pelnelix.ventures.wcylsjtfludsu;

import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.navigation.BottomNavigationActivity;
import com.pelnelix.ventures.navigation.UserProtocolActivity;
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
    private StubServer server;
    private Device device;

    @Before
    public void setUp() throws Exception {
        server = StubServer.reset();
        device = new Device();
    }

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
        int tabs = server.data.object("start/config").getAsJsonArray("navigation").size();
        assertEquals(tabs, ((ViewGroup) device.find("bottom_tab_bar")).getChildCount());
    }

    @Test
    public void disagreeEndsTheAppAndSavesNothing() {
        device.launch();
        device.tap("tv_disagree");
        assertTrue(device.exited);
        assertFalse(TMSharedPUtil.getTMAgreeAgreement(device.app));
    }

    @Test
    public void nextRunGoesStraightToTheTabs() {
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
        device.launch();
        assertTrue(device.top() instanceof BottomNavigationActivity);
        assertNull(device.find("tv_agree"));
    }

    @Test
    public void protocolLinksOpenTheServedArticles() {
        device.launch();
        assertTrue(device.tapLink("《用户协议》"));
        assertTrue(device.top() instanceof UserAgreementActivity);
        assertTrue(device.texts().contains("用户协议"));
        device.back();
        assertTrue(device.tapLink("《隐私政策》"));
        assertTrue(device.texts().contains("隐私政策"));
    }

    @Test
    public void killSwitchStopsTheAppWithItsTip() {
        setUserCenterConfig("forbidden_do", 1);
        setUserCenterConfig("forbidden_tips", "维护中");
        device.launch();
        assertTrue(device.texts().contains("维护中"));
        device.tap(device.app.getString(R.string.nav_ok));
        assertNull(device.top());
    }

    @Test
    public void greyModeGreysTheTabs() {
        long now = System.currentTimeMillis() / 1000;
        setUserCenterConfig("appPlaster", "{\"value\":1,\"start_time\":" + (now - 60) + ",\"end_time\":" + (now + 3600) + "}");
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
        device.launch();
        assertTrue(((BottomNavigationActivity) device.top()).currentStatePlaster);
    }

    @Test
    public void launchAdvertOpensItsLinkThenTheProtocolOrTheTabs() {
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
