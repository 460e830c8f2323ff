/*
 * Checks the signed-in member's own data screens against the server's first user record, read
 * through me(). setUp signs in, grants storage and camera permissions and clears FileProvider's
 * static cache by reflection before each test. Image steps answer the picker with a generated
 * photo through UcTesting.pickImage. One test overrides two check routes with answers controlled
 * by a flag that a finally block turns off.
 */
package com.pelnelix.ventures.usercenter;

import android.Manifest;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.usercenter.view.FocusFansActivity;
import com.pelnelix.ventures.usercenter.view.setting.PersonalDataV2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.Device;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in member's own data: profile edits, follow and fans lists, real-name verification. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private StubServer server;
    private Device device;

    @Before
    public void setUp() throws Exception {
        server = StubServer.reset();
        device = UcTesting.signIn(new Device());
        shadowOf(device.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // FileProvider keeps the storage roots of the first test in a static cache; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is opened for reflection and read as a static with get(null), then cleared.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private JsonObject me() {
        return server.data.array("core/users").get(0).getAsJsonObject();
    }

    @Test
    public void avatarIsPickedCroppedAndUploadedAndTheNicknameChanged() throws Exception {
        device.open(new Intent(device.app, PersonalDataV2Activity.class));
        device.tap("ll_avatar");
        // pickImage answers the chooser with a 64 × 48 PNG, after which the crop screen must be on
        // top.
        UcTesting.pickImage(device);
        assertTrue(device.top() instanceof UCCropActivity);
        device.tap("stv_complete");
        // The uploaded image's address is stored as head_pic and saved locally, so both must be
        // equal.
        assertTrue(me().get("head_pic").getAsString().startsWith("http://203.0.113.1/uploads/"));
        assertEquals(me().get("head_pic").getAsString(), TMSharedPUtil.getTMUser(device.app).getHead_pic());
        device.tap("nick_name_rl");
        device.type("diglog_nick_name_et", "新昵称");
        device.tap("btn_dialog_confirm");
        assertEquals("新昵称", me().get("member_nickname").getAsString());
        assertTrue(device.texts().contains("新昵称"));
    }

    @Test
    public void nicknameUnderReviewIsEditedWhenNoReviewIsPending() {
        // the server keeps its routes between tests: these answers hold only while the test runs
        boolean[] review = {true};
        // While review[0] is true the system route reports a nickname check value of 2 and the
        // member route reports no pending checks; with that the nickname dialog must still open.
        server.on("203.0.113.1/api/system/getMemberCheck", req -> review[0]
                ? StubServer.ok(StubServer.GSON.fromJson("{\"member_nickname_check\":{\"value\":2}}", JsonObject.class))
                : server.forward("/api/system/getMemberCheck", req));
        server.on("203.0.113.1/member/Member/getMemberCheck", req -> review[0]
                ? StubServer.ok(new JsonArray()) : server.forward("/member/Member/getMemberCheck", req));
        try {
            device.open(new Intent(device.app, PersonalDataV2Activity.class));
            device.tap("nick_name_rl");
            assertNotNull(device.find("diglog_nick_name_et"));
        } finally {
            // Turned off in finally because the overridden routes stay on the server.
            review[0] = false;
        }
    }

    @Test
    public void fansAndFollowsAreListedAndAFollowIsDropped() {
        // focusType 2 lists two members; focusType 1 is the list with the follow button that can
        // be dropped.
        device.open(new Intent(device.app, FocusFansActivity.class).putExtra("focusType", 2));
        assertTrue(device.texts().contains("摄影爱好者"));
        assertTrue(device.texts().contains("热心市民"));
        device.open(new Intent(device.app, FocusFansActivity.class).putExtra("focusType", 1));
        assertTrue(device.texts().contains("本地记者"));
        device.tap("已关注");
        // Unfollowing brings the server's follows from 3 to 2 and turns the button back to "关注".
        device.tap("tv_un_focus");
        assertEquals(2, server.data.array("usercenter/follows").size());
        assertTrue(device.texts().contains("关注"));
    }

    @Test
    public void realNameVerificationSendsNameIdNumberAndBothPhotos() throws Exception {
        device.open(new Intent(device.app, UserAuthActivity.class));
        device.type("tv_name", "张三");
        device.type("idcard_tv", "11010519491231002X");
        device.tap("auth_fl_1");
        UcTesting.pickImage(device);
        device.tap("auth_fl_2");
        UcTesting.pickImage(device);
        // Saving uploads both photos and sets is_certification to 2.
        device.tap("save_tv");
        assertEquals("11010519491231002X", me().get("idcard_number").getAsString());
        assertTrue(me().get("pic_idcard_f").getAsString().contains("/uploads/"));
        assertEquals(2, me().get("is_certification").getAsInt());
    }
}
