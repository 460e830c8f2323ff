/*
 * Exercises user-centre screens for a member whom UcTesting.signIn has logged in with a password
 * after a fresh server reset. Each test opens a screen by Intent and taps views by id or by
 * visible text. It then checks the server's data arrays, or the preferences for logout, so each
 * assertion shows what the app sent rather than only what it drew. Counts are relative to the
 * seeded data, for example three follows at the start.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.usercenter.server.bean.MemberPointSign;
import com.pelnelix.ventures.usercenter.view.FeedBackActivity;
import com.pelnelix.ventures.usercenter.view.PcAboutActivity;
import com.pelnelix.ventures.usercenter.view.PcUserHistoryActivity;
import com.pelnelix.ventures.usercenter.view.PersonalHomePageActivity;
import com.pelnelix.ventures.usercenter.view.UserCollectionActivity;
import com.pelnelix.ventures.usercenter.view.setting.SystemSettingsV2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Device;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What a signed-in member does in the user centre; each check reads what the server stored. */
@RunWith(RobolectricTestRunner.class)
public class MemberServicesTest {
    private StubServer server;
    private Device device;

    @Before
    public void setUp() throws Exception {
        // reset returns the server whose data arrays the tests read back.
        server = StubServer.reset();
        device = UcTesting.signIn(new Device());
    }

    /**
     * Opens screens that need no extras.
     */
    private void open(Class<?> activity) {
        device.open(new Intent(device.app, activity));
    }

    @Test
    public void followAndUnfollowFromAMembersHomePage() {
        device.open(new Intent(device.app, PersonalHomePageActivity.class).putExtra("memberId", 2002));
        assertTrue(device.texts().contains("摄影爱好者"));
        device.tap("stv_follow");
        // Following adds one record to the three seeded; tapping the same button again unfollows
        // only after the confirm dialog, bringing the count back to three.
        assertEquals(4, server.data.array("usercenter/follows").size());
        device.tap("stv_follow");
        device.tap("tv_confirm");
        assertEquals(3, server.data.array("usercenter/follows").size());
    }

    @Test
    public void followOnAPageWhoseMemberDidNotLoadDoesNothing() {
        // Member 9999 is not in the seeded data, so the follow tap must neither change the list
        // nor leave the page.
        device.open(new Intent(device.app, PersonalHomePageActivity.class).putExtra("memberId", 9999));
        device.tap("stv_follow");
        assertTrue(device.top() instanceof PersonalHomePageActivity);
        assertEquals(3, server.data.array("usercenter/follows").size());
    }

    @Test
    public void favouritesListTheMembersStars() {
        open(UserCollectionActivity.class);
        assertTrue(device.texts().contains("文旅市场持续升温"));
        // the article opened from there shows as starred: the first tap unstars it
        TMSharedPUtil.saveTMTitleTextColor(device.app, "#333333");
        device.tap("文旅市场持续升温");
        // Reading the texts and then letting 500 ms pass lets the article page load its star state
        // before the star is tapped.
        device.texts();
        device.waitFor(500);
        device.tap("star");
        // Unstarring leaves one record in the server's star list.
        assertEquals(1, server.data.array("news/stars").size());
    }

    @Test
    public void historyDeletesTheSelectedItems() {
        open(PcUserHistoryActivity.class);
        assertTrue(device.texts().contains("生态环境持续改善（2）"));
        // Edit mode must be on before select-all and delete appear; deleting everything selected
        // empties the server's footprint list.
        device.tap("编辑");
        device.tap("tv_all_select");
        device.tap("stv_delete");
        assertEquals(0, server.data.array("usercenter/footprints").size());
    }

    @Test
    public void feedbackIsStored() {
        open(FeedBackActivity.class);
        device.type("et_feedback", "希望增加夜间模式");
        device.tap("btn_submit");
        JsonArray opinions = server.data.array("usercenter/opinions");
        assertEquals("希望增加夜间模式", opinions.get(0).getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void addressAddedFromTheListIsStoredAndShown() {
        open(UserAddressSettingActivity.class);
        // The list starts empty, so the add button of the empty state is the one shown.
        device.tap("fl_add_address_empty");
        assertTrue(device.top() instanceof UserAddressEditActivity);
        device.type("et_name", "李四");
        device.type("et_mobile", "13700000002");
        device.type("et_details", "人民路1号");
        device.tap("btn_save");
        assertEquals(1, server.data.array("usercenter/addresses").size());
        assertTrue(device.top() instanceof UserAddressSettingActivity);
        // Reopening the list makes it load again from the server, so the new name proves the
        // address was stored.
        open(UserAddressSettingActivity.class);
        assertTrue(device.texts().contains("李四"));
    }

    @Test
    public void dailySignInAddsPointsOncePerDay() {
        open(MemberSignInActivity.class);
        // The balance is read from the server's first user before and after the tap; one sign-in
        // adds exactly 5.
        int before = server.data.array("core/users").get(0).getAsJsonObject().get("point").getAsInt();
        device.tap("center_rl");
        int after = server.data.array("core/users").get(0).getAsJsonObject().get("point").getAsInt();
        assertEquals(before + 5, after);
        // what the page adds to its counter: this sign-in's points, not the balance
        assertEquals(5, MemberPointSign.getMemberPointSign().getTotalPoint());
    }

    @Test
    public void aMembersPageShowsTheRegionByName() {
        // The first member record must be the one with id 2001; it gets only province and city
        // codes, so the page shows two names.
        JsonObject member = server.data.array("usercenter/members").get(0).getAsJsonObject();
        member.addProperty("province", "630000");
        member.addProperty("city", "630100");
        device.open(new Intent(device.app, PersonalHomePageActivity.class).putExtra("memberId", 2001));
        assertTrue(device.texts().contains("青海省-西宁市"));
    }

    @Test
    public void aboutOpensWithTheAndroidInfoWhenTheConfigHasNoValueForIt() {
        JsonObject showAndroid = new JsonObject();
        showAndroid.addProperty("key", "show_android");
        // The value is set to JSON null, and the about screen must still open with showAndroid
        // true.
        showAndroid.add("value", null);
        server.data.array("start/user_center_config").add(showAndroid);
        open(SystemSettingsV2Activity.class);
        device.tap("llAbout");
        assertTrue(device.top() instanceof PcAboutActivity);
        assertTrue(device.top().getIntent().getBooleanExtra("showAndroid", false));
    }

    @Test
    public void logoutClearsTheStoredUser() {
        open(SystemSettingsV2Activity.class);
        device.tap("llLogout");
        // The confirm dialog's button is found by its text.
        device.tap("确定");
        assertTrue(TMSharedPUtil.getTMToken(device.app).isEmpty());
    }
}
