/*
 * Robolectric tests of applying for an account as a signed-in member who owns none. applyingMember
 * saves that member, grants the permissions and follows the publish menu to the application entry.
 * Each test then picks the personal or the company form, fills its fields, picks photos through
 * pickPhoto, asks for an SMS code and submits. The server's identities store shows whether an
 * application went through, and CoreRoutes.smsCode supplies the code issued for a phone number.
 */
package com.ixnevex.matrixnum;

import android.Manifest;
import android.app.Activity;

import com.google.gson.JsonObject;
import com.ixnevex.matrixnum.ui.activity.MediaAssetMechanismActivity;
import com.ixnevex.matrixnum.ui.activity.MediaAssetPushActivity;
import com.ixnevex.matrixnum.ui.activity.MediaAssetSuccActivity;
import com.ixnevex.matrixnum.ui.activity.MediaAttestActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.CoreRoutes;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: a member without an account applies for a personal one with ID photos, a category and an SMS code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MatrixAssetTest {

    /** Picks a photo as a user does: the album in the photo dialog, then one image in the system's gallery. */
    private static void pickPhoto(MatrixApp app, String target) throws Exception {
        // The form is remembered so that, once the gallery returns, the same activity instance
        // must be on top again.
        Activity form = app.device.top();
        assertTrue(app.device.tap(target));
        assertTrue(app.device.tap("tv_photo_album"));
        // The picked image is named after the target view, so each photo slot gets its own file.
        assertTrue(app.device.pick(MatrixApp.put(target + ".png")));
        assertSame(form, app.device.top());
    }

    @Test
    public void aPersonalApplicationIsCheckedAndSent() throws Exception {
        MatrixApp app = applyingMember();
        assertTrue(app.device.tap("个人"));
        assertTrue(app.device.top() instanceof MediaAssetPushActivity);

        app.device.type("media_name", "草原旅行家");
        // The category picker opens from tv_type; choosing 文旅 is what later arrives as field_id
        // "2".
        assertTrue(app.device.tap("tv_type"));
        assertTrue(app.device.tap("文旅"));
        app.device.type("edit_name", "张三");
        app.device.type("edit_card", "150102199001011234");
        app.device.type("edit_phone", "13800000001");
        app.device.type("edit_pass", "travel2024");
        app.device.type("edit_sure_pass", "travel2024");
        app.device.type("edit_dipict", "旅行摄影作者");
        app.device.type("edit_caption", "分享草原的四季");
        pickPhoto(app, "iv_card1");
        pickPhoto(app, "iv_card2");
        pickPhoto(app, "linear_logo");
        assertTrue(app.device.tap("check_agree"));
        // The code is requested only after every field and the agreement box are set.
        assertTrue(app.device.tap("tv_get_code"));

        app.device.type("edit_code", "000000");
        assertTrue(app.device.tap("btn_name_asset"));
        assertEquals("a wrong code sends nothing", 0, app.store("identities").size());

        // The right code is the one issued for the same number typed into edit_phone.
        app.device.type("edit_code", CoreRoutes.smsCode("13800000001"));
        assertTrue(app.device.tap("btn_name_asset"));
        // The result does not arrive within the tap, so the test waits for the success page.
        assertTrue(app.waitFor(() -> app.device.top() instanceof MediaAssetSuccActivity));
        JsonObject sent = app.store("identities").get(0).getAsJsonObject();
        assertEquals("草原旅行家", sent.get("matrix_name").getAsString());
        assertEquals("2", sent.get("field_id").getAsString());
        // The card photo is sent as a link starting with http, not as the picked file's path.
        assertTrue(sent.get("card_front").getAsString().startsWith("http"));
    }

    @Test
    public void aCompanyApplicationWithATakenNameIsRefusedAndKeepsTheForm() throws Exception {
        MatrixApp app = applyingMember();
        assertTrue(app.device.tap("企业"));
        assertTrue(app.device.top() instanceof MediaAssetMechanismActivity);

        // 城市日报 is an account already
        app.device.type("media_name", "城市日报");
        assertTrue(app.device.tap("tv_type"));
        assertTrue(app.device.tap("文旅"));
        app.device.type("edit_mechanism_name", "草原文旅有限公司");
        app.device.type("edit_mechanism_number", "91150100MA0000000X");
        app.device.type("mechanism_operator", "张三");
        app.device.type("mechanism_idcard", "150102199001011234");
        app.device.type("edit_phone", "13800000001");
        app.device.type("mechanism_email", "travel@example.com");
        app.device.type("edit_pass", "travel2024");
        app.device.type("edit_sure_pass", "travel2024");
        pickPhoto(app, "image_business");
        pickPhoto(app, "linear_logo");
        assertTrue(app.device.tap("check_agree"));
        assertTrue(app.device.tap("tv_get_code"));
        app.device.type("edit_code", CoreRoutes.smsCode("13800000001"));
        assertTrue(app.device.tap("btn_name_asset"));
        // The refusal shows only as a toast, so the test waits for its text.
        assertTrue(app.waitFor(() -> "媒体号名称已存在".equals(ShadowToast.getTextOfLatestToast())));
        // The form stays open and nothing is stored, so the applicant can change the name and try
        // again.
        assertTrue(app.device.top() instanceof MediaAssetMechanismActivity);
        assertEquals(0, app.store("identities").size());
    }

    /** A signed-in member without an account, who picks a publish entry and is sent to apply for one. */
    private static MatrixApp applyingMember() throws Exception {
        MatrixApp app = new MatrixApp();
        // This member is saved directly instead of through signIn, which gives a member without an
        // account.
        TMSharedPUtil.saveTMUser(app.device.app, StubServer.GSON.fromJson(
                "{\"member_id\":2001,\"member_nickname\":\"李四\",\"token\":\"tk2001\"}", TMUser.class));
        shadowOf(app.device.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        app.launchTab("com.ixnevex.matrixnum.ui.SuperMediaFragment");
        // For a member without an account, 发文章 in the publish menu leads to MediaAttestActivity,
        // where 申请入驻 starts the application.
        assertTrue(app.device.tap("image_post"));
        assertTrue(app.device.tap("发文章"));
        assertTrue(app.device.top() instanceof MediaAttestActivity);
        assertTrue(app.device.tap("申请入驻"));
        return app;
    }
}
