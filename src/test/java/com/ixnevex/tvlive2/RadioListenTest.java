/*
 * Each test starts the TV/radio hub tab and switches to the radio page. One plays the station live
 * through the shared MusicPlayer and checks the server's play count. The other opens a show from
 * the station's album list, then returns to find the floating player control.
 */
package com.ixnevex.tvlive2;

import android.view.View;

import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.fc.musicplayer.bean.Music;
import com.ixnevex.tvlive2.ui.RadioDetailsNewFragment;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity;
import com.xw.tvlive2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Listening to a radio station live or a replay. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class RadioListenTest {

    @Test
    public void playPlaysTheStationLiveAndCountsIt() throws Exception {
        TvLiveApp app = new TvLiveApp().launch();
        app.device.tap("听广播");
        View page = app.device.fragment(RadioDetailsNewFragment.class).getView();
        // The button is clicked straight from the radio fragment's own view, so only that page is
        // searched.
        page.findViewById(R.id.image_play_radio).performClick();
        app.device.settle();
        Music playing = MusicPlayer.getInstance().getMusic(MusicPlayer.getInstance().getPlayingIndex());
        assertEquals("radio_1", playing.getMusicId());
        assertEquals("http://203.0.113.1/tvradio/live/fm1/index.m3u8", playing.getUrl());
        assertTrue(MusicPlayer.getInstance().isPlaying());
        // The stub data is reset for each test, so one play leaves the station's num at 1.
        assertEquals(1, app.station("radio", 1).get("num").getAsInt());
    }

    @Test
    public void aShowOfTheStationsAlbumPlaysAndTheStationPageGetsTheFloatingPlayer() throws Exception {
        TvLiveApp app = new TvLiveApp().launch();
        app.device.tap("听广播");
        // Searching from the radio fragment's root keeps the tap away from any other view showing
        // the same text.
        app.tap(app.device.fragment(RadioDetailsNewFragment.class).getView(), "专题");
        app.device.tap("新闻纵横精选 第2期");
        assertTrue(app.device.top() instanceof AudioDetailsActivity);
        // Two backs leave the audio detail screen and come back to the station page, where the
        // floating control must now exist.
        app.device.back();
        app.device.back();
        assertNotNull(app.device.find("iv_show_control_view"));
    }
}
