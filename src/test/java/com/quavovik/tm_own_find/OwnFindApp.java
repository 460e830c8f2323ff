package com.quavovik.tm_own_find;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.navigation.util.FragmentUtil;

import stubserver.Device;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the app whose bottom tabs are the services pages (page 1 laid out, page 2 tabbed). */
public final class OwnFindApp {
    public static final String ENTRANCE = "com.quavovik.tm_own_find.view.advanced.DiscoverAdvancedEntranceFragment";
    public final StubServer server;
    public final Device device;

    public OwnFindApp() throws Exception {
        // The server is reset before the Device is made so the new app starts against fresh data.
        server = StubServer.reset();
        device = new Device();
        // Agreement is stored as accepted before any launch.
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
        JsonArray nav = new JsonArray();
        // androidParam is JSON held in a string, hence the escaped quotes; pageID picks which
        // services page the tab shows.
        nav.add(JsonParser.parseString("{\"title\":\"服务\",\"native\":true,\"androidSrc\":\"" + ENTRANCE + "\",\"androidParam\":\"{\\\"pageID\\\":\\\"1\\\"}\"}"));
        nav.add(JsonParser.parseString("{\"title\":\"办事\",\"native\":true,\"androidSrc\":\"" + ENTRANCE + "\",\"androidParam\":\"{\\\"pageID\\\":\\\"2\\\"}\"}"));
        // This must be set before launch(), since start/config is what the app asks for at start.
        server.data.object("start/config").add("navigation", nav);
        // location by the system's GPS (not AMap)
        server.data.object("start/config").addProperty("enableGaoDe", 0);
    }

    /** Signs in a member with the given token. */
    public OwnFindApp signIn(String token) {
        TMSharedPUtil.saveTMUser(device.app, StubServer.GSON.fromJson("{\"member_id\":1001,\"member_nickname\":\"张三\",\"token\":\"" + token + "\"}", TMUser.class));
        return this;
    }

    /** Grants location and gives the device a GPS fix. */
    public OwnFindApp locate(double lat, double lng) {
        shadowOf(device.app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        LocationManager lm = (LocationManager) device.app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The provider is enabled before the fix is simulated.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);
        return this;
    }

    public OwnFindApp launch() {
        device.launch();
        return this;
    }

    /** The bottom tab's fragment. */
    public Fragment tab(int index) {
        // Static and filled at launch in navigation order, so index 0 is the page 1 tab.
        return FragmentUtil.mMainFragments.get(index);
    }

    /** The member's recently used list the server keeps for a page. */
    public JsonArray recent(String token, String page) {
        // The server keeps recent lists keyed by "token " plus the token, then by page id.
        return server.data.object("ownfind/recent").getAsJsonObject("token " + token).getAsJsonArray(page);
    }
}
