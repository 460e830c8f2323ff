/*
 * Drives a note's detail page through the Community helper as user 1001, opening a note from the
 * picked feed tab by its text. Each test acts on the screen by view id or visible text. It then
 * checks the server's stored records, found by table and field, and what the page or the feed row
 * shows afterwards. The open and comment helpers hold the steps most tests repeat. Tests that
 * upload call settle before they read the server.
 */
package com.tm.zl01xsq_yrpwrmodule;

import android.graphics.Bitmap;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.comment.CommentActivity;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.detailed.DetailedActivity;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.photo.PhotosActivity;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.report.ReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A note's page opened from the picked feed: like, comment, replies, the comment thread, report, delete, photos. */
@RunWith(RobolectricTestRunner.class)
public class NoteDetailTest {
    /**
     * Rows are found by their visible text, so these must match the note texts in the server data
     * exactly.
     */
    private static final String NOTE1 = "市民公园的梅花开了，周末去看看吧";
    private static final String NOTE2 = "雨后的老街 @本地记者 快来看";
    private Community c;

    @Before
    public void setUp() throws Exception {
        // Tapping the tab after reaching home makes rv_choice the list that open() searches.
        c = new Community().login(1001).home();
        c.device.tap("精选");
    }

    private void open(String note) {
        // Fails at once if no row in rv_choice holds the text, and confirms the tap reached the
        // detail page rather than a profile or a topic.
        assertTrue(c.openNote("rv_choice", note));
        assertTrue(c.device.top() instanceof DetailedActivity);
    }

    /**
     * The id picks the dialog: the tests use et_dialog_edit for a comment on the note and
     * et_dialog_edit1 for a reply. The send button is found by its label.
     */
    private void comment(String id, String text) {
        c.device.type(id, text);
        c.device.tap("发送");
    }

    @Test
    public void likeAndCommentAreStoredAndTheFeedRowFollows() throws Exception {
        open(NOTE2);
        // With no comments yet, the empty prompt shows, and tapping that prompt later opens the
        // comment dialog.
        assertTrue(c.device.texts().contains("还没有评论，快来抢沙发吧"));
        c.device.tap("iv_detailed_zan");
        // The like is stored with the user id as a number and the note id as a string, and the
        // page's like count then reads 2.
        assertTrue(c.stored("hits", "{\"user_id\":1001,\"note_id\":\"2\"}"));
        assertEquals("2", c.texts("tv_detailed_zan").get(0));
        c.device.tap("还没有评论，快来抢沙发吧");
        comment("et_dialog_edit", "沙发");
        JsonObject stored = c.find("comments", "com_content", "沙发");
        assertEquals("2", stored.get("com_note_id").getAsString());
        // The first comment on a note is stored with floor 1.
        assertEquals(1, stored.get("com_floor").getAsInt());
        assertTrue(c.device.texts().contains("沙发"));
        // The share action copies the note's page link, and fetching that link must return a page
        // that holds the note text.
        assertEquals("http://203.0.113.1/community/note/2.html", c.shareAndCopyLink());
        assertTrue("the shared link's page shows the note", new String(new URL("http://203.0.113.1/community/note/2.html").openStream().readAllBytes(), StandardCharsets.UTF_8).contains(NOTE2));
        c.device.back();
        // Back on the feed, the row's texts at positions 4 to 6 are the read, comment and like
        // counts.
        assertEquals("read on opening, commented, liked", Arrays.asList("21", "1", "2"), c.noteRow("rv_choice", NOTE2).subList(4, 7));
    }

    @Test
    public void aCommentCarriesOnePictureUploadedFirst() throws Exception {
        open(NOTE2);
        // The picker is fed a 40×30 PNG written to the app cache.
        File picture = new File(c.device.app.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        c.device.tap("还没有评论，快来抢沙发吧");
        c.device.tap("iv_dialog_edit");
        assertTrue(c.device.pick(picture));
        comment("et_dialog_edit", "看图");
        // Gives the upload and the comment post time to finish before the server record is read.
        c.device.settle(3000);
        JsonObject stored = c.find("comments", "com_content", "看图");
        // The stored comment's first picture entry carries the upload's URL, which shows the
        // picture went up before the comment was saved.
        String url = stored.getAsJsonArray("com_pic_info").get(0).getAsJsonObject().get("url").getAsString();
        assertTrue(url, url.startsWith("http://203.0.113.1/uploads/"));
    }

    @Test
    public void repliesSortingPosterOnlyAndDeletingOwnReply() {
        open(NOTE1);
        List<String> texts = c.texts("rv_detailed_comment");
        // By default the thread lists floors in ascending order.
        assertTrue(texts.indexOf("1楼") < texts.indexOf("3楼"));
        assertTrue(texts.contains("张三回复热心市民：一起呀"));
        // Tapping the name area of the row that holds this comment opens the reply dialog for it.
        c.tapIn("rv_detailed_comment", "拍得真好", "ll_detailed_recy_item2_name", "ll_detailed_recy_item2_name");
        comment("et_dialog_edit1", "同感");
        JsonObject reply = c.find("comments", "com_content", "同感");
        // The reply is stored with comment 6 as its parent and user 2003 as the user replied to,
        // and it shows as replier, 回复, target, then the text.
        assertEquals("6", reply.get("com_pid").getAsString());
        assertEquals(2003, reply.get("com_becomuser_id").getAsInt());
        assertTrue(c.texts("rv_detailed_comment").contains("张三回复热心市民：同感"));

        // Tapping the logged-in user's own reply offers delete. Deleting sets com_status to "0" on
        // the record instead of removing it, and the row leaves the list.
        c.tapIn("rv_detailed_comment", "张三回复热心市民：一起呀", "ll_detailed_recy_item2_three", "ll_detailed_recy_item2_three");
        c.device.tap("删除");
        assertEquals("0", c.find("comments", "com_id", 4).get("com_status").getAsString());
        assertFalse(c.texts("rv_detailed_comment").contains("张三回复热心市民：一起呀"));

        c.device.tap("iv_title_more");
        // The sort option reverses the order, so floor 3 comes before floor 1.
        c.device.tap("iv_detailed_more_dialog_sort");
        texts = c.texts("rv_detailed_comment");
        assertTrue(texts.indexOf("3楼") < texts.indexOf("1楼"));
        c.device.tap("iv_title_more");
        // Poster-only keeps the writer's own comments and hides everyone else's.
        c.device.tap("iv_detailed_more_dialog_only");
        texts = c.texts("rv_detailed_comment");
        assertTrue(texts.contains("楼主补充：上午光线最好"));
        assertFalse(texts.contains("真美！"));
    }

    @Test
    public void theCommentThreadShowsAllRepliesAndTakesANewOne() {
        open(NOTE1);
        c.device.tap("查看全部回复");
        assertTrue(c.device.top() instanceof CommentActivity);
        // Each reply row gives two texts, so eight texts mean four replies.
        assertEquals(4, c.texts("rv_comment").size() / 2);
        // Tapping the thread's head comment replies to it, which is why the new reply's parent is
        // comment 1.
        c.device.tap("ll_comment_name");
        comment("et_dialog_edit1", "我也想去");
        assertEquals("1", c.find("comments", "com_content", "我也想去").get("com_pid").getAsString());
        assertTrue(c.texts("rv_comment").contains("张三回复摄影爱好者：我也想去"));
        c.device.back();
        assertTrue(c.device.top() instanceof DetailedActivity);
        c.device.back();
        // Position 5 is the comment count, as in the like test, and the new reply raises it to 8.
        assertEquals("8", c.noteRow("rv_choice", NOTE1).get(5));
    }

    @Test
    public void repliesOfAWriterWhoseNameHasAColonAreShown() {
        // Edits the server's user record before the page loads. The nickname then holds the same
        // full-width colon that separates name and text in a reply line, and both the detail page
        // and the thread must still show the whole name.
        c.find("users", "member_id", 1001).addProperty("member_nickname", "张三：摄影");
        open(NOTE1);
        assertTrue(c.texts("rv_detailed_comment").contains("张三：摄影回复热心市民：一起呀"));
        c.device.tap("查看全部回复");
        assertTrue(c.device.top() instanceof CommentActivity);
        assertTrue(c.texts("rv_comment").contains("张三：摄影回复热心市民：一起呀"));
    }

    @Test
    public void reportNeedsAReasonForOtherAndIsStored() {
        open(NOTE1);
        c.device.tap("iv_title_more");
        c.device.tap("举报");
        assertTrue(c.device.top() instanceof ReportActivity);
        // This option needs a written reason, so submitting without one shows a toast and stores
        // no report.
        c.device.tap("ll_report_five");
        c.device.tap("提交");
        assertEquals("请填写举报原因", ShadowToast.getTextOfLatestToast());
        assertEquals(0, c.server.data.array("community/reports").size());
        // Tapping a listed reason fills it in. The report stored for this choice has type 4, and
        // the screen returns to the note.
        c.device.tap("垃圾广告");
        c.device.tap("提交");
        JsonObject report = c.find("reports", "note_id", "1");
        assertEquals(4, report.get("report_type").getAsInt());
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertTrue(c.device.top() instanceof DetailedActivity);
    }

    @Test
    public void theWriterDeletesTheirNoteAndTheFeedDropsIt() {
        // The note stored as 11 belongs to user 1001, so the more menu offers delete. The note is
        // marked status "0", the page closes, and the feed loses the row.
        open("今天的日出");
        c.device.tap("iv_title_more");
        c.device.tap("删除");
        assertEquals("0", c.find("notes", "note_id", 11).get("note_status").getAsString());
        assertFalse(c.device.top() instanceof DetailedActivity);
        assertNull(c.row("rv_choice", "今天的日出", "ll_topic_recy_item1"));
    }

    @Test
    public void photosPageAndSaveToTheGallery() {
        open(NOTE2);
        c.device.tap("iv_detailed_recy_item");
        assertTrue(c.device.top() instanceof PhotosActivity);
        // The counter reads current position over total, here the first of two photos.
        assertEquals(Arrays.asList("01", "/02"), Arrays.asList(c.texts("tv_photos_left").get(0), c.texts("tv_photos_right").get(0)));
        c.device.tap("iv_title_more");
        // Gives the save time to write, after which exactly one file is expected in DCIM.
        c.device.settle(3000);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM").listFiles();
        assertEquals(1, saved.length);
    }
}
