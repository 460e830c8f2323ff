package com.pelnelix.ventures.tm_weather;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonParser;
import com.pelnelix.ventures.tm_discover.ui.CommonActivity;
import com.pelnelix.ventures.tm_weather.view.TMWeatherFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.Device;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weather page: nothing until a city is known, then now, the next hours and the next days. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    @Test
    public void aPickedCityShowsItsWeather() throws Exception {
        StubServer.reset();
        Device device = new Device();
        // what the app does at a start after the agreement
        AMapLocationClient.updatePrivacyAgree(device.app, true);
        AMapLocationClient.updatePrivacyShow(device.app, true, true);
        device.open(new Intent(device.app, CommonActivity.class).putExtra("android_src", TMWeatherFragment.class.getName()));
        assertFalse(device.texts().contains("北京"));

        device.tap("切换城市");
        View beijing = device.find("北京");
        ListView cities = (ListView) beijing.getParent();
        cities.performItemClick(beijing, cities.getPositionForView(beijing), 0);
        device.settle();
        assertTrue(device.texts().containsAll(Arrays.asList("北京", "15°", "晴", "优", "西北风  3级", "30%", "09:00", "今天", "10/24°C")));
    }

    /** Opens the weather page on a device whose fix is in Shanghai. */
    private static Device openInShanghai() throws Exception {
        StubServer.reset().data.object("web/places").add("device", JsonParser.parseString("{\"lat\":31.23,\"lng\":121.47}"));
        Device device = new Device();
        AMapLocationClient.updatePrivacyAgree(device.app, true);
        AMapLocationClient.updatePrivacyShow(device.app, true, true);
        // the user allowed the location before (the page asks for it and the storage at once)
        shadowOf(device.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        device.open(new Intent(device.app, CommonActivity.class).putExtra("android_src", TMWeatherFragment.class.getName()));
        return device;
    }

    @Test
    public void theLocatedCitysWeatherShows() throws Exception {
        Device device = openInShanghai();
        assertTrue(device.texts().containsAll(Arrays.asList("上海", "19°", "阴")));
    }

    @Test
    public void leavingThePageStopsItsLocating() throws Exception {
        Device device = openInShanghai();
        assertTrue(device.texts().contains("上海"));
        TMWeatherFragment page = device.fragment(TMWeatherFragment.class);
        device.back();
        // the user has left the page and travels to Beijing
        Location beijing = new Location(LocationManager.GPS_PROVIDER);
        beijing.setLatitude(39.9288);
        beijing.setLongitude(116.4163);
        shadowOf((LocationManager) device.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(beijing);
        device.waitFor(6000);
        assertEquals("上海市", page.CurrentCity);
    }
}
