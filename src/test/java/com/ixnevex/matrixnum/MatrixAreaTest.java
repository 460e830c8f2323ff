/*
 * Robolectric tests of how accounts are listed by area: in the channel manager, on the main tab's
 * area map and on the location map with its markers. Each test reads the texts of the list that
 * the chosen area fills and checks that accounts of other areas are gone. The location-map tests
 * run once with a location fix and once without one. A further test adds an area with no accounts
 * to the server's area store before the tab launches.
 */
package com.ixnevex.matrixnum;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonParser;
import com.ixnevex.matrixnum.ui.AreaMapFragment;
import com.ixnevex.matrixnum.ui.LocationMapFragment;
import com.ixnevex.matrixnum.ui.activity.MediaChannelManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 6: accounts by area in the channel manager; accounts of an area picked on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MatrixAreaTest {

    @Test
    public void channelManagerListsTheAccountsOfThePickedArea() throws Exception {
        MatrixApp app = new MatrixApp().open(MediaChannelManagerActivity.class, "show_all", true);
        List<String> texts = app.device.texts();
        // Passing the texts as the message shows the whole screen when an item is missing.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("呼和浩特市", "包头市", "新城区", "城市日报", "市公安局")));
        // Picking 包头市 replaces the first area's districts and accounts, so 城市日报 must disappear.
        assertTrue(app.device.tap("包头市"));
        texts = app.device.texts();
        assertTrue(texts.containsAll(Arrays.asList("昆都仑区", "文旅之窗", "科技前沿")));
        assertFalse(texts.contains("城市日报"));
    }

    @Test
    public void tappingAnAreaOnTheMapShowsItsAccounts() throws Exception {
        // The tab is chosen by its fragment's class name.
        MatrixApp app = new MatrixApp().launchTab("com.ixnevex.matrixnum.ui.MatrixMainFragment");
        View map = app.device.fragment(AreaMapFragment.class).getView();
        assertEquals("呼和浩特市", ((TextView) map.findViewById(R.id.tv_area)).getText().toString());
        // The result of this tap is not asserted; only the tap on 包头 that follows must find its
        // target.
        app.device.tap("内蒙");
        assertTrue(app.device.tap("包头"));
        assertEquals("包头市", ((TextView) map.findViewById(R.id.tv_area)).getText().toString());
        // The list is read from the map fragment's own recycler view, not from the whole screen.
        List<String> list = MatrixApp.texts(map.findViewById(R.id.recycler_map));
        assertTrue(list.containsAll(Arrays.asList("文旅之窗", "科技前沿")));
        assertFalse(list.contains("城市日报"));
    }

    @Test
    public void aMarkerTappedOnTheLocationMapListsThatAreasAccounts() throws Exception {
        MatrixApp app = new MatrixApp();
        // what the app does at a start after the agreement
        AMapLocationClient.updatePrivacyShow(app.device.app, true, true);
        AMapLocationClient.updatePrivacyAgree(app.device.app, true);
        shadowOf(app.device.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.launchTab("com.ixnevex.matrixnum.ui.MatrixMainFragment");
        assertTrue(app.device.tap("怀柔地图"));
        View page = app.device.fragment(LocationMapFragment.class).getView();
        assertEquals("成都市", ((TextView) page.findViewById(R.id.tv_location_name)).getText().toString());
        // the first marker is the first area the server lists, 呼和浩特市
        ((ViewGroup) page.findViewById(R.id.mapView)).getChildAt(0).performClick();
        app.device.settle();
        assertEquals("呼和浩特市", ((TextView) page.findViewById(R.id.tv_location_name)).getText().toString());
        List<String> accounts = MatrixApp.texts(page.findViewById(R.id.recycler_list));
        assertTrue(accounts.toString(), accounts.containsAll(Arrays.asList("城市日报", "健康生活")));
    }

    @Test
    public void aMarkerTappedWithoutALocationFixStillListsThatAreasAccounts() throws Exception {
        // no location permission: the fix fails, the area markers still come
        MatrixApp app = new MatrixApp().launchTab("com.ixnevex.matrixnum.ui.MatrixMainFragment");
        assertTrue(app.device.tap("怀柔地图"));
        View page = app.device.fragment(LocationMapFragment.class).getView();
        ((ViewGroup) page.findViewById(R.id.mapView)).getChildAt(0).performClick();
        app.device.settle();
        assertEquals("呼和浩特市", ((TextView) page.findViewById(R.id.tv_location_name)).getText().toString());
        assertTrue(MatrixApp.texts(page.findViewById(R.id.recycler_list)).contains("城市日报"));
    }

    @Test
    public void aMarkerOfAnAreaWithoutAccountsLeavesNoEarlierAreasAccountsListed() throws Exception {
        MatrixApp app = new MatrixApp();
        // The sixth area is added before the tab launches, so the map builds its markers from the
        // longer list.
        app.store("areas").add(JsonParser.parseString("{\"name\":\"乌海市\",\"code\":\"150300\",\"latitude\":\"39.655\",\"longitude\":\"106.794\"}"));
        app.launchTab("com.ixnevex.matrixnum.ui.MatrixMainFragment");
        assertTrue(app.device.tap("怀柔地图"));
        View page = app.device.fragment(LocationMapFragment.class).getView();
        // Markers are tapped by name, numbered from 1 in area order. Marker1 fills the list first,
        // so the later check has earlier accounts that must be cleared.
        assertTrue(app.device.tap("Marker1"));
        assertTrue(MatrixApp.texts(page.findViewById(R.id.recycler_list)).contains("城市日报"));
        // the sixth area, 乌海市, has no account
        assertTrue(app.device.tap("Marker6"));
        assertEquals("乌海市", ((TextView) page.findViewById(R.id.tv_location_name)).getText().toString());
        // The list is hidden rather than left showing the first area's accounts.
        assertEquals(View.GONE, page.findViewById(R.id.recycler_list).getVisibility());
    }
}
