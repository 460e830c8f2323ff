/*
 * Covers invite codes, the message centre, the about page with its version check, and discount
 * coupons, each on a freshly signed-in device. me() reads the seeded member's record as the server
 * holds it now, and text() reads a TextView by id. That lets the tests check both what the server
 * stored and what the screen shows. One test swaps a route for a handler that fails or forwards
 * depending on a flag, which a finally block turns off because routes outlive the test.
 */
package com.pelnelix.ventures.usercenter;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.base.TMWebFragment;
import com.pelnelix.ventures.usercenter.discountCoupon.DiscountGoodsActivity;
import com.pelnelix.ventures.usercenter.view.PcAboutActivity;
import com.pelnelix.ventures.usercenter.view.UserAgreementActivity;
import com.pelnelix.ventures.usercenter.view.invite.UnitInviteCodeActivity;
import com.pelnelix.ventures.usercenter.view.message.MessageBadgeSettingsActivity;
import com.pelnelix.ventures.usercenter.view.message.SelfAndSystemMessageActivity;
import com.pelnelix.ventures.usercenter.view.message.SystemMessageV2Activity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Device;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invites, messages, about and updates, discount coupons. */
@RunWith(RobolectricTestRunner.class)
public class MoreServicesTest {
    private StubServer server;
    private Device device;

    @Before
    public void setUp() throws Exception {
        server = StubServer.reset();
        device = UcTesting.signIn(new Device());
    }

    private JsonObject me() {
        // Looks the record up on each call, so fields the server writes after a submit are seen.
        return server.data.array("core/users").get(0).getAsJsonObject();
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    @Test
    public void inviterAndUnitPickedBySearchAreSubmitted() {
        device.open(new Intent(device.app, InviteAwardActivity.class));
        // The inviter code is typed before the unit search; choosing the result fills the unit
        // code field from seeded data, which must read 8002.
        device.type("invite_code_et", "2002");
        device.tap("iv_search_invite_unit");
        device.type("et_key", "图书馆");
        device.tap("市图书馆");
        assertEquals("8002", text("invite_unit_code_et"));
        device.tap("submit_btn");
        // The server keeps the inviter as invited_by and the unit by its name.
        assertEquals("2002", me().get("invited_by").getAsString());
        assertEquals("市图书馆", me().get("unit_name").getAsString());
    }

    @Test
    public void aClearedInviterCodeIsNotSentAgainWithTheUnit() {
        device.open(new Intent(device.app, InviteAwardActivity.class));
        // A first submit carries inviter 9999. The field is then cleared, so the second submit,
        // with the unit, must not send the inviter again and invited_by stays absent.
        device.type("invite_code_et", "9999");
        device.tap("submit_btn");
        device.type("invite_code_et", "");
        device.tap("iv_search_invite_unit");
        device.type("et_key", "图书馆");
        device.tap("市图书馆");
        device.tap("submit_btn");
        assertEquals("市图书馆", me().get("unit_name").getAsString());
        assertFalse(me().has("invited_by"));
    }

    @Test
    public void aReminderLinkingABundledPageOpensThatPage() {
        JsonObject remind = new JsonObject();
        remind.addProperty("id", 2);
        remind.addProperty("member_id", 1001);
        remind.addProperty("title", "活动上线");
        remind.addProperty("content", "点击查看");
        remind.addProperty("push_time", "2024-01-10 08:00");
        // extend is a JSON string with native false; the app builds the page from wwwFolder and
        // src.
        remind.addProperty("extend", "{\"native\":false,\"src\":\"index.html\",\"paramStr\":\"\",\"wwwFolder\":\"activity/\"}");
        remind.addProperty("status", 0);
        server.data.array("usercenter/reminds").add(remind);
        device.open(new Intent(device.app, SelfAndSystemMessageActivity.class));
        device.tap("活动上线");
        assertTrue(device.top() instanceof UserCenterAdvActivity);
        // The URL is the bundled asset pages folder, then wwwFolder "activity/", then src
        // "index.html".
        assertEquals("file:///android_asset/pages/activity/index.html",
                device.fragment(TMWebFragment.class).getArguments().getString("load_url"));
    }

    @Test
    public void unitCodePickedBySearchIsSubmitted() {
        device.open(new Intent(device.app, UnitInviteCodeActivity.class));
        device.tap("tv_search");
        device.tap("市图书馆");
        device.type("et_name", "李明");
        device.tap("btn_submit");
        // The server stores the unit code under the key invitec_code.
        assertEquals("8002", me().get("invitec_code").getAsString());
    }

    @Test
    public void messageCentreCountsCommentsReadsThemAndSetsTheBadgeStyle() {
        device.open(new Intent(device.app, SystemMessageV2Activity.class).putExtra("title", "消息通知"));
        // The seeded data holds one unread comment; opening the comments sets its status to 1.
        assertEquals("1", text("stv_comment_count"));
        device.tap("ll_comment");
        assertTrue(device.texts().contains("终于方便了！"));
        assertEquals(1, server.data.array("usercenter/msgs").get(0).getAsJsonObject().get("status").getAsInt());
        device.open(new Intent(device.app, MessageBadgeSettingsActivity.class));
        assertEquals("数字角标", text("tv_comment_style"));
        device.tap("ll_comment_style");
        // Choosing the red-dot style stores value 1 on the first style record and changes the
        // label.
        device.tap("ll_red_dot_style");
        assertEquals(1, server.data.array("usercenter/msg_styles").get(0).getAsJsonObject().get("value").getAsInt());
        assertEquals("红点角标", text("tv_comment_style"));
    }

    @Test
    public void commentsThatArriveAfterAnEmptyFirstLoadArePagedAfterAPullToRefresh() {
        JsonArray msgs = server.data.array("usercenter/msgs");
        // Removing the only seeded comment makes the first load empty; the removed record is kept
        // as a template.
        JsonObject comment = msgs.remove(0).getAsJsonObject();
        device.open(new Intent(device.app, SelfAndSystemMessageActivity.class).putExtra("index", SelfAndSystemMessageActivity.INDEX_COMMENT));
        assertTrue(device.texts().contains("暂无内容"));
        // Eleven copies, each with its own id, msg_id and text.
        for (int i = 1; i <= 11; i++) {
            JsonObject more = comment.deepCopy();
            more.addProperty("id", 100 + i);
            more.addProperty("msg_id", 100 + i);
            more.addProperty("con", "评论" + i);
            msgs.add(more);
        }
        ((SmartRefreshLayout) device.find("refreshLayout")).autoRefresh();
        device.settle();
        assertTrue(device.texts().contains("评论1"));
        device.find("rv_message").scrollBy(0, 100000);
        device.settle();
        device.find("rv_message").scrollBy(0, 100000);
        assertTrue(device.texts().contains("评论11"));
    }

    @Test
    public void noticesOfAPageWhoseLoadFailedComeWithTheNextLoad() {
        JsonArray notices = server.data.array("usercenter/notices");
        // Copies the first notice eighteen times, with ids 3 to 20.
        for (int i = 3; i <= 20; i++) {
            JsonObject notice = notices.get(0).getAsJsonObject().deepCopy();
            notice.addProperty("id", i);
            notice.addProperty("title", "通知" + i);
            notices.add(notice);
        }
        // the server keeps its routes between tests: the failure is answered only while the test runs
        boolean[] down = {false};
        // While down[0] is true the route throws; otherwise it forwards to the normal handler.
        server.on("203.0.113.1/member/Membermessagepush/GetNoticeList", req -> {
            if (down[0]) {
                throw new IllegalStateException("down");
            }
            return server.forward("/member/Membermessagepush/GetNoticeList", req);
        });
        try {
            device.open(new Intent(device.app, SelfAndSystemMessageActivity.class).putExtra("index", SelfAndSystemMessageActivity.INDEX_NOTICE));
            // The next-page load triggered by this scroll fails.
            down[0] = true;
            device.find("rv_system_message").scrollBy(0, 100000);
            device.settle();
            down[0] = false;
            // Scrolling up a little and back to the end asks for the same page again, so notice 20
            // appearing shows the failed page was not skipped.
            device.find("rv_system_message").scrollBy(0, -100);
            device.find("rv_system_message").scrollBy(0, 100000);
            device.settle();
            device.find("rv_system_message").scrollBy(0, 100000);
            assertTrue(device.texts().contains("通知20"));
        } finally {
            down[0] = false;
        }
    }

    @Test
    public void badgeStyleOfACategoryWithoutAServerRecordIsSavedForThatCategory() {
        JsonArray styles = server.data.array("usercenter/msg_styles");
        // Removes the third style record so one category has no server record.
        styles.remove(2);
        device.open(new Intent(device.app, MessageBadgeSettingsActivity.class));
        device.tap("ll_like_style");
        device.tap("ll_num_style");
        // Choosing a style for that category appends a new record at the end, with the key and
        // value asserted below.
        JsonObject like = styles.get(styles.size() - 1).getAsJsonObject();
        assertEquals(5, like.get("key").getAsInt());
        assertEquals(2, like.get("value").getAsInt());
    }

    @Test
    public void aboutOpensTheAgreementAndDownloadsANewerVersion() {
        // Storage permissions are granted before the download is started.
        shadowOf(device.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        device.open(new Intent(device.app, PcAboutActivity.class).putExtra("showAndroid", true));
        device.tap("rl_user_agreement");
        assertTrue(device.top() instanceof UserAgreementActivity);
        device.back();
        device.tap("rl_check_version");
        assertTrue(device.texts().contains("修复已知问题，优化体验。"));
        device.tap("前往更新");
        DownloadManager.Request request = null;
        // The id of the queued request is not known here, so ids 0 to 4 are tried until one
        // returns a request.
        for (long id = 0; request == null && id < 5; id++) {
            request = shadowOf((DownloadManager) device.app.getSystemService(android.content.Context.DOWNLOAD_SERVICE)).getRequest(id);
        }
        assertEquals("http://203.0.113.1/download/app-9.9.9.apk", shadowOf(request).getUri().toString());
    }

    @Test
    public void couponsFromTheMeTabAreListedSearchedAndOpened() {
        // Restarts from the main screen, where the "我的" tab is tapped by its label.
        device.restart();
        device.tap("我的");
        // Waits up to 20 × 250 ms, 5 s, for the coupon entry to show.
        UcTesting.waitFor(device, "聚优惠");
        device.tap("聚优惠");
        device.waitFor(500);
        assertTrue(device.texts().contains("美食"));
        assertTrue(device.texts().contains("火锅双人套餐"));
        device.tap("search_tv");
        device.type("et_search", "火锅");
        device.tap("tv_search");
        device.tap("火锅双人套餐");
        assertTrue(device.top() instanceof DiscountGoodsActivity);
        // Opening the coupon raises the first coupon's clicks in the server's discount object to
        // 1.
        JsonElement clicked = server.data.object("usercenter/discount").getAsJsonArray("coupons").get(0).getAsJsonObject().get("clicks");
        assertEquals(1, clicked.getAsInt());
    }
}
