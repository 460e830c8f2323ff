package com.ixnevex.tvlive2;

import android.view.View;

import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.fc.musicplayer.bean.Music;
import com.ixnevex.tvlive2.ui.RadioDetailsNewFragment;
import com.xw.tvlive2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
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
        page.findViewById(R.id.image_play_radio).performClick();
        app.device.settle();
        Music playing = MusicPlayer.getInstance().getMusic(MusicPlayer.getInstance().getPlayingIndex());
        assertEquals("radio_1", playing.getMusicId());
        assertEquals("http://203.0.113.1/tvradio/live/fm1/index.m3u8", playing.getUrl());
        assertTrue(MusicPlayer.getInstance().isPlaying());
        assertEquals(1, app.station("radio", 1).get("num").getAsInt());
    }
}
