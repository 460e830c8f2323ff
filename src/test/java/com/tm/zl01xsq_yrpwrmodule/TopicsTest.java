/*
 * Exercises topics from the community tab as user 1001. Tests follow a topic from the add-topic
 * list and see it in the home grid, sort and unfollow on a topic's page, and post notes through
 * topic choice, the picture selector and the mention list. The last tests bend the server's
 * answers to see how the app shows a refusal, either by adding a record to its data or by
 * registering a handler on it.
 */
package com.tm.zl01xsq_yrpwrmodule;

import android.graphics.Bitmap;
import android.view.View;

import com.google.gson.JsonObject;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.concern.MyConcernActivity;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.picture.PictureSelectorActivity;
import com.tm.zl01xsq_yrpwrmodule.activitys.topic.topicAdd.TopicAddActivity;
import com.tm.zl01xsq_yrpwrmodule.activitys.topic.topicChoose.TopicChooseActivity;
import com.tm.zl01xsq_yrpwrmodule.activitys.topic.topics.TopicsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Topics from the community tab: following topics, a topic's page, posting a note. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {
    private Community c;

    @Before
    public void setUp() throws Exception {
        c = new Community().login(1001).home();
    }

    @Test
    public void followingATopicMovesItAndTheHomeGridShowsIt() {
        // The home grid lists the followed topics, then an add entry last.
        assertEquals(Arrays.asList("城市生活", "随手拍", "添加话题"), c.texts("rv_topic_hua"));
        c.device.tap("添加话题");
        assertTrue(c.device.top() instanceof TopicAddActivity);
        // Following stores a topic_follows record with cate_id as a string, and the list moves the
        // topic above the recommended-topics header.
        c.tapIn("rv_topic_add", "美食探店", "rl_topic_add_item", "iv_topic_add_item_btn");
        assertTrue(c.stored("topic_follows", "{\"user_id\":1001,\"cate_id\":\"2\"}"));
        List<String> rows = c.texts("rv_topic_add");
        assertTrue(rows.indexOf("美食探店") < rows.indexOf("推荐话题"));
        c.device.back();
        // The new topic shows second in the grid, still ahead of the add entry.
        assertEquals(Arrays.asList("城市生活", "美食探店", "随手拍", "添加话题"), c.texts("rv_topic_hua"));
    }

    @Test
    public void topicRowsKeepTheirLayoutHeight() {
        c.device.tap("添加话题");
        View row = c.row("rv_topic_add", "美食探店", "rl_topic_add_item");
        // The row must be 72dp high; converting with the display density and rounding gives the
        // expected pixel height.
        assertEquals(Math.round(72 * row.getResources().getDisplayMetrics().density), row.getHeight());
    }

    @Test
    public void aTopicPageSortsItsNotesAndUnfollows() {
        // Taps the topic label in a feed row to open that topic's page.
        c.tapIn("rv_topic", "延时摄影：城市的一天", "ll_topic_recy_item1", "tv_topic_recy_item1_topic");
        assertTrue(c.device.top() instanceof TopicsActivity);
        List<String> notes = c.texts("rv_topics");
        // The page's texts are flattened row by row, and indexes 3 and 10 hold the contents of the
        // first two notes in the default order.
        assertEquals(Arrays.asList("延时摄影：城市的一天", "今天的日出"), Arrays.asList(notes.get(3), notes.get(10)));
        // The hottest tab puts the rain-street note first.
        c.device.tap("最热");
        assertEquals("雨后的老街 @本地记者 快来看", c.texts("rv_topics").get(3));
        assertEquals("已关注", c.texts("tv_topics_focus").get(0));
        // The focus label toggles: the topic_follows record for topic 3 is removed and the label
        // goes back to the follow prompt.
        c.device.tap("tv_topics_focus");
        assertFalse(c.stored("topic_follows", "{\"user_id\":1001,\"cate_id\":\"3\"}"));
        assertEquals("+ 关注", c.texts("tv_topics_focus").get(0));
    }

    @Test
    public void postingANoteWithAMentionAndAPictureReachesTheTopicFeed() throws Exception {
        // The post button leads through topic choice to the selector page, which refuses to post
        // with no content.
        c.device.tap("iv_topic");
        assertTrue(c.device.top() instanceof TopicChooseActivity);
        c.tapIn("rv_topic_choose", "美食探店", "rl_topic_add_item", "rl_topic_add_item");
        assertTrue(c.device.top() instanceof PictureSelectorActivity);
        c.device.tap("发布");
        assertEquals("内容为空", ShadowToast.getTextOfLatestToast());
        // The at button opens the list of followed users, and picking one inserts @ and the name
        // with a trailing space.
        c.device.tap("zl01xsq_yrpwr_picture_selector_activity_ic_pick_at_btn");
        assertTrue(c.device.top() instanceof MyConcernActivity);
        c.device.tap("本地记者");
        assertEquals("@本地记者 ", c.texts("activity_say_et").get(0));
        // Typing replaces the field's text, so the mention is typed again along with the note
        // words.
        c.device.type("activity_say_et", "@本地记者 新开的面包店");
        File picture = new File(c.device.app.getCacheDir(), "bread.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The grid tile opens the picker, which is given a 60×40 PNG.
        c.device.tap("iv_grid_item");
        assertTrue(c.device.pick(picture));
        c.device.tap("发布");
        // After the wait, the note is stored under topic 2 with one picture, both selector pages
        // have closed, and the new note leads the community feed at content index 3.
        c.device.settle(3000);
        JsonObject note = c.find("notes", "content_words", "@本地记者 新开的面包店");
        assertEquals("2", note.get("cate_id").getAsString());
        assertEquals(1, note.getAsJsonArray("content_pic_info").size());
        assertFalse(c.device.top() instanceof PictureSelectorActivity || c.device.top() instanceof TopicChooseActivity);
        List<String> feed = c.texts("rv_topic");
        assertEquals("@本地记者 新开的面包店", feed.get(3));
    }

    @Test
    public void aMentionPickedAfterTypingIsAddedToTheText() {
        c.device.tap("iv_topic");
        c.tapIn("rv_topic_choose", "美食探店", "rl_topic_add_item", "rl_topic_add_item");
        // A mention picked after typing is added at the end of the text, still with its trailing
        // space.
        c.device.type("activity_say_et", "新开的面包店 ");
        c.device.tap("zl01xsq_yrpwr_picture_selector_activity_ic_pick_at_btn");
        c.device.tap("本地记者");
        assertEquals("新开的面包店 @本地记者 ", c.texts("activity_say_et").get(0));
    }

    @Test
    public void postingANoteWithAVideoOfOnesOwn() throws Exception {
        c.device.tap("iv_topic");
        c.tapIn("rv_topic_choose", "美食探店", "rl_topic_add_item", "rl_topic_add_item");
        // The video page's tile takes a 2 KB file, and the test checks only the stored note's
        // video flag.
        c.device.tap("视频");
        // the tile of the video page (on screen now), not the picture page's beside it
        c.device.tap("iv_grid_item");
        File video = new File(c.device.app.getCacheDir(), "bread.mp4");
        java.nio.file.Files.write(video.toPath(), new byte[2048]);
        assertTrue(c.device.pick(video));
        c.device.type("activity_say_et", "面包出炉");
        c.device.tap("发布");
        c.device.settle(3000);
        assertEquals(1, c.find("notes", "content_words", "面包出炉").get("is_vedio").getAsInt());
    }

    @Test
    public void aStaleLikeIsRefusedWithTheServersMessage() {
        // Puts a like by 1001 on note 14 straight into the server data, so the app's like is
        // refused. The toast shows the server's message and the row's like count stays 0.
        JsonObject hit = new JsonObject();
        hit.addProperty("user_id", 1001);
        hit.addProperty("note_id", "14");
        c.server.data.array("community/hits").add(hit);
        c.tapIn("rv_topic", "延时摄影：城市的一天", "ll_topic_recy_item1", "rl_topic_recy_item1_zan");
        assertEquals("已经赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals("0", c.noteRow("rv_topic", "延时摄影：城市的一天").get(6));
    }

    @Test
    public void aTopicListTheServerRefusesLeavesNoSpinner() {
        // The one-element array lets the lambda read a flag the test changes. While the flag is
        // true, the CategoryList call gets a 401 error; otherwise it goes to the normal handler.
        boolean[] refused = {true};
        c.server.on("203.0.113.1/zl01xsq_yrpwr/api/CategoryList", req -> refused[0]
                ? StubServer.error(401, "登录已过期") : c.server.forward("/zl01xsq_yrpwr/api/CategoryList", req));
        try {
            c.device.tap("添加话题");
            assertTrue(c.device.top() instanceof TopicAddActivity);
            // After the refused call, the add page is shown with no loading dialog left open.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Clearing the flag in finally gives later calls on this server the normal answer,
            // even if an assertion fails.
            refused[0] = false;
        }
    }
}
