package com.ixnevex.tvlive2;

import android.view.View;

import com.ixnevex.tvlive2.ui.TvShowDetailsFragment;
import com.xw.dlnaplayer.manager.ClingManager;
import com.xw.dlnaplayer.ui.SearchDialogActivity;
import com.xw.tvlive2.R;

import org.fourthline.cling.model.meta.RemoteDevice;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Casting the TV stream to a screen over DLNA. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class CastTest {

    @Test
    public void castButtonSendsTheStreamToThePickedScreen() throws Exception {
        TvLiveApp app = new TvLiveApp().launch();
        View cast = app.fragment(TvShowDetailsFragment.class).getView().findViewById(R.id.image_dlna);
        assertEquals(View.VISIBLE, cast.getVisibility());
        cast.performClick();
        app.device.settle();
        assertTrue(app.device.top() instanceof SearchDialogActivity);
        RemoteDevice tv = new RemoteDevice("客厅电视");
        ClingManager.getInstance().searchDevices().addDevice(tv);
        app.device.settle();
        assertTrue(app.device.tap("客厅电视"));
        assertEquals("http://203.0.113.1/tvradio/live/tv1/sd.m3u8", tv.getAVTransportURI());
        assertEquals("PLAYING", tv.getTransportState());
        assertFalse(app.device.top() instanceof SearchDialogActivity);
    }

    @Test
    public void withNoScreenOnTheNetworkTheSearchSaysSo() throws Exception {
        TvLiveApp app = new TvLiveApp().launch();
        app.fragment(TvShowDetailsFragment.class).getView().findViewById(R.id.image_dlna).performClick();
        app.device.settle();
        app.device.waitFor(6000);
        assertTrue(app.device.texts().contains("未发现可投屏的设备"));
    }
}
