package com.ixnevex.matrixnum;


import com.google.gson.JsonObject;
import com.ixnevex.matrixnum.ui.activity.EditMediaActivity;
import com.ixnevex.matrixnum.ui.activity.ManuscriptActivity;
import com.ixnevex.matrixnum.ui.activity.PostMediaActivity;
import com.ixnevex.matrixnum.ui.activity.SWCameraStreamingActivity;
import com.pelbelio.news.mobile.live_xm.video.VideoPlayDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 9 to 12: publishing an article, an atlas or a video, asking an account a question, going live, managing manuscripts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MatrixPublishTest {

    /**
     * Returns the newest entry of a store list. The list must not be empty, or get(-1) throws.
     */
    private static JsonObject last(com.google.gson.JsonArray list) {
        return list.get(list.size() - 1).getAsJsonObject();
    }

    @Test
    public void anArticleIsSentForReviewUnderTheMembersAccount() throws Exception {
        MatrixApp app = new MatrixApp().signIn().open(PostMediaActivity.class, "class_type", "article_type");
        app.device.type("media_title", "社区义诊");
        app.device.type("edit_comtent", "本周六上午在社区服务中心举行。");
        // The size is taken before posting, so a refused post shows up as an unchanged count.
        int before = app.store("contents").size();
        assertTrue(app.device.tap("tv_post"));
        // The four-character title "社区义诊" is refused. The ten-character title below is accepted.
        assertEquals("too short a title is refused", before, app.store("contents").size());

        app.device.type("media_title", "社区义诊活动开始报名");
        assertTrue(app.device.tap("tv_post"));
        JsonObject article = last(app.store("contents"));
        assertEquals("社区义诊活动开始报名", article.get("title").getAsString());
        // The article is filed under the signed-in member's account, id 1, with status 1 while it
        // waits for review.
        assertEquals(1, article.get("matrix_id").getAsInt());
        assertEquals(1, article.get("status").getAsInt());
        // A successful post closes the form.
        assertFalse(app.device.top() instanceof PostMediaActivity);
    }

    @Test
    public void aQuestionGoesToTheChosenAccount() throws Exception {
        // With ban_change_matrix set, the account passed in stays fixed, so the question must go
        // to matrix_id 1.
        MatrixApp app = new MatrixApp().signIn().open(PostMediaActivity.class, "class_type", "QA_type",
                "matrix_id", 1, "matrix_name", "城市日报", "ban_change_matrix", true);
        app.device.type("qa_title", "公交12路何时恢复运营");
        app.device.type("edit_qa_comtent", "每天上班都要绕路");
        assertTrue(app.device.tap("tv_post"));
        JsonObject q = last(app.store("qa"));
        assertEquals("公交12路何时恢复运营", q.get("question").getAsString());
        assertEquals(1, q.get("matrix_id").getAsInt());
        // The asker is stored as the signed-in member, 1001.
        assertEquals(1001, q.get("member_id").getAsInt());
    }

    @Test
    public void anAtlasAndAVideoAreSentWithTheirPicturesAndVideoFromTheGallery() throws Exception {
        MatrixApp app = new MatrixApp().signIn().open(PostMediaActivity.class, "class_type", "Atlas_type");
        MatrixApp.put("river.png");
        app.device.type("edit_title", "河畔灯光秀图集欣赏");
        // The picker flow runs once from each of these two targets. Each time it picks river.png
        // and confirms with "完成".
        for (String target : new String[]{"btn_add_cover", "image_cover"}) {
            assertTrue(app.device.tap(target));
            assertTrue(app.device.tap("river.png"));
            assertTrue(app.device.tap("完成"));
        }
        assertTrue(app.device.tap("edit_descrep"));
        app.device.type("edit_content", "夜色中的河畔");
        assertTrue(app.device.tap("tv_sure"));
        assertTrue(app.device.tap("tv_post"));
        // Uploads finish in the background, so wait until the atlas is stored before reading the
        // newest entry.
        assertTrue(app.waitFor(() -> MatrixApp.has(app.store("contents"), "title", "河畔灯光秀图集欣赏")));
        JsonObject atlas = last(app.store("contents"));
        // Type 2 marks an atlas and type 4 a video. The binder test maps the same numbers.
        assertEquals(2, atlas.get("type").getAsInt());
        // The picked file is uploaded first, so the stored cover is a remote URL, not a device
        // path.
        assertTrue(atlas.get("img").getAsString().startsWith("http"));
        JsonObject picture = atlas.getAsJsonArray("img_arr").get(0).getAsJsonObject();
        assertEquals("夜色中的河畔", picture.get("img_intro").getAsString());
        assertTrue(picture.get("img_path").getAsString().startsWith("http"));

        // the picker hands a video to its form (as the publish menu's video entry opens it); an untouched title is only a placeholder
        app.open(PostMediaActivity.class, "class_type", "video_type", "extra_result_video_uri", MatrixApp.put("clip.mp4").getPath());
        int before = app.store("contents").size();
        assertTrue(app.device.tap("btn_post"));
        // Posting with the untouched placeholder title shows this toast and stores nothing.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertEquals(before, app.store("contents").size());
        postVideo(app, "河畔灯光秀现场视频");
        JsonObject video = last(app.store("contents"));
        assertEquals(4, video.get("type").getAsInt());
        assertTrue(video.get("video_src").getAsString().startsWith("http"));

        // a second video (the third content) opens itself from the manuscripts, not a live video of the same id
        postVideo(app, "河畔灯光秀航拍视频");
        app.open(ManuscriptActivity.class);
        assertTrue(app.device.tap("河畔灯光秀航拍视频"));
        assertTrue(app.device.top() instanceof VideoPlayDetailActivity);
        assertTrue(app.device.texts().contains("河畔灯光秀航拍视频"));
        // its plays count as it is opened again
        app.device.back();
        assertTrue(app.device.tap("河畔灯光秀航拍视频"));
        assertTrue(app.device.texts().contains("1次播放"));
    }

    @Test
    public void editingAnAtlasThatNoLongerLoadsIsRefused() throws Exception {
        // content 999 is not on the server, so the editor gets nothing to edit
        MatrixApp app = new MatrixApp().signIn().open(EditMediaActivity.class, "class_type", EditMediaActivity.ATLAS_TYPE, "content_id", 999);
        MatrixApp.put("river.png");
        app.device.type("edit_title", "河畔灯光秀图集欣赏");
        for (String target : new String[]{"btn_add_cover", "image_cover"}) {
            assertTrue(app.device.tap(target));
            assertTrue(app.device.tap("river.png"));
            assertTrue(app.device.tap("完成"));
        }
        assertTrue(app.device.tap("edit_descrep"));
        app.device.type("edit_content", "夜色中的河畔");
        assertTrue(app.device.tap("tv_sure"));
        assertTrue(app.device.tap("tv_post"));
        // The form fills and submits normally. The refusal only comes on posting, as the
        // article-load failure toast.
        assertEquals("资讯信息加载失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens a fresh video form, sets the title through its dialog, and posts. It returns only once
     * the server has stored the title.
     */
    private static void postVideo(MatrixApp app, String title) throws Exception {
        app.open(PostMediaActivity.class, "class_type", "video_type", "extra_result_video_uri", MatrixApp.put("clip.mp4").getPath());
        assertTrue(app.device.tap("tv_video_title"));
        app.device.type("edit_input", title);
        assertTrue(app.device.tap("tv_sure"));
        assertTrue(app.device.tap("btn_post"));
        assertTrue(app.waitFor(() -> MatrixApp.has(app.store("contents"), "title", title)));
    }

    @Test
    public void editingAnArticleThatNoLongerLoadsIsRefused() throws Exception {
        // content 999 is not on the server, so the editor gets nothing to edit
        MatrixApp app = new MatrixApp().signIn().open(EditMediaActivity.class, "class_type", EditMediaActivity.ARTICLE_TYPE, "content_id", 999);
        app.device.type("media_title", "社区义诊活动开始报名");
        app.device.type("edit_comtent", "本周六上午在社区服务中心举行。");
        assertTrue(app.device.tap("tv_post"));
        assertEquals("文章加载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goingLiveCreatesTheBroadcastAndEndsIt() throws Exception {
        MatrixApp app = new MatrixApp().signIn().open(PostMediaActivity.class, "class_type", "live_type", "matrix_id", 1);
        app.device.type("live_title", "防汛一线现场直播");
        int before = app.store("lives").size();
        assertTrue(app.device.tap("btn_next"));
        // Without a cover picture, "btn_next" creates no broadcast.
        assertEquals("no cover, no broadcast", before, app.store("lives").size());
        assertTrue(app.device.tap("image_url"));
        assertTrue(app.device.tap("相册"));
        assertTrue(app.device.pick(MatrixApp.put("cover.png")));
        assertTrue(app.device.tap("btn_next"));
        assertTrue(app.device.top() instanceof SWCameraStreamingActivity);
        JsonObject live = last(app.store("lives"));
        assertEquals("防汛一线现场直播", live.get("title").getAsString());
        // The single picked cover becomes the broadcast's only attachment.
        assertEquals(1, live.getAsJsonArray("attchments").size());
        // Status 1 marks a running broadcast, and 2 an ended one.
        assertEquals(1, live.get("live_status").getAsInt());

        assertTrue(app.device.tap("close_this"));
        assertTrue(app.device.tap("确定"));
        // Closing the stream and confirming ends the broadcast. The object read above must now
        // show status 2.
        assertEquals(2, live.get("live_status").getAsInt());
    }

    @Test
    public void manuscriptsShowRejectionReasonsAndDraftsCanBeDeleted() throws Exception {
        MatrixApp app = new MatrixApp().signIn().open(ManuscriptActivity.class);
        assertTrue(app.device.texts().contains("城市日报草稿：夜市开放时间"));
        assertTrue(app.device.tap("删除"));
        assertTrue(app.device.tap("确定"));
        // The deleted draft is content 118 in the store.
        assertFalse(MatrixApp.has(app.store("contents"), "content_id", "118"));

        assertTrue(app.device.tap("未通过"));
        // A rejected manuscript shows the server's rejection reason on request.
        assertTrue(app.device.tap("查看原因"));
        assertTrue(app.device.texts().contains("内容重复，请修改后重新提交"));
    }
}
