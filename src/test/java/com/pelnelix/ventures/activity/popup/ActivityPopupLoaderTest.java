package com.pelnelix.ventures.activity.popup;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A campaign popup limited to N shows appears N times, and again after the server changes it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPopupLoaderTest {

    private static String list(long updateTime) {
        return "{\"code\":200,\"data\":{\"list\":[{\"id\":5,\"position\":1,\"status\":1,\"show_type\":2,\"show_number\":1,"
                + "\"end_time\":" + (System.currentTimeMillis() / 1000 + 3600) + ",\"update_time\":" + updateTime + ",\"image_url\":\"\"}]}}";
    }

    private static int shown(AppCompatActivity activity) {
        ActivityPopupLoader.getInstance().show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        int count = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ActivityPopupFragment) {
                ((ActivityPopupFragment) f).dismissAllowingStateLoss();
                count++;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return count;
    }

    @Test
    public void limitedPopupShowsOnceUntilItIsEdited() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        ActivityPopupLoader.getInstance().savePopupList(activity, list(100));
        assertEquals(1, shown(activity));
        assertEquals(0, shown(activity));
        ActivityPopupLoader.getInstance().savePopupList(activity, list(200));
        assertEquals(1, shown(activity));
    }
}
