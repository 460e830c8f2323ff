/*
 * Covers live TV on the station page: switching stations, stream quality, replay from the
 * programme guide, guide paging, recording over the H5 bridge and EventBus registration. The page
 * is TvShowDetailsFragment, and its views are found by resource id. The stream in use is read from
 * the video player's private mUrl field, so it can be checked without playing. Server data is
 * altered through app.station or app.server.data, before launch or mid-test, to steer what the
 * page gets.
 */
package com.ixnevex.tvlive2;

import android.Manifest;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.tvlive2.ui.TvShowDetailsFragment;
import com.ixnevex.tvlive2.utils.RecordUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.xw.tvlive2.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import stubserver.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching TV live and replays with the programme guide. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class TvWatchTest {

    /**
     * Reads mUrl from GSYBaseVideoPlayer, the class that declares it, so any subclass instance
     * works. Field.get throws when player is not such a player.
     */
    static String playerUrl(View player) throws Exception {
        Field f = GSYBaseVideoPlayer.class.getDeclaredField("mUrl");
        f.setAccessible(true);
        return (String) f.get(player);
    }

    /**
     * Expects three stations. It takes the guide's fourth text as yesterday's day label, taps it,
     * then taps 回看. The guide must show 回看中, and the player must point at station 1's replay path.
     */
    @Test
    public void yesterdaysProgrammeReplaysAndCountsAView() throws Exception {
        TvLiveApp app = new TvLiveApp().launch();
        View page = app.device.fragment(TvShowDetailsFragment.class).getView();
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.recycler_station)).getAdapter().getItemCount());
        View guide = page.findViewById(R.id.frame_tv_show);
        String yesterday = TvLiveApp.texts(guide).get(3);
        app.tap(guide, yesterday);
        app.tap(guide, "回看");
        System.out.println("GUIDE " + TvLiveApp.texts(guide));
        System.out.println("URL " + playerUrl(page.findViewById(R.id.tvPlayer)));
        assertTrue(TvLiveApp.texts(guide).contains("回看中"));
        assertTrue(playerUrl(page.findViewById(R.id.tvPlayer)).startsWith("http://203.0.113.1/tvradio/replay/tv/1/"));
        // One replay must leave station 1's num at 1 in the server data.
        assertEquals(1, app.station("tv", 1).get("num").getAsInt());
    }

    /**
     * Clicks the holder at position 1, the second station. findViewHolderForAdapterPosition
     * returns null for a position that is not laid out, so this relies on the row being bound
     * after launch.
     */
    @Test
    public void anotherStationPlaysItsStreamWithTheAccessKeyAndItsChatPage() throws Exception {
        TvLiveApp app = new TvLiveApp().launch();
        View page = app.device.fragment(TvShowDetailsFragment.class).getView();
        RecyclerView stations = page.findViewById(R.id.recycler_station);
        stations.findViewHolderForAdapterPosition(1).itemView.performClick();
        app.device.settle();
        String url = playerUrl(page.findViewById(R.id.tvPlayer));
        // The stream is tv2's SD playlist with an Authorization query appended. The chat web area
        // must be visible and the station name must read 公共频道.
        assertTrue(url, url.startsWith("http://203.0.113.1/tvradio/live/tv2/sd.m3u8?Authorization="));
        assertEquals(View.VISIBLE, page.findViewById(R.id.linear_web).getVisibility());
        assertEquals("公共频道", ((android.widget.TextView) page.findViewById(R.id.tv_station_name)).getText().toString());
    }

    /**
     * The quality popup opens from the current label 标清, and choosing 高清 must switch the player to
     * tv1's HD playlist.
     */
    @Test
    public void aChannelSwitchesToItsHdStreamFromTheQualityPopup() throws Exception {
        TvLiveApp app = new TvLiveApp().launch();
        View page = app.device.fragment(TvShowDetailsFragment.class).getView();
        app.tap(page, "标清");
        app.device.tap("高清");
        assertTrue(playerUrl(page.findViewById(R.id.tvPlayer)).startsWith("http://203.0.113.1/tvradio/live/tv1/hd.m3u8"));
    }

    /**
     * The fourth day label loads a first page of 10 shows, and a pull-up adds 2 more, giving 12.
     * recentDays is then cut to 1 and the sixth label tapped, and that day must show the empty
     * view.
     */
    @Test
    public void guideLoadsTheNextPageOnPullUpAndSaysWhenADayHasNone() throws Exception {
        TvLiveApp app = new TvLiveApp().launch();
        View guide = app.device.fragment(TvShowDetailsFragment.class).getView().findViewById(R.id.frame_tv_show);
        app.tap(guide, TvLiveApp.texts(guide).get(3));
        RecyclerView shows = guide.findViewById(R.id.show_recycler);
        assertEquals(10, shows.getAdapter().getItemCount());
        TvLiveApp.pullUp(guide.findViewById(R.id.refreshLayout));
        app.device.settle();
        assertEquals(12, shows.getAdapter().getItemCount());
        // the server keeps one day of guides now
        app.server.data.object("tvlive/live_config").addProperty("recentDays", 1);
        app.tap(guide, TvLiveApp.texts(guide).get(5));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.linear_nothing).getVisibility());
    }

    /** The device's microphone stopped before it heard anything: its stop() fails, as MediaRecorder says it does. */
    @Implements(MediaRecorder.class)
    public static class EarlyStopRecorder extends Device.SilentRecorder {
        /**
         * Calls the parent's stop before throwing, so whatever Device.SilentRecorder does on stop
         * still runs, and the app then sees the exception.
         */
        @Override
        @Implementation
        protected void stop() {
            super.stop();
            throw new RuntimeException("stop failed.");
        }
    }

    /**
     * Even with a stop that throws, RecordUtils must clear its recordAsyk field after a start
     * followed at once by a stop.
     */
    @Test
    @Config(shadows = EarlyStopRecorder.class)
    public void aRecordingStoppedAtOnceEndsItsRecorder() throws Exception {
        TvLiveApp app = new TvLiveApp();
        shadowOf(app.device.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.launch();
        TvShowDetailsFragment tv = app.device.fragment(TvShowDetailsFragment.class);
        ((RecyclerView) tv.getView().findViewById(R.id.recycler_station)).findViewHolderForAdapterPosition(1).itemView.performClick();
        app.device.settle();
        // The chat page sits in a child fragment at frame_web, so its WebView is looked up there
        // rather than through the device.
        WebView web = AlbumPagesTest.webView(tv.getChildFragmentManager().findFragmentById(R.id.frame_web).getView());
        Object bridge = shadowOf(web).getJavascriptInterface("tmObj");
        // the page's record button, pressed and let go at once
        AlbumPagesTest.call(bridge, "fcJsStartRecord");
        // Runs the main-looper tasks posted by the start call before polling the recorder's
        // fields.
        shadowOf(Looper.getMainLooper()).idle();
        Field recorder = RecordUtils.class.getDeclaredField("mRecorder");
        recorder.setAccessible(true);
        Field file = RecordUtils.class.getDeclaredField("mFilePath");
        file.setAccessible(true);
        // let go once the recorder has started: its file is there
        for (int i = 0; i < 40 && (recorder.get(RecordUtils.getInstance()) == null
                || !new File((String) file.get(RecordUtils.getInstance())).exists()); i++) {
            Thread.sleep(50);
        }
        AlbumPagesTest.call(bridge, "fcJsStopRecord");
        Field thread = RecordUtils.class.getDeclaredField("recordAsyk");
        thread.setAccessible(true);
        // Polls up to 40 times at 50 ms, about 2 s in all. If recordAsyk is still set after that,
        // the assertNull below fails.
        for (int i = 0; i < 40 && thread.get(RecordUtils.getInstance()) != null; i++) {
            Thread.sleep(50);
        }
        assertNull(thread.get(RecordUtils.getInstance()));
    }

    /**
     * Station 3 is the third holder, position 2. With its url emptied, a click must show the toast
     * 播放地址错误 instead of playing.
     */
    @Test
    public void stationWithoutAStreamSaysSo() throws Exception {
        TvLiveApp app = new TvLiveApp();
        // Changed before launch, so the station list is built from the altered data.
        app.station("tv", 3).addProperty("url", "");
        app.launch();
        RecyclerView stations = app.device.fragment(TvShowDetailsFragment.class).getView().findViewById(R.id.recycler_station);
        stations.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("播放地址错误", ShadowToast.getTextOfLatestToast());
    }

    /**
     * commitNow runs the detach and attach synchronously, destroying and recreating the fragment's
     * view. The fragment must still be registered on the default EventBus afterwards.
     */
    @Test
    public void rebuiltPageStillHearsTheOtherPlayers() throws Exception {
        TvLiveApp app = new TvLiveApp().launch();
        TvShowDetailsFragment tv = app.device.fragment(TvShowDetailsFragment.class);
        tv.getParentFragmentManager().beginTransaction().detach(tv).commitNow();
        tv.getParentFragmentManager().beginTransaction().attach(tv).commitNow();
        assertTrue(EventBus.getDefault().isRegistered(tv));
    }
}
