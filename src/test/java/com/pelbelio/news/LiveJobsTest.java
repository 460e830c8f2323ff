/*
 * Tests the live features against a StubServer reset before each test. Each test also gets a fresh
 * Device whose preferences hold the accepted agreement, the theme colours and member 1002 as the
 * signed-in user. Most tests reach a live list in one of two ways: launchWithTab prepends a native
 * tab to the navigation in start/config, and openTab clicks an existing bottom tab by its title.
 * They then tap through screens by id or text. Results are checked in server.data arrays (counted
 * with count), in screen texts and in shadow WebView state. A few tests open live or ad pages
 * without their extras and expect those pages to finish at once.
 */
package com.pelbelio.news;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelbelio.news.mobile.live_xm.CreateLiveActivity;
import com.pelbelio.news.mobile.live_xm.CropActivity;
import com.pelbelio.news.mobile.live_xm.LiveGraphicActivity;
import com.pelbelio.news.mobile.live_xm.LiveH5Activity;
import com.pelbelio.news.mobile.live_xm.LiveHistoryListActivity;
import com.pelbelio.news.mobile.live_xm.SWCameraStreamingActivity;
import com.pelbelio.news.mobile.live_xm.VideoNewPlayActivity;
import com.pelbelio.news.mobile.live_xm.lbs.MapAddressActivity;
import com.pelbelio.news.mobile.live_xm.new_live.ui.Live2ListFragment;
import com.pelbelio.news.mobile.live_xm.view.ExternalH5Activity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.Device;
import stubserver.LiveRoutes;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lives: lists by plate with reservations, the native and the H5 live pages, reporters' lives and image-text posts. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {
    private StubServer server;
    private Device device;

    @Before
    public void setUp() throws Exception {
        // Tests and helpers read server.data through this field, so they all see the instance
        // returned here for the current test.
        server = StubServer.reset();
        device = new Device();
        // Saved before any launch, so the app starts with the agreement accepted, the theme
        // colours set and member 1002 signed in.
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
        TMSharedPUtil.saveTMThemeColor(device.app, "#D8322B");
        TMSharedPUtil.saveTMNightThemeColor(device.app, "#333333");
        TMSharedPUtil.saveTMUser(device.app, StubServer.GSON.fromJson("{\"member_id\":1002,\"member_nickname\":\"李四\",\"token\":\"t1002\"}", TMUser.class));
    }

    /** Launches the app with one more bottom tab, first. */
    private void launchWithTab(String src, String param) {
        // The tab is native and names a fragment class and its JSON argument. A new array is built
        // so this tab comes before the copied entries. The existing config must already hold a
        // navigation array, and it is replaced before launch so the app reads it at start.
        JsonObject tab = new JsonObject();
        tab.addProperty("title", "直播");
        tab.addProperty("key", "live");
        tab.addProperty("native", true);
        tab.addProperty("androidSrc", src);
        tab.addProperty("androidParam", param);
        JsonArray nav = server.data.object("start/config").getAsJsonArray("navigation");
        JsonArray tabs = new JsonArray();
        tabs.add(tab);
        tabs.addAll(nav);
        server.data.object("start/config").add("navigation", tabs);
        device.launch();
    }

    /** Launches the app as configured and opens the bottom tab of that title. */
    private void openTab(String title) {
        // Clicks every child of the bottom bar whose subtree has a TextView with exactly this
        // title. If none matches, nothing is clicked and the test goes on from the default tab.
        device.launch();
        ViewGroup bar = (ViewGroup) device.find("bottom_tab_bar");
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (has(bar.getChildAt(i), title)) {
                bar.getChildAt(i).performClick();
            }
        }
        device.settle();
    }

    /**
     * Returns true when v or any descendant is a TextView whose text equals text exactly; the
     * search stops at the first match.
     */
    private static boolean has(View v, String text) {
        boolean found = v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText());
        for (int i = 0; !found && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = has(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    /**
     * Counts entries of a server array whose field, read as a string, equals value. A numeric
     * member_id of 1002 reads as "1002". An entry lacking the field makes get return null, and
     * getAsString then throws.
     */
    private int count(String list, String field, String value) {
        int n = 0;
        for (JsonElement e : server.data.array(list)) {
            n += value.equals(e.getAsJsonObject().get(field).getAsString()) ? 1 : 0;
        }
        return n;
    }

    /**
     * The same depth-first WebView search as AlbumPagesTest.webView, private to this class.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    /**
     * A wrong code, 000000, must store no subscription. The second try reads the code the stub
     * keeps under this phone's key and must store exactly one subscription for the number.
     */
    @Test
    public void livesOfThePlateCountDownAndAreReservedWithTheSmsCode() {
        launchWithTab("com.pelbelio.news.mobile.live_xm.LiveListFragment", "{\"plate_id\":1}");
        assertTrue(device.texts().contains("人大会议新闻发布会"));
        assertTrue(device.texts().contains("距开始"));
        device.tap("预约");
        device.type("edit_phone", "13800000001");
        device.tap("text_getCode");
        device.type("edit_code", "000000");
        device.tap("text_sure");
        assertEquals(0, server.data.array("live/subscriptions").size());
        device.tap("预约");
        device.type("edit_phone", "13800000001");
        device.type("edit_code", LiveRoutes.SMS_CODES.get("13800000001/2"));
        device.tap("text_sure");
        assertEquals(1, count("live/subscriptions", "phone", "13800000001"));
    }

    /**
     * Starts a plate page whose countdown begins before the app config arrives, leaves it with
     * back, then counts change notifications on its adapter for 3 s. Any notification at all means
     * the countdown still runs.
     */
    @Test
    public void aLivePlateLeftStopsCountingDown() throws Exception {
        // the app's config, not kept yet, comes after the plate's first refresh has started the countdown
        Field cached = com.pelnelix.ventures.devkit.ServerConfig.class.getDeclaredField("sAppConfig");
        cached.setAccessible(true);
        cached.set(null, null);
        boolean[] slow = {true};
        server.on("203.0.113.1/fcinformation/AppConfig/getConfFront", req -> {
            // slow is an array so the finally block can turn the 1 s delay off, because routes
            // outlive this test.
            Thread.sleep(slow[0] ? 1000 : 0);
            return server.forward("/fcinformation/AppConfig/getConfFront", req);
        });
        try {
            launchWithTab("com.pelbelio.news.mobile.live_xm.new_live.ui.Live2NoLazyFragment", "{\"plate_id\":1}");
            // The adapter is kept before back so it can still be observed once the page is gone.
            RecyclerView.Adapter<?> lives = ((RecyclerView) device.fragment(Live2ListFragment.class).getView()
                    .findViewById(com.pelbelio.news.mobile.live_xm.R.id.recycle_view)).getAdapter();
            device.back();
            // the plate's coming live (人大会议新闻发布会) no longer counts down once the page is gone
            int[] ticks = {0};
            // The three-argument overload receives every range-change notification, with a null
            // payload when none was given. Inserts, removals and full data-set changes are not
            // counted.
            lives.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    ticks[0]++;
                }
            });
            device.waitFor(3000);
            assertEquals(0, ticks[0]);
        } finally {
            slow[0] = false;
        }
    }

    /**
     * Opens the marathon live and checks its comment tab. A first like stores a row and shows 89;
     * a second removes it and shows 88. Starring and commenting each store one row.
     */
    @Test
    public void aNativeLiveShowsItsTabsAndStoresLikeFavouriteAndComment() {
        launchWithTab("com.pelbelio.news.mobile.live_xm.LiveListFragment", "{\"plate_id\":1}");
        device.tap("城市马拉松赛事直播");
        assertTrue(device.top() instanceof VideoNewPlayActivity);
        device.tap("评论");
        assertTrue(device.texts().contains("加油！"));
        device.tap("praise_count_ib");
        assertEquals(1, count("live/live_likes", "member_id", "1002"));
        assertTrue(device.texts().contains("89"));
        // a second like takes the first back
        device.tap("praise_count_ib");
        assertEquals(0, count("live/live_likes", "member_id", "1002"));
        assertTrue(device.texts().contains("88"));
        device.tap("collect_ib");
        assertEquals(1, count("live/live_stars", "member_id", "1002"));
        device.type("et_send", "跑得真快");
        device.tap("send_comment_ib");
        assertEquals(1, count("live/live_comments", "content", "跑得真快"));
    }

    /**
     * The H5 live's address must carry the token t1002. The page's own 我的身份 button goes through
     * the bridge and must receive the member 1002 JSON. The share button must then open the share
     * sheet.
     */
    @Test
    public void anH5LiveOpensItsPageWithTheUsersTokenAndBridge() throws Exception {
        launchWithTab("com.pelbelio.news.mobile.live_xm.new_live.ui.Live2SingleFragment", "{\"plate_id\":2}");
        device.tap("美食节开幕式");
        assertTrue(device.top() instanceof LiveH5Activity);
        WebView web = webView(device.top().findViewById(com.pelbelio.news.mobile.live_xm.R.id.webview));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://203.0.113.1/live/h5/5.html") && url.contains("t1002"));
        // the page's button asks the bridge for the user; its load handed the app what to share
        device.tap("我的身份");
        String page = device.texts().toString();
        assertTrue(page, page.contains("page <- {\"member_id\":1002"));
        device.tap("share");
        assertTrue(device.texts().contains("微信好友"));
    }

    /**
     * The same bridge must hand out member 1002 on the live page, but return an empty string once
     * the view has navigated to another site.
     */
    @Test
    public void anOutsidePageFollowedInTheH5LiveGetsNoUser() throws Exception {
        launchWithTab("com.pelbelio.news.mobile.live_xm.new_live.ui.Live2SingleFragment", "{\"plate_id\":2}");
        device.tap("美食节开幕式");
        WebView web = webView(device.top().findViewById(com.pelbelio.news.mobile.live_xm.R.id.webview));
        Object bridge = shadowOf(web).getJavascriptInterface("tmObj");
        // getTMUser is looked up once and invoked before and after the navigation, so both calls
        // hit the same bridge object.
        java.lang.reflect.Method user = bridge.getClass().getMethod("getTMUser");
        user.setAccessible(true);
        assertTrue(String.valueOf(user.invoke(bridge)).contains("\"member_id\":1002"));
        // a link of the live page to another site, followed in the same view
        web.loadUrl("http://outside.example/news.html");
        // The result is discarded; only the call's effect on the device before the second
        // invocation matters.
        device.texts();
        assertEquals("", user.invoke(bridge));
    }

    /**
     * Signs in as member 1001 instead, opens the live tab and creates a live of type 体育 that
     * starts now and ends later. It then checks the stored cover, pushes the live and ends it.
     */
    @Test
    public void aReporterCreatesALiveWithACameraCoverAndPushesIt() throws Exception {
        TMSharedPUtil.saveTMUser(device.app, StubServer.GSON.fromJson("{\"member_id\":1001,\"member_nickname\":\"张三\",\"token\":\"t1001\"}", TMUser.class));
        openTab("直播");
        device.tap("live_btn");
        device.tap("视频直播");
        assertTrue(device.top() instanceof LiveHistoryListActivity);
        device.tap("create_img");
        CreateLiveActivity create = (CreateLiveActivity) device.top();
        device.type("title_et", "社区运动会");
        device.type("desc_et", "社区运动会全程直播");
        device.tap("type_layout");
        device.tap("体育");
        device.tap("start_time_layout");
        device.tap("确认");
        device.tap("end_time_layout");
        // The end time is set by calling onDateSet directly with now plus 7,200,000 ms, which is
        // two hours.
        create.onDateSet(null, System.currentTimeMillis() + 7200_000);
        device.back();
        // the picker's camera takes the cover, which is cropped to 16:9 before upload
        device.tap("get_cover_layout");
        device.tap("拍照");
        assertTrue(device.top() instanceof CropActivity);
        device.tap("ensure");
        device.tap("create_btn");
        assertTrue(device.top() instanceof LiveHistoryListActivity);
        assertEquals(1, count("live/lives", "title", "社区运动会"));
        // the cover sent is the cropped one
        JsonArray lives = server.data.array("live/lives");
        String url = lives.get(lives.size() - 1).getAsJsonObject().get("cover").getAsString();
        // The file name is the part of the cover address after its last slash, looked up in
        // server.data.uploads.
        BufferedImage cover = ImageIO.read(new File(server.data.uploads, url.substring(url.lastIndexOf('/') + 1)));
        // Width over height must lie within 0.02 of 16/9, about 1.778. A 1280x720 image gives
        // 1.7778 and passes; 1280x960 gives 1.333 and fails.
        assertEquals(16 / 9f, cover.getWidth() / (float) cover.getHeight(), 0.02f);
        // it starts now, so it is pushed at once, then ended
        device.tap("待直播");
        assertTrue(device.top() instanceof SWCameraStreamingActivity);
        device.tap("close_this");
        device.tap("确定");
        assertTrue(device.texts().contains("已完成"));
    }

    /**
     * Adds one image-text entry, stored under the signed-in user's nickname, then edits the first
     * stored entry. Its JSON must contain 鸣枪起跑 followed by a quote, meaning some string value now
     * ends with that text.
     */
    @Test
    public void anImageTextPostIsSentAndEdited() {
        openTab("直播");
        device.tap("live_btn");
        device.tap("图文直播");
        assertTrue(device.top() instanceof LiveGraphicActivity);
        device.tap("tv_add");
        device.type("edit_review", "终点线前人山人海");
        device.tap("create_btn");
        assertEquals(1, count("live/image_texts", "username", "李四"));
        device.tap("tv_edit");
        assertTrue(device.texts().contains("马拉松鸣枪起跑，两万名选手参赛。"));
        device.tap("tv_edit_btn");
        device.type("edit_input", "鸣枪起跑");
        device.tap("tv_sure");
        assertTrue(server.data.array("live/image_texts").get(0).toString().contains("鸣枪起跑\""));
    }

    /**
     * With GPS off and the map privacy flags set, confirming on the map page must still close it.
     */
    @Test
    public void aPlaceIsPickedOnTheMapWithTheLocationOff() {
        shadowOf((LocationManager) device.app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        AMapLocationClient.updatePrivacyShow(device.app, true, true);
        AMapLocationClient.updatePrivacyAgree(device.app, true);
        device.open(new Intent(device.app, MapAddressActivity.class));
        device.tap("ensure");
        assertFalse(device.top() instanceof MapAddressActivity);
    }

    /**
     * Opened with no extras, the live page must finish straight away, so it is not left on top.
     */
    @Test
    public void aLivePageWithoutALiveClosesAtOnce() {
        device.open(new Intent(device.app, VideoNewPlayActivity.class));
        assertFalse(device.top() instanceof VideoNewPlayActivity);
    }

    @Test
    public void anH5LivePageWithoutItsAddressClosesAtOnce() {
        // live_id alone is given, with no address extra, and the H5 page must finish straight
        // away.
        device.open(new Intent(device.app, LiveH5Activity.class).putExtra("live_id", 5));
        assertFalse(device.top() instanceof LiveH5Activity);
    }

    @Test
    public void anAdPageWithoutItsAddressClosesAtOnce() {
        device.launch();
        // a device ends an activity that finishes in onCreate at once, without resuming it
        ActivityController<ExternalH5Activity> page = Robolectric.buildActivity(ExternalH5Activity.class).create();
        assertTrue(page.get().isFinishing());
        // create() leaves the activity only created; destroy takes it through the rest of its
        // lifecycle.
        page.destroy();
    }
}
