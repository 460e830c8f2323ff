/*
 * Drives a Banner with time advanced by hand on the main looper, counting each auto-play tick
 * through an OnPageChangeListener.
 */
package com.bravanex.android.banner;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A cyclic banner plays on by itself and reports real item positions, wrapping after the last. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerTest {

    @Test
    public void autoPlayCyclesThroughTheItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Banner banner = new Banner(activity);
        banner.setCyclicEnable(true);
        banner.setAutoInterval(1000);
        // The scroll duration factor is 0, so the scroll does not run over into the next 1000 ms
        // tick.
        banner.setScrollDurationFactor(0);
        Adapter<String> adapter = new Adapter<String>() {
            @Override
            public View getItemView(ViewGroup parent, String item, int position) {
                TextView view = new TextView(parent.getContext());
                view.setText(item);
                return view;
            }
        };
        banner.setAdapter(adapter);
        final List<Integer> selected = new ArrayList<>();
        banner.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        activity.setContentView(banner);
        // The data arrives only after the banner is in the activity, and notifyDataSetChanged
        // makes the banner pick it up.
        adapter.setData(Arrays.asList("A", "B", "C"));
        adapter.notifyDataSetChanged();
        banner.autoPay();
        // Drops the selections reported while the banner was set up and started, so only the timed
        // ticks are counted.
        selected.clear();

        for (int i = 0; i < 4; i++) {
            // Each step advances the clock by exactly one interval, so each step should select one
            // page.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
        // With items A, B and C the ticks go to B, C, back to A, then B: positions are real item
        // positions, and the step after the last item wraps to 0.
        assertEquals(Arrays.asList(1, 2, 0, 1), selected);
    }
}
