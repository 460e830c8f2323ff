/*
 * Drives the app's video, short-video, audio, TV and search screens on a Robolectric device
 * against a stub server, then checks both what the screens show and what the server recorded.
 * setUp resets the server's data and stores the agreement, theme colours and a logged-in member
 * before anything is launched, so the app starts with them as prior state. Tests that need the
 * video page as a bottom tab go through launchWithTab, which edits the server's start config
 * before launching. count then reads back the lists the server keeps, to confirm that a tap
 * reached it.
 */
package com.pelbelio.news;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioFragment;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioPlayActivity;
import com.pelbelio.news.mobile.live_xm.chanel.ChanelManageActivity;
import com.pelbelio.news.mobile.live_xm.video.VideoDyItemActivity;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoSearchFragment;
import com.pelbelio.news.mobile.live_xm.video.ui.WaterFallFragment;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubserver.Device;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Videos: plates with inline players, short videos, audio, the TV pages, search and the module's start-up. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    /**
     * The stub server from reset; its data is both what the app is served and where the likes,
     * stars, follows, comments and counts it receives are read back.
     */
    private StubServer server;
    private Device device;

    @Before
    public void setUp() throws Exception {
        // Reset runs first because tests edit the server's data in place (navigation tabs, config
        // keys, video rows), and those edits must not reach the next test.
        server = StubServer.reset();
        device = new Device();
        // Written before any launch, so the app starts past its agreement, in these colours, with
        // member 1001, the member_id that the like and star checks count.
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
        TMSharedPUtil.saveTMThemeColor(device.app, "#D8322B");
        TMSharedPUtil.saveTMNightThemeColor(device.app, "#333333");
        TMSharedPUtil.saveTMUser(device.app, StubServer.GSON.fromJson("{\"member_id\":1001,\"member_nickname\":\"张三\",\"token\":\"t1001\"}", TMUser.class));
    }

    /**
     * Builds a native video tab for the given class and parameter and puts it ahead of the
     * configured tabs, then launches. A new array is built because adding to the existing one
     * would place the tab last.
     */
    private void launchWithTab(String src, String param) {
        JsonObject tab = new JsonObject();
        tab.addProperty("title", "视频");
        tab.addProperty("key", "video");
        tab.addProperty("native", true);
        tab.addProperty("androidSrc", src);
        tab.addProperty("androidParam", param);
        JsonArray tabs = new JsonArray();
        tabs.add(tab);
        // The configured tabs are appended after the new one, and the combined array replaces the
        // old navigation entry.
        tabs.addAll(server.data.object("start/config").getAsJsonArray("navigation"));
        server.data.object("start/config").add("navigation", tabs);
        device.launch();
    }

    /**
     * Counts the rows of a server list whose field, read as a string, equals value. For example,
     * with likes by members 1001, 1001 and 1002, count("live/video_likes", "member_id", "1001")
     * returns 2. A row without the field throws, because Gson's get returns null.
     */
    private int count(String list, String field, String value) {
        int n = 0;
        for (JsonElement e : server.data.array(list)) {
            // A numeric field still compares as text, since getAsString turns the number 1001 into
            // "1001".
            n += value.equals(e.getAsJsonObject().get(field).getAsString()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void videoPlatesShowCardsWhoseLikesFavouritesAndChannelsAreStored() {
        launchWithTab("com.pelbelio.news.mobile.live_xm.video.VideoFragment", "");
        assertTrue(device.texts().contains("热门视频"));
        assertTrue(device.texts().contains("地铁三号线开通首日"));
        // The card is opened through its date text, which leads to the player page checked next.
        device.tap("2024-05-05 10:00");
        assertTrue(device.top() instanceof VideoPlayActivity);
        assertTrue(device.texts().contains("地铁三号线开通首日"));
        device.tap("cb_praise");
        assertEquals(1, count("live/video_likes", "member_id", "1001"));
        assertEquals("15", ((android.widget.TextView) device.find("tv_praise_count")).getText().toString());
        device.tap("cb_star");
        assertEquals(1, count("live/video_stars", "member_id", "1001"));
        // The cast button opens the device search dialog; the first back closes it and the second
        // leaves the player, so iv_add on the plate page can be tapped.
        device.tap("image_dlna");
        assertTrue(device.top() instanceof com.xw.dlnaplayer.ui.SearchDialogActivity);
        device.back();
        device.back();
        device.tap("iv_add");
        assertTrue(device.top() instanceof ChanelManageActivity);
        // Tapping a channel in the manager and then tv_done is expected to drop it, so its name no
        // longer shows on the plates.
        device.tap("纪录片");
        device.tap("tv_done");
        assertFalse(device.texts().contains("纪录片"));
    }

    @Test
    public void aConfigWithoutALiveVersionStillChecksTheLivePermission() throws Exception {
        // The app config is cached in a static field; clearing it makes the launch re-read
        // web/app_config, from which live_version has been removed.
        Field cached = com.pelnelix.ventures.devkit.ServerConfig.class.getDeclaredField("sAppConfig");
        cached.setAccessible(true);
        cached.set(null, null);
        server.data.object("web/app_config").getAsJsonObject("config_json").remove("live_version");
        try {
            launchWithTab("com.pelbelio.news.mobile.live_xm.video.VideoFragment", "");
            // Finding create_btn is taken as the sign that the live permission was still checked.
            assertNotNull(device.find("create_btn"));
        } finally {
            // Cleared again so later tests read the unedited config, not the one without
            // live_version.
            cached.set(null, null);
        }
    }

    @Test
    public void anAdRowWithoutAdsIsTappedWithoutACrash() {
        // Row 8 of the video list is marked as an ad although it has no ad content; the taps below
        // reach that row and must not crash.
        server.data.array("live/videos").get(8).getAsJsonObject().addProperty("is_adv", 1);
        launchWithTab("com.pelbelio.news.mobile.live_xm.video.VideoFragment", "");
        device.tap("纪录片");
        device.tap("tv_small");
        assertNotNull(device.find("黄河几字湾"));
    }

    @Test
    public void aShortVideoIsFollowedAndCommented() {
        launchWithTab("com.pelbelio.news.mobile.live_xm.video.VideoFragment", "");
        device.tap("小视频");
        device.tap("街头美食一分钟");
        assertTrue(device.top() instanceof VideoDyItemActivity);
        assertNotNull(device.find("街头美食一分钟"));
        device.tap("image_attent");
        // Following the short video's author stores one follow whose matrix_id is 7.
        assertEquals(1, count("news/follows", "matrix_id", "7"));
        device.tap("tv_comment");
        device.type("et_input", "馋了");
        device.tap("send_comment_dy");
        assertEquals(1, count("live/video_comments", "comment_content", "馋了"));
        device.tap("checkbox");
        assertEquals(1, count("live/video_likes", "member_id", "1001"));
        device.tap("text_comment");
        assertTrue(device.texts().contains("馋了"));
    }

    @Test
    public void aWaterfallRefreshAnsweredWithoutAPageEndsAndCanBePulledAgain() {
        // the server keeps its routes between tests: this answer holds only while the test runs
        boolean[] noPage = {true};
        // While noPage is true this route answers 500, so the first load on launch fails;
        // afterwards it forwards to the normal video list handler.
        server.on("203.0.113.1/fcvideo/Video/videoList", req -> noPage[0]
                ? StubServer.error(500, "busy") : server.forward("/fcvideo/Video/videoList", req));
        try {
            launchWithTab("com.pelbelio.news.mobile.live_xm.video.VideoFragment", "");
            device.tap("小视频");
            SmartRefreshLayout refresh = device.fragment(WaterFallFragment.class).getView().findViewById(R.id.refreshLayout);
            // The failed load must have ended the refresh, leaving the state at None; autoRefresh
            // only starts from None, so the next assertion depends on this.
            assertEquals(RefreshState.None, refresh.getState());
            noPage[0] = false;
            assertTrue(refresh.autoRefresh());
            // settle lets the forwarded answer arrive and be drawn before the title is looked for.
            device.settle();
            assertTrue(device.texts().contains("街头美食一分钟"));
        } finally {
            // Reset in finally, so the route, which outlives this test, forwards for every later
            // test.
            noPage[0] = false;
        }
    }

    @Test
    public void anAudioAlbumPlaysFromTheTappedEpisode() {
        // the device plays any source as ten minutes of sound (an unknown one fails, and the player moves on)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        device.launch();
        device.tap("音频");
        device.tap("历史故事专辑");
        assertTrue(device.top() instanceof AudioPlayActivity);
        assertTrue(device.texts().contains("讲述本地历史上的人和事。"));
        device.tap("历史故事 第二集");
        assertTrue(device.top() instanceof AudioDetailsActivity);
        assertTrue(device.texts().contains("历史故事 第二集"));
        // leaving it: its floating player shows over the album page, and another episode plays
        device.back();
        // Found only while the floating player control is attached to the album page.
        assertNotNull(device.find("iv_show_control_view"));
        device.tap("历史故事 第一集");
        assertTrue(device.texts().contains("历史故事 第一集"));
    }

    @Test
    public void aTrackOfTheAudioTabPlaysItself() {
        device.launch();
        device.tap("音频");
        // the first track of 精选音频, below the album plate's title and albums and its own title
        RecyclerView list = device.fragment(AudioFragment.class).getView().findViewById(R.id.recycle_view);
        list.scrollToPosition(4);
        // settle lets the list lay out, so the row scrolled to is attached and its start button
        // can be tapped.
        device.settle();
        device.tap("start");
        MusicPlayer player = MusicPlayer.getInstance();
        // Reads the title of the track at the player's current index, so the check covers what
        // actually started playing.
        assertEquals("早间新闻播报", player.getMusic(player.getPlayingIndex()).getTitle());
    }

    @Test
    public void theTvTabLoadsItsPagesWhoseBridgePlaysAVideo() throws Exception {
        device.launch();
        device.tap("广电");
        ((ViewPager) device.find("news_view_pager")).setCurrentItem(1);
        device.settle();
        WebView web = null;
        // Keeps the last WebView whose loaded address ends with the TV list page; if none matches,
        // web stays null and the walk below throws.
        for (WebView w : webViews(device.top().getWindow().getDecorView(), new ArrayList<>())) {
            if (shadowOf(w).getLastLoadedUrl() != null && shadowOf(w).getLastLoadedUrl().endsWith("/application/tvradio/h5/tvList.html")) {
                web = w;
            }
        }
        // The text is tapped inside the web page, and its bridge is expected to start the video.
        device.tap("收看新闻综合");
        View page = web;
        // Climbs from the WebView through its parents until one of them contains video_fl, since
        // findViewById searches a view and its descendants.
        while (page.findViewById(R.id.video_fl) == null) {
            page = (View) page.getParent();
        }
        assertEquals(View.VISIBLE, page.findViewById(R.id.video_fl).getVisibility());
    }

    /**
     * Collects WebViews depth-first into out and returns that same list, so a caller can pass an
     * empty list and iterate the result.
     */
    private static List<WebView> webViews(View v, List<WebView> out) {
        if (v instanceof WebView) {
            out.add((WebView) v);
        }
        // The instanceof test in the loop condition makes leaf views end the recursion without a
        // cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            webViews(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void searchFindsVideosAlbumsAndLives() {
        device.launch();
        device.tap("search");
        device.type("search_et", "城市");
        device.key(KeyEvent.KEYCODE_ENTER);
        device.tap("视频");
        assertTrue(device.texts().contains("城市夜景延时摄影"));
        device.tap("直播");
        assertTrue(device.texts().contains("城市马拉松赛事直播"));
        // The second search reuses the same field and Enter key, then switches to the 专辑 results
        // tab.
        device.type("search_et", "历史");
        device.key(KeyEvent.KEYCODE_ENTER);
        device.tap("专辑");
        assertTrue(device.texts().contains("讲述本地历史上的人和事。"));
    }

    @Test
    public void aSearchLeftWhileItsAudioPlaysIsNoLongerRedrawnByThePlayer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        device.launch();
        device.tap("search");
        device.type("search_et", "城市");
        device.key(KeyEvent.KEYCODE_ENTER);
        device.tap("视频");
        // The list is taken from the search fragment so that its adapter can be observed after the
        // page is left.
        RecyclerView list = device.fragment(VideoSearchFragment.class).getView().findViewById(R.id.recycle_view);
        // the third result, 城市故事：老街, is an audio card: its play button plays the search's tracks
        list.scrollToPosition(2);
        device.settle();
        list.findViewById(R.id.audioview).findViewById(R.id.start).performClick();
        device.settle();
        // settle after the click lets the player prepare, so isPlaying reflects the started track.
        assertTrue(MusicPlayer.getInstance().isPlaying());
        device.back();
        int[] redrawn = {0};
        // The observer is registered after back, so only changes made after leaving the search are
        // counted.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redrawn[0]++;
            }
        });
        // Pausing produces a player state change; a count still at 0 shows the left page's adapter
        // was not notified.
        MusicPlayer.getInstance().pause();
        device.settle();
        assertEquals(0, redrawn[0]);
    }

    @Test
    public void theModuleStartsOnceAndReportsTheAppEncrypted() throws Exception {
        // sIsInit is static and may already be true from an earlier test; setting it to false
        // makes the first call below run.
        Field init = VideoUtils.class.getDeclaredField("sIsInit");
        init.setAccessible(true);
        init.set(null, false);
        VideoUtils.initModule(device.app);
        // The second call must do nothing, so exactly one count row reaches the server after
        // settle.
        VideoUtils.initModule(device.app);
        device.settle();
        assertEquals(1, server.data.array("live/counts").size());
        String hex = server.data.array("live/counts").get(0).getAsJsonObject().get("b").getAsString();
        // Turns the hex string into bytes, two characters per byte, so "1f41" becomes the bytes 31
        // and 65.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // Decrypts with AES in ECB mode with PKCS5 padding and the fixed key; the plain text must
        // be the package name.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes("UTF-8"), "AES"));
        assertEquals(device.app.getPackageName(), new String(cipher.doFinal(bytes), "UTF-8"));
    }
}
