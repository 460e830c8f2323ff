/*
 * Tests the community tab through the Community helper, which clears the static bus and login
 * listeners, resets the server and adds the tab to the navigation. Each test may sign in a member
 * with login(), before or after home(). It then reads the texts of the screen or of one feed, taps
 * inside feed rows, and checks the server's stored lists such as hits and notes. Routes added with
 * on() outlive a test, so their flags are cleared in finally blocks.
 */
package com.tm.zl01xsq_yrpwrmodule;

import android.view.View;

import com.google.gson.JsonObject;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.personal.PersonalActivity;
import com.tm.zl01xsq_yrpwrmodule.activitys.topic.home.WebActivity;
import com.tm.zl01xsq_yrpwrmodule.activitys.topic.topicAdd.TopicAddActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The community tab from the app's start: its three feeds, likes, @mentions, the banner page. */
@RunWith(RobolectricTestRunner.class)
public class CommunityHomeTest {
    /**
     * Rebuilt before each test, so the bus, the login listeners and the server data start fresh.
     */
    private Community c;

    @Before
    public void setUp() throws Exception {
        c = new Community();
    }

    @Test
    public void topicTabShowsHotTopicsThenMoreAndTheNewestNotes() {
        c.home();
        List<String> texts = c.device.texts();
        assertTrue(texts.containsAll(Arrays.asList("话题", "精选", "朋友圈", "热门话题推荐", "城市生活", "亲子教育")));
        // The hot-topic grid shows seven topics and then the more tile, so an eighth topic stays
        // hidden. The text right after the #随手拍 label is the newest note.
        assertFalse("seven topics, then the more tile", texts.contains("宠物萌宠"));
        assertEquals("newest note first", "延时摄影：城市的一天", texts.get(texts.indexOf("#随手拍") + 1));
        assertTrue(c.device.tap("查看更多"));
        assertTrue(c.device.top() instanceof TopicAddActivity);
    }

    @Test
    public void likeIsStoredAndCountedAndAMentionOpensThatProfile() {
        c.login(1001).home();
        assertTrue(c.device.texts().contains("我关注的"));
        // Liking note 14 adds an entry to the server's hits list. The row's fifth to seventh texts
        // then read 300, 0 and 1.
        c.tapIn("rv_topic", "延时摄影：城市的一天", "ll_topic_recy_item1", "rl_topic_recy_item1_zan");
        assertNotNull(c.find("hits", "note_id", "14"));
        assertEquals(Arrays.asList("300", "0", "1"), c.noteRow("rv_topic", "延时摄影：城市的一天").subList(4, 7));
        c.device.tap("精选");
        // @mentions in a picked note are tappable spans; one opens PersonalActivity for that
        // member.
        assertTrue(c.device.tapLink("@本地记者"));
        assertTrue(c.device.top() instanceof PersonalActivity);
        assertTrue(c.device.texts().contains("本地记者"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNotesAfterTheLastOneThenSaysNoMore() {
        c.home();
        // The feed's grandparent is the scrolling view. Scrolling it by 100000 pixels reaches the
        // end, and settle() lets the following pages load until none remain.
        View scroller = (View) c.device.find("rv_topic").getParent().getParent();
        scroller.scrollBy(0, 100000);
        c.device.settle();
        List<String> texts = c.texts("rv_topic");
        assertTrue(texts.containsAll(Arrays.asList("延时摄影：城市的一天", "市民公园的梅花开了，周末去看看吧")));
        assertEquals("each note once", 1, java.util.Collections.frequency(texts, "城市书房又开了一家"));
        assertTrue(c.texts("tv_topic_nomore").contains("没有更多了"));
    }

    @Test
    public void pickedTabPagesOnlyPickedNotes() {
        c.home();
        c.device.tap("精选");
        List<String> texts = c.texts("rv_choice");
        assertTrue(texts.contains("图书馆本周末有非遗剪纸讲座"));
        assertFalse(texts.contains("请问哪里可以办理居住证？"));
    }

    @Test
    public void circleAsksForLoginThenShowsOwnAndFollowedNotes() {
        c.home();
        c.device.tap("朋友圈");
        assertTrue(c.device.texts().contains("登录后查看朋友圈"));
        c.login(1001);
        List<String> texts = c.texts("rv_circle");
        // Calling login() after the circle is shown is enough to replace the prompt with the
        // circle's notes.
        assertNull(c.device.find("登录后查看朋友圈"));
        assertTrue(texts.contains("今天的日出"));
        assertTrue(texts.contains("城市书房又开了一家"));
        // Only the member's own notes and those of members they follow appear.
        assertFalse("2002 is not followed", texts.contains("我家猫主子"));
    }

    @Test
    public void aCirclePageThatFailedToLoadIsAskedForAgain() {
        // twelve more notes of the followed 本地记者 (2001): the circle has two pages
        JsonObject first = c.find("notes", "note_id", 1);
        // Copies of note 1 with ids 100 to 111 add twelve notes, 新帖0 to 新帖11, and overflow the
        // circle onto a second page.
        for (int i = 0; i < 12; i++) {
            JsonObject note = first.deepCopy();
            note.addProperty("note_id", String.valueOf(100 + i));
            note.addProperty("content_words", "新帖" + i);
            c.server.data.array("community/notes").add(note);
        }
        // the second page fails once: one of its notes names a topic the server has not got
        JsonObject broken = c.find("notes", "note_id", 101);
        // Note 101 (新帖1) names a topic the server lacks, so the page holding it fails to load.
        broken.addProperty("cate_id", "999");
        c.login(1001).home();
        c.device.tap("朋友圈");
        assertTrue(c.texts("rv_circle").contains("新帖11"));
        View scroller = (View) c.device.find("rv_circle").getParent().getParent();
        scroller.scrollBy(0, 100000);
        c.device.settle();
        // The failed page shows none of its notes. After cate_id is fixed, scrolling up and back
        // down requests that page again, and it then shows alongside the earlier notes.
        assertFalse(c.texts("rv_circle").contains("新帖1"));
        broken.addProperty("cate_id", "1");
        scroller.scrollBy(0, -100000);
        c.device.settle();
        scroller.scrollBy(0, 100000);
        c.device.settle();
        List<String> texts = c.texts("rv_circle");
        assertTrue(texts.contains("新帖1"));
        assertTrue(texts.contains("今天的日出"));
    }

    @Test
    public void bannerOpensItsPageWhichSharesItsLink() {
        c.home();
        c.device.tap("iv_topic_banner_item");
        assertTrue(c.device.top() instanceof WebActivity);
        assertTrue(c.device.texts().contains("城市随手拍大赛开始了"));
        // The share sheet is scrolled to its end to reach 复制链接, and the copied text is compared
        // with the banner's page link.
        assertEquals("http://203.0.113.1/community/banner/1.html", c.shareAndCopyLink());
    }

    @Test
    public void aLikeTheServerRefusedDoesNotBlockTheNextLike() {
        // the server refuses likes with a code other than 500 while the flag holds
        boolean[] refused = {true};
        // While refused[0] holds, Hits returns error 401. The flag is cleared after the first tap,
        // so the second tap reaches the normal handler and the like is stored.
        c.server.on("203.0.113.1/zl01xsq_yrpwr/api/Hits", req -> refused[0]
                ? StubServer.error(401, "登录已过期") : c.server.forward("/zl01xsq_yrpwr/api/Hits", req));
        try {
            c.login(1001).home();
            c.tapIn("rv_topic", "延时摄影：城市的一天", "ll_topic_recy_item1", "rl_topic_recy_item1_zan");
            refused[0] = false;
            c.tapIn("rv_topic", "延时摄影：城市的一天", "ll_topic_recy_item1", "rl_topic_recy_item1_zan");
            assertNotNull(c.find("hits", "note_id", "14"));
        } finally {
            // Clearing the flag again in finally keeps the route forwarding for later tests even
            // when an assertion fails.
            refused[0] = false;
        }
    }
}
