/*
 * Plays the TV stream, opens the DLNA search dialog from the player's cast button and taps the
 * screen the search lists. The test then checks the device the cling manager holds: the stream URL
 * it was sent, its PLAYING state, the success toast, and that the dialog closed.
 */
package com.ixnevex.tvlive2;

import com.xw.dlnaplayer.manager.ClingManager;
import com.xw.dlnaplayer.ui.SearchDialogActivity;

import org.fourthline.cling.model.meta.RemoteDevice;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Casting the TV stream to a screen over DLNA. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class CastTest {

    @Test
    public void castButtonSendsThePlayingStreamToTheScreenTheSearchFinds() throws Exception {
        TvLiveApp app = new TvLiveApp().launch();
        assertTrue(app.device.tap("start"));
        assertTrue(app.device.tap("继续播放"));
        assertTrue(app.device.tap("image_dlna"));
        assertTrue(app.device.top() instanceof SearchDialogActivity);
        assertTrue(app.device.tap("客厅电视 (stand-in)"));
        // The search has found one renderer, so the first DMR device is the one tapped.
        RemoteDevice tv = ClingManager.getInstance().getDmrDevices().iterator().next();
        assertEquals("http://203.0.113.1/tvradio/live/tv1/sd.m3u8", tv.getAVTransportURI());
        assertEquals("PLAYING", tv.getTransportState());
        assertEquals("投屏成功", ShadowToast.getTextOfLatestToast());
        // On success the search dialog closes instead of staying on top.
        assertFalse(app.device.top() instanceof SearchDialogActivity);
    }
}
