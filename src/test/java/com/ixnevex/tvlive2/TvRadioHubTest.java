/*
 * Starts the hub tab and checks that the texts of all four pages are on screen. Tapping the radio
 * label must then move the hub's ViewPager to page index 1.
 */
package com.ixnevex.tvlive2;

import androidx.viewpager.widget.ViewPager;

import com.ixnevex.tvlive2.ui.TVRadioMainFragment;
import com.xw.tvlive2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The TV/radio hub tab: TV, radio and the two album pages, each loaded from the server. */
@RunWith(RobolectricTestRunner.class)
public class TvRadioHubTest {

    @Test
    public void hubTabShowsItsFourPagesAndSwitchesToRadio() throws Exception {
        TvLiveApp app = new TvLiveApp().launch();
        assertTrue(app.device.texts().containsAll(Arrays.asList("看电视", "听广播", "湛江电视", "湛江广播", "新闻综合", "新闻广播")));
        app.device.tap("听广播");
        // The pager is read from the hub fragment's own view. Page index 1 is the radio page.
        ViewPager pager = app.device.fragment(TVRadioMainFragment.class).getView().findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
    }
}
