/*
 * Tests the campaign popup loader in two ways. The first launches the whole app against the stub
 * server and taps the served popup. The second saves a popup list straight into the loader and
 * counts the popup fragments each show call adds. shown dismisses every popup fragment it counts,
 * so each call measures only new shows. The saved list and its show history carry over between
 * calls in one test, so the order of saves and shows matters.
 */
package com.pelnelix.ventures.activity.popup;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonParser;
import com.pelnelix.ventures.activity.popup.ui.ActivityPopupWebActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Device;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A campaign popup limited to N shows appears N times, and again after the server changes it; a tap opens its page. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPopupLoaderTest {

    /**
     * Builds a one-popup reply for id 5 with show_number 1 and an end time one hour ahead in
     * seconds (currentTimeMillis / 1000 + 3600). Only update_time varies between calls, so the
     * same popup can be presented as edited.
     */
    private static String list(long updateTime) {
        return "{\"code\":200,\"data\":{\"list\":[{\"id\":5,\"position\":1,\"status\":1,\"show_type\":2,\"show_number\":1,"
                + "\"end_time\":" + (System.currentTimeMillis() / 1000 + 3600) + ",\"update_time\":" + updateTime + ",\"image_url\":\"\"}]}}";
    }

    private static int shown(AppCompatActivity activity) {
        ActivityPopupLoader.getInstance().show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        int count = 0;
        // Counts and dismisses the popup fragments. Without the dismissal, a popup left open would
        // be counted again by the next call.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ActivityPopupFragment) {
                ((ActivityPopupFragment) f).dismissAllowingStateLoss();
                count++;
            }
        }
        // A second idle lets the dismissals finish before the count is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return count;
    }

    @Test
    public void theHomeShowsTheServedPopupWhoseTapOpensItsWebPage() throws Exception {
        StubServer server = StubServer.reset();
        // Adds a popup to the stub's "discover/popups" data, with the title and target page that
        // the tap is expected to open.
        server.data.array("discover/popups").add(JsonParser.parseString("{\"id\":6,\"position\":1,\"status\":1,\"show_type\":3,\"type\":3,"
                + "\"title\":\"公积金新政\",\"target\":\"http://203.0.113.1/discover/h5/fund.html\","
                + "\"end_time\":" + (System.currentTimeMillis() / 1000 + 3600) + ",\"image_url\":\"\"}"));
        Device device = new Device();
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
        device.launch();
        device.tap("ivTmActivityPopup");
        assertTrue(device.top() instanceof ActivityPopupWebActivity);
        assertTrue(device.texts().contains("公积金新政"));
    }

    @Test
    public void limitedPopupShowsOnceUntilItIsEdited() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        ActivityPopupLoader.getInstance().savePopupList(activity, list(100));
        // The first show uses the single allowed show, so the next call shows nothing. Saving the
        // same id with update_time 200 instead of 100 makes it show once more.
        assertEquals(1, shown(activity));
        assertEquals(0, shown(activity));
        ActivityPopupLoader.getInstance().savePopupList(activity, list(200));
        assertEquals(1, shown(activity));
    }
}
