/*
 * Drives the short-video and micro-post screens under Robolectric on a 360x640 dp screen. Each
 * test starts a fresh MatrixApp, signs in, then opens a tab or an activity. Tests act through
 * app.device (tap, hold, type, back) and read the screen back through texts, top and find. Each
 * outcome is checked twice: on screen, and in the stub server's data, reached through
 * app.server.data or app.store. Rows made by the signed-in user's actions are looked up by
 * member_id 1001. Every tap or hold is wrapped in assertTrue, so a test stops at the first target
 * the device reports it could not act on.
 */
package com.ixnevex.matrixnum;

import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnevex.matrixnum.photo_browse.ImageBrowseActivity;
import com.ixnevex.matrixnum.ui.activity.CreateShortVideoActivity;
import com.ixnevex.matrixnum.ui.activity.MicroDetailsActivity;
import com.ixnevex.matrixnum.ui.activity.MicrographicsActivity;
import com.ixnevex.matrixnum.ui.activity.PushShortActivity;
import com.ixnevex.matrixnum.ui.activity.ShortClassActivity;
import com.ixnevex.matrixnum.ui.activity.VideoTrimActivity;
import com.pelbelio.news.mobile.live_xm.lbs.MapAddressActivity;
import com.pelbelio.news.mobile.live_xm.video.VideoDyItemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import androidx.viewpager.widget.ViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 13, 14, 15 and 20: short videos and circles; recording a short video, posting a micro-post; a micro-post's page; images full screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MatrixShortTest {

    /**
     * Checks both column tabs of the list and that a play count opens its video's page. Then
     * checks that following circle 1 adds a member row and raises the follower label from 1人关注 to
     * 2人关注.
     */
    @Test
    public void shortVideoColumnsAndJoiningACircle() throws Exception {
        MatrixApp app = new MatrixApp().signIn().launchTab("com.ixnevex.matrixnum.ui.ShortVideoListFragment");
        assertTrue(app.device.texts().containsAll(Arrays.asList("图文", "小视频", "#城市夜景#今晚的河畔灯光秀太美了")));
        assertTrue(app.device.tap("小视频"));
        assertTrue(app.device.texts().containsAll(Arrays.asList("#城市夜景#夜色中的大召寺", "#家乡味道#凌晨四点的早餐铺")));
        // The play-count label is unique to one card, which makes it a usable tap target. The
        // video page shows the same title with the topic tag placed after it rather than before.
        assertTrue(app.device.tap("320次播放"));
        assertTrue(app.device.top() instanceof VideoDyItemActivity);
        assertTrue(app.device.texts().contains("夜色中的大召寺#城市夜景#"));

        // Opened directly with the extras id 1 and title 摄影圈, so the circle followed is group 1,
        // the one the member row below names.
        app.open(ShortClassActivity.class, "id", 1, "title", "摄影圈");
        assertTrue(app.device.texts().containsAll(Arrays.asList("摄影圈", "#城市夜景#夜色中的大召寺", "1人关注")));
        assertTrue(app.device.tap("tv_follow"));
        JsonObject joined = new JsonObject();
        joined.addProperty("group_id", 1);
        joined.addProperty("member_id", 1001);
        // JsonArray.contains compares elements with JsonObject equality. The stored row must
        // therefore hold exactly group_id 1 and member_id 1001; any extra property in it makes the
        // check fail.
        assertTrue(app.server.data.object("matrix/short").getAsJsonArray("group_members").contains(joined));
        assertTrue(app.device.texts().contains("2人关注"));
    }

    /**
     * The list response for this run carries no like_users field, yet a like on the card must
     * still store a mic_likes row for 1001 and show 2赞.
     */
    @Test
    public void aPostWhoseLikersTheServerLeavesOutTakesALike() throws Exception {
        MatrixApp app = new MatrixApp().signIn();
        // four pictures: the card of the many-pictures kind
        app.store("mics").get(0).getAsJsonObject().addProperty("img", "http://203.0.113.1/matrix/img/1.png,"
                + "http://203.0.113.1/matrix/img/2.png,http://203.0.113.1/matrix/img/3.png,http://203.0.113.1/matrix/img/4.png");
        // the server keeps its routes between tests: the likers are left out only while the test runs
        boolean[] bare = {true};
        // Fetches the real page through forward and strips like_users from every post under
        // data.data, but only while bare[0] is true. The flag is a one-element array because the
        // lambda can capture only effectively final locals, yet the finally block must still flip
        // it.
        app.server.on("203.0.113.1/fcmatrix/appmic/micInfoList", req -> {
            JsonObject page = (JsonObject) app.server.forward("/fcmatrix/appmic/micInfoList", req);
            for (JsonElement post : page.getAsJsonObject("data").getAsJsonArray("data")) {
                if (bare[0]) {
                    post.getAsJsonObject().remove("like_users");
                }
            }
            return page;
        });
        // The finally block runs even when an assertion fails, so later tests that hit the same
        // route get the unaltered page.
        try {
            app.launchTab("com.ixnevex.matrixnum.ui.ShortVideoListFragment");
            assertTrue(app.device.tap("image_like"));
            assertTrue(MatrixApp.has(app.store("mic_likes"), "member_id", "1001"));
            assertTrue(app.device.texts().contains("2赞"));
        } finally {
            bare[0] = false;
        }
    }

    /**
     * Holds the record button for 3000 ms, then walks through record, trim and publish. The
     * top-activity check after each step catches a screen that did not advance.
     */
    @Test
    public void aShortVideoRecordedByHoldingTheButtonIsPosted() throws Exception {
        MatrixApp app = new MatrixApp().signIn().open(CreateShortVideoActivity.class);
        assertTrue(app.device.hold("btn_start", 3000));
        assertTrue(app.device.tap("btn_next"));
        assertTrue(app.device.top() instanceof VideoTrimActivity);
        assertTrue(app.device.tap("tv_sure"));
        assertTrue(app.device.top() instanceof PushShortActivity);
        app.device.type("et_comment", "今晚的河畔灯光秀");
        assertTrue(app.device.tap("btn_push"));
        // The publish does not finish within the tap, so waitFor polls until a video stored under
        // the typed text appears.
        assertTrue(app.waitFor(() -> MatrixApp.has(app.server.data.object("matrix/short").getAsJsonArray("videos"), "name", "今晚的河畔灯光秀")));
        JsonArray videos = app.server.data.object("matrix/short").getAsJsonArray("videos");
        // The last entry of videos is taken as the one just posted. Its clip address must be an
        // uploaded http one, and video_width is compared as the string 320.
        JsonObject video = videos.get(videos.size() - 1).getAsJsonObject();
        assertTrue(video.get("video_src").getAsString().startsWith("http"));
        assertEquals("320", video.get("video_width").getAsString());
    }

    /**
     * Two files holding the same photo are picked and circle 摄影圈 is chosen. The stored post must
     * then hold uploaded image addresses, group_id 1 and status 1.
     */
    @Test
    public void aMicroPostIsSentWithItsPicturesAndCircle() throws Exception {
        MatrixApp app = new MatrixApp().signIn().open(MicrographicsActivity.class);
        MatrixApp.put("sunrise.png");
        // a second copy of the same photo
        MatrixApp.put("sunrise-copy.png");
        app.device.type("et_comment", "周末去看了草原日出");
        assertTrue(app.device.tap("image_add"));
        assertTrue(app.device.tap("sunrise.png"));
        assertTrue(app.device.tap("sunrise-copy.png"));
        assertTrue(app.device.tap("完成"));
        assertTrue(app.device.tap("tv_circle"));
        assertTrue(app.device.tap("摄影圈"));
        // Choosing a circle must return to the composer; otherwise the next tap would not find
        // btn_push.
        assertTrue(app.device.top() instanceof MicrographicsActivity);
        assertTrue(app.device.tap("btn_push"));
        assertTrue(app.waitFor(() -> MatrixApp.has(app.store("mics"), "content", "周末去看了草原日出")));
        // The last entry of mics is taken as the new post once waitFor has seen its content.
        JsonObject post = app.store("mics").get(app.store("mics").size() - 1).getAsJsonObject();
        assertTrue(post.get("img").getAsString().startsWith("http"));
        assertEquals(1, post.get("group_id").getAsInt());
        assertEquals(1, post.get("status").getAsInt());
    }

    /**
     * Once the map privacy flags are set, the location field opens the map page. On confirm, the
     * address the map shows is written into tv_location.
     */
    @Test
    public void aMicroPostTakesTheAddressOfTheDevicesPlaceFromTheMap() throws Exception {
        MatrixApp app = new MatrixApp().signIn();
        // what the app does at a start after the agreement
        AMapLocationClient.updatePrivacyShow(app.device.app, true, true);
        AMapLocationClient.updatePrivacyAgree(app.device.app, true);
        app.open(MicrographicsActivity.class);
        assertTrue(app.device.tap("tv_location"));
        assertTrue(app.device.top() instanceof MapAddressActivity);
        assertTrue(app.device.texts().contains("四川省成都市武侯区武侯祠大街231号"));
        assertTrue(app.device.tap("确定"));
        assertTrue(app.device.top() instanceof MicrographicsActivity);
        assertEquals("四川省成都市武侯区武侯祠大街231号", ((TextView) app.device.find("tv_location")).getText().toString());
    }

    /**
     * Opens post 301 by its long mic_id extra and runs a like, a comment and a report in one
     * session. Each action is checked in the store it writes to.
     */
    @Test
    public void aMicroPostPageTakesLikesCommentsAndReports() throws Exception {
        MatrixApp app = new MatrixApp().signIn().open(MicroDetailsActivity.class, "mic_id", 301L);
        assertTrue(app.device.texts().containsAll(Arrays.asList("#城市夜景#今晚的河畔灯光秀太美了", "拍得真好")));
        assertTrue(app.device.tap("like"));
        assertTrue(MatrixApp.has(app.store("mic_likes"), "member_id", "1001"));
        // Tapping the 写评论... placeholder brings up the input. After sending, back must leave the
        // details page on top with the new comment listed.
        assertTrue(app.device.tap("写评论..."));
        app.device.type("et_send", "同感，很漂亮");
        assertTrue(app.device.tap("send_comment_ib"));
        assertTrue(MatrixApp.has(app.store("mic_comments"), "content", "同感，很漂亮"));
        app.device.back();
        assertTrue(app.device.top() instanceof MicroDetailsActivity);
        assertTrue(app.device.texts().contains("同感，很漂亮"));

        // Reports land in news/reports rather than a matrix store, and the chosen reason is stored
        // as report_content.
        assertTrue(app.device.tap("iv_close"));
        assertTrue(app.device.tap("虚假信息"));
        assertTrue(MatrixApp.has(app.server.data.array("news/reports"), "report_content", "虚假信息"));
    }

    /**
     * Tapping the second cover of post 301 must open the image browser, and its pager must hold 2
     * pages, not just the one image that was tapped.
     */
    @Test
    public void tappingAPostImageShowsAllItsImagesFullScreen() throws Exception {
        MatrixApp app = new MatrixApp().signIn().open(MicroDetailsActivity.class, "mic_id", 301L);
        assertTrue(app.device.tap("image_cover2"));
        assertTrue(app.device.top() instanceof ImageBrowseActivity);
        ViewPager pager = (ViewPager) app.device.find("viewPager");
        assertEquals(2, pager.getAdapter().getCount());
    }
}
