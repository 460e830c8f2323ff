package com.pelnelix.ventures.tm_discover;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_discover.ui.CommonActivity;
import com.pelnelix.ventures.tm_discover.ui.CommonH5Activity;
import com.pelnelix.ventures.tm_discover.web.BaseH5Fragment;
import com.pelnelix.ventures.tm_weather.view.TMWeatherFragment;
import com.pelnelix.ventures.violation.inquiry.view.TMViolationActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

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

    /** Launches the app with a bottom tab showing the given discover page and opens that tab. */
    private void openDiscoverTab(String fragment) {
        JsonObject tab = new JsonObject();
        tab.addProperty("title", "发现");
        tab.addProperty("key", "discover");
        tab.addProperty("native", true);
        tab.addProperty("androidSrc", "com.pelnelix.ventures.tm_discover.ui." + fragment);
        tab.addProperty("androidParam", "");
        server.data.object("start/config").getAsJsonArray("navigation").add(tab);
        device.launch();
        assertTrue(device.tap("发现"));
    }

    /** The user answers the location dialog with "deny", so the configured area is used. */
    private void denyLocation() {
        Activity dialog = device.top();
        ShadowActivity.PermissionsRequest request = shadowOf(dialog).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        dialog.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        device.settle();
    }

    @Test
    public void servicesPageShowsThePlatesAndKeepsTheWeatherOnRefresh() {
        openDiscoverTab("TMDiscoverMainFragment");
        denyLocation();
        assertTrue(device.texts().containsAll(Arrays.asList("22°", "成都·武侯", "空气良", "热门服务", "天气预报", "便民查询")));
        ((RefreshLayout) device.find("recycler_view").getParent()).autoRefresh();
        device.settle();
        assertTrue(device.texts().contains("22°"));
    }

    @Test
    public void menuPageShowsTheServicesOfThePickedPlate() {
        openDiscoverTab("TMDiscoverMain2Fragment");
        assertTrue(device.texts().containsAll(Arrays.asList("交通出行", "生活服务", "公交查询")));
        device.tap("生活服务");
        assertTrue(device.texts().contains("文字识别"));
        assertFalse(device.texts().contains("公交查询"));
    }

    @Test
    public void bannerAndWeatherPagesShowTheGridAndTheLaterPlatesAsTabs() {
        openDiscoverTab("TMDiscoverMain3Fragment");
        assertTrue(device.texts().containsAll(Arrays.asList("便民服务", "违章查询", "便民查询", "精选", "社保查询")));
        JsonArray tabs = server.data.object("start/config").getAsJsonArray("navigation");
        tabs.get(tabs.size() - 1).getAsJsonObject().addProperty("androidSrc", "com.pelnelix.ventures.tm_discover.ui.TMDiscoverMain4Fragment");
        device.restart();
        device.tap("发现");
        denyLocation();
        assertTrue(device.texts().containsAll(Arrays.asList("22°", "湿度65%", "违章查询", "精选")));
    }

    @Test
    public void searchShowsOnlyMatchingServicesAndClearingItShowsThePlatesAgain() {
        openDiscoverTab("TMDiscoverMain5Fragment");
        device.type("edit_key", "查询");
        device.find("edit_key").dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        device.settle();
        assertTrue(device.texts().containsAll(Arrays.asList("违章查询", "公积金查询", "社保查询")));
        assertFalse(device.texts().contains("天气预报"));
        device.type("edit_key", "");
        assertTrue(device.texts().contains("天气预报"));
    }

    @Test
    public void aServiceOpensAsItsActivityAsAFragmentPageOrAsAWebPage() {
        openDiscoverTab("TMDiscoverMainFragment");
        denyLocation();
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
}
