/*
 * Robolectric tests of the news home tab and the screens reached from it. Before each test the
 * server is reset and the agreement is saved, but the app is not launched. This lets a test first
 * change the data reached through StubServer.start() and then launch the app, or open one screen
 * directly through TMNewsNavigateActivity with a fragment class name and a plate bundle. The
 * checks are on texts shown, adapter counts and the screen on top. feed finds the main list, slot
 * gives a shown item's position in a list, and plate builds the arguments for a plate id.
 */
package com.pelnelix.ventures.tm_qing_news;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsFloatNavigateActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsManage2Activity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsNavigateActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsSearchActivity;
import com.pelnelix.ventures.tm_qing_news.web.H5Activity;
import com.pelnelix.ventures.tm_qing_news.web.H5Fragment;
import com.pelnelix.ventures.tm_qing_news.web.TVH5Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Device;
import stubserver.StubServer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news tab from the app's start: channels, a channel's feed, the video channel, protected plates, channel editing, live and TV items, the float shortcut. */
@RunWith(RobolectricTestRunner.class)
public class NewsHomeTest {
    private Device device;

    @Before
    public void setUp() throws Exception {
        StubServer.reset();
        device = new Device();
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
    }

    /**
     * The list is found by its id name. The cast fails if that view is not a RecyclerView.
     */
    private RecyclerView feed() {
        return (RecyclerView) device.find("recycler_view");
    }

    @Test
    public void homeShowsTheChannelsTheFirstPageAndTheHeaderSearch() {
        device.launch();
        assertTrue(device.texts().containsAll(java.util.Arrays.asList("推荐", "要闻", "本地", "热榜", "为你推荐")));
        // The message is shown only when the assertion fails: the channel must not be a tab yet.
        assertFalse("the 9th channel waits in the channel editor", device.texts().contains("网页"));
        assertTrue("a live item in the banner shows its state", device.texts().contains("直播中"));
        // banner, recommended accounts, hot comments, the "最新" title and the first 10 articles of the list
        assertEquals(14, feed().getAdapter().getItemCount());
        assertTrue(device.tap("search"));
        assertTrue(device.top() instanceof TMNewsSearchActivity);
    }

    @Test
    public void aSectionTitleWithAMistypedColourStillShowsWithTheFeed() throws Exception {
        // the 最新 section of the first channel, its colour one digit short
        StubServer.start().data.object("news/plates").getAsJsonArray("101").get(3).getAsJsonObject().addProperty("back_color", "#12345");
        device.launch();
        // Brings the section into the layout so its title is among the shown texts.
        feed().scrollToPosition(3);
        device.settle();
        assertTrue(device.texts().contains("最新"));
    }

    @Test
    public void theVideoChannelHostsTheVideoListOfItsPlate() {
        device.launch();
        device.tap("视频");
        assertTrue(device.texts().containsAll(java.util.Arrays.asList("短视频", "热门视频", "地铁三号线开通首日")));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPagesUntilTheLast() {
        device.launch();
        // Two rounds, for pages 2 and 3. idleFor runs the main looper 400 ms forward so delayed
        // work ends before the next scroll.
        for (int page = 2; page <= 3; page++) {
            feed().scrollBy(0, 100000);
            device.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
        // The four leading items stay, and the articles must total 25 once the last page is in.
        assertEquals(4 + 25, feed().getAdapter().getItemCount());
    }

    @Test
    public void aProtectedPlateAsksForItsCodeAndOpensWithTheRightOne() {
        Intent intent = new Intent(device.app, TMNewsNavigateActivity.class)
                .putExtra("fragment", "com.pelnelix.ventures.tm_qing_news.ui.TMNewsNoLazyPageFragment")
                .putExtra("args", plate(111));
        // The start comes from the application context, not an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that.
        device.app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        device.settle();
        View code = device.find("et_auth_code");
        assertTrue(code instanceof EditText);
        device.type("et_auth_code", "1234");
        device.tap("btn_ensure");
        // A wrong code must leave the protected plate's list empty.
        assertEquals(0, feed().getAdapter().getItemCount());
        device.type("et_auth_code", "8888");
        device.tap("btn_ensure");
        // The right code must open the plate and show its 5 items.
        assertEquals(5, feed().getAdapter().getItemCount());
    }

    @Test
    public void editingChannelsReordersTheTabs() {
        device.launch();
        device.tap("manage");
        assertTrue(device.top() instanceof TMNewsManage2Activity);
        device.tap("编辑");
        device.tap("网页");
        device.tap("完成");
        device.tap("back");
        // The channel picked in the editor must now be a tab on the home screen.
        assertTrue(device.texts().contains("网页"));
    }

    @Test
    public void aChannelAddedAndOneRemovedInQuickSuccessionShowWhereTheyWent() {
        device.launch();
        device.tap("manage");
        device.tap("编辑");
        // a tap on another channel, and one on a channel of one's own, before the first move ends
        View added = device.find("网页");
        View removed = device.find("为你推荐");
        // Both clicks come before waitFor, so the second lands while the first move is still
        // running.
        added.performClick();
        removed.performClick();
        device.waitFor(500);
        RecyclerView list = (RecyclerView) device.find("recycler");
        // Positions are taken relative to the "点击添加频道" header. The added channel must end just
        // above it, the removed one just below it, and 城市 after that.
        int header = slot(list, "点击添加频道");
        assertEquals(header - 1, slot(list, "网页"));
        assertEquals(header + 1, slot(list, "为你推荐"));
        assertEquals(header + 2, slot(list, "城市"));
    }

    @Test
    public void joinedTopicsShowBeforeAThemeColourIsStored() throws Exception {
        StubServer server = StubServer.start();
        // A topic section with two topics is put ahead of plate 101's sections. Unlike the article
        // tests, this setUp saves no title colour.
        com.google.gson.JsonArray sections = new com.google.gson.JsonArray();
        sections.add(StubServer.GSON.fromJson("{\"plate_id\":299,\"plate_name\":\"话题\",\"template_conf\":{\"style\":\"topic\",\"limit\":\"1\"},"
                + "\"is_show_header\":0,\"other_component\":\"fccommunityTopic\",\"topic_list\":[{\"id\":1,\"name\":\"夜跑打卡\"},{\"id\":2,\"name\":\"家乡美食\"}]}",
                com.google.gson.JsonObject.class));
        sections.addAll(server.data.object("news/plates").getAsJsonArray("101"));
        server.data.object("news/plates").add("101", sections);
        device.open(new Intent(device.app, TMNewsNavigateActivity.class)
                .putExtra("fragment", "com.pelnelix.ventures.tm_qing_news.ui.TMNewsNoLazyPageFragment")
                .putExtra("args", plate(101)));
        // The shown texts are the failure message, so a failure reports what was on screen.
        assertTrue(device.texts().toString(), device.texts().stream().anyMatch(t -> t.contains("夜跑打卡")));
    }

    @Test
    public void aChannelAddedInASecondEditOfTheMain3HomeOpensFromItsTab() throws Exception {
        // The first navigation entry is made to host TMNewsMain3Fragment, so the home uses that
        // fragment.
        StubServer.start().data.object("start/config").getAsJsonArray("navigation").get(0).getAsJsonObject()
                .addProperty("androidSrc", "com.pelnelix.ventures.tm_qing_news.ui.TMNewsMain3Fragment");
        device.launch();
        // Two separate edit rounds, each adding one channel and leaving the editor.
        for (String channel : new String[]{"网页", "城市"}) {
            device.tap("manage");
            device.tap("编辑");
            device.tap(channel);
            device.tap("完成");
            device.tap("back");
        }
        device.tap("城市");
        // After both additions, tapping 城市 must select pager page 9.
        assertEquals(9, ((androidx.viewpager.widget.ViewPager) device.find("news_view_pager")).getCurrentItem());
    }

    /**
     * Climbs from the shown view to the list's direct child and returns that child's adapter
     * position. The assertion fails first with a readable message if the text is not shown.
     */
    private int slot(RecyclerView list, String text) {
        View v = device.find(text);
        assertTrue(text + " is shown", v != null);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return list.getChildAdapterPosition(v);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aSlowLiveSwitchesStreamsAndATvItemOpensTheTvPage() {
        device.launch();
        device.tap("要闻");
        device.waitFor(500);
        device.tap("视听");
        device.waitFor(500);
        // The live item's label carries the 直播中 prefix and three spaces.
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("直播中   城市夜景慢直播", "城市马拉松赛事直播", "城市电视台", "城市广播")));
        device.tap("城市马拉松赛事直播");
        // Tapping the second live must move the 直播中 label onto it.
        assertTrue(device.texts().contains("直播中   城市马拉松赛事直播"));
        device.tap("城市电视台");
        assertTrue(device.top() instanceof H5Activity);
        // The fragment is tagged with H5Fragment's class name, but it must be the TV subclass.
        assertTrue(((H5Activity) device.top()).getSupportFragmentManager().findFragmentByTag(H5Fragment.class.getName()) instanceof TVH5Fragment);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aTvPlateWithItsTopicsButNoServicesShowsWithTheOtherSections() throws Exception {
        StubServer server = StubServer.start();
        // The second section of plate 173 gets a topic list, and every article of plate 2732 is
        // removed.
        server.data.object("news/plates").getAsJsonArray("173").get(1).getAsJsonObject()
                .add("topic_list", StubServer.GSON.fromJson("[{\"id\":1,\"name\":\"电视\"}]", com.google.gson.JsonArray.class));
        com.google.gson.JsonArray articles = server.data.array("news/articles");
        // Removing from the end backwards keeps the indices of the entries still to be visited
        // from shifting.
        for (int i = articles.size() - 1; i >= 0; i--) {
            if (articles.get(i).getAsJsonObject().get("plate_id").getAsInt() == 2732) {
                articles.remove(i);
            }
        }
        device.launch();
        device.tap("要闻");
        device.tap("视听");
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("慢直播", "城市夜景慢直播")));
    }

    @Test
    public void theFloatShortcutOpensItsPlate() {
        device.launch();
        device.tap("frame_floatwindow");
        assertTrue(device.top() instanceof TMNewsFloatNavigateActivity);
        // The float shortcut's plate must show 10 items.
        assertEquals(10, feed().getAdapter().getItemCount());
    }

    @Test
    public void theFloatShortcutShownOnceADayStaysAwayAtTheNextStartOfThatDay() throws Exception {
        // ServerConfig keeps the app config in a static field. It is cleared here so the changed
        // config is read, and cleared again in finally so later tests do not get this one's
        // config.
        java.lang.reflect.Field cached = com.pelnelix.ventures.devkit.ServerConfig.class.getDeclaredField("sAppConfig");
        cached.setAccessible(true);
        cached.set(null, null);
        com.google.gson.JsonObject config = StubServer.start().data.object("web/app_config").getAsJsonObject("config_json");
        // These two values set when the float shortcut is shown. The test name gives them as once
        // a day.
        config.addProperty("showWay", 2);
        config.addProperty("showTimes", 1);
        try {
            device.launch();
            assertTrue(device.find("frame_floatwindow") != null);
            // A restart on the same day must leave the shortcut out.
            device.restart();
            assertTrue(device.find("frame_floatwindow") == null);
        } finally {
            cached.set(null, null);
        }
    }

    @Test
    public void anAdWithoutItsAdListInTheTaggedBannerShowsWithTheOtherPages() throws Exception {
        StubServer server = StubServer.start();
        // The banner section of plate 101 is given the news_banner4 style, and article 1001 is
        // marked as an ad with no ad list.
        server.data.object("news/plates").getAsJsonArray("101").get(0).getAsJsonObject()
                .getAsJsonObject("template_conf").addProperty("style", "news_banner4");
        for (com.google.gson.JsonElement a : server.data.array("news/articles")) {
            if (a.getAsJsonObject().get("information_id").getAsInt() == 1001) {
                a.getAsJsonObject().addProperty("is_adv", 1);
            }
        }
        device.launch();
        assertTrue(device.texts().containsAll(java.util.Arrays.asList("推荐", "数字经济发展提速")));
    }

    @Test
    public void aSectionWithAHeaderButNoExtendStyleStillShows() throws Exception {
        // Without extend_style, the 最新 section must still count, keeping 14 items as on a plain
        // launch.
        StubServer.start().data.object("news/plates").getAsJsonArray("101").get(3).getAsJsonObject().remove("extend_style");
        device.launch();
        assertEquals(14, feed().getAdapter().getItemCount());
    }

    /**
     * Arguments holding only plate_id, for the plate fragments opened directly.
     */
    private static android.os.Bundle plate(int id) {
        android.os.Bundle b = new android.os.Bundle();
        b.putInt("plate_id", id);
        return b;
    }
}
