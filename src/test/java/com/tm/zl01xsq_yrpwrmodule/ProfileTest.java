/*
 * Opens user profiles either from a feed row's avatar or from the logged-in user's own info entry.
 * Tests check the three header counts, the activity list, the follow toggle and the privacy
 * switch, against both the screen and the server's stored follows and user records. The following
 * and fans lists are reached from one's own profile, and each row's button there toggles a follow.
 */
package com.tm.zl01xsq_yrpwrmodule;

import com.tm.zl01xsq_yrpwrmodule.activitys.others.personal.PersonalActivity;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.personalFans.PersonalFansActivity;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.personalFocus.PersonalFocusActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Profiles opened from the feed: counts, activity, follow, privacy, the following and fans lists. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private Community c;

    @Before
    public void setUp() throws Exception {
        c = new Community().login(1001).home();
    }

    /**
     * Reads the header counts in the order activity, following, fans.
     */
    private List<String> counts() {
        return Arrays.asList(c.texts("tv_personal_dong").get(0), c.texts("tv_personal_focus").get(0), c.texts("tv_personal_fans").get(0));
    }

    @Test
    public void aProfileShowsCountsAndActivityAndFollowsFromTheTitleBar() {
        // Taps the avatar inside the feed row that holds this text.
        c.tapIn("rv_topic", "城市书房又开了一家", "ll_topic_recy_item1", "rl_topic_recy_item1_head");
        assertTrue(c.device.top() instanceof PersonalActivity);
        assertEquals(Arrays.asList("5", "1", "1"), counts());
        assertNull("the privacy switch is on one's own page only", c.device.find("sb_personal_btn"));
        assertTrue(c.texts("rv_personal").contains("楼主补充：上午光线最好"));
        // The title-bar button toggles following. User 1001 already follows this user, so the
        // first tap removes the follow and the fans count drops to 0; the second tap puts both
        // back.
        c.device.tap("iv_title_share");
        assertFalse(c.stored("follows", "{\"follow_id\":2001,\"follower_id\":1001}"));
        assertEquals("0", counts().get(2));
        c.device.tap("iv_title_share");
        assertTrue(c.stored("follows", "{\"follower_id\":1001,\"follow_id\":2001}"));
        assertEquals("1", counts().get(2));
    }

    @Test
    public void ownPrivacySwitchIsSavedAndHidesTheActivityFromOthers() {
        c.device.tap("tv_mine_info");
        assertTrue(c.device.top() instanceof PersonalActivity);
        // Switching privacy on stores is_private as 1 on the user, while the owner still sees
        // their own notes.
        c.device.tap("sb_personal_btn");
        assertEquals(1, c.find("users", "member_id", 1001).get("is_private").getAsInt());
        assertTrue(c.texts("rv_personal").contains("今天的日出"));
        c.device.back();
        c.tapIn("rv_topic", "周末带娃去科技馆", "ll_topic_recy_item1", "rl_topic_recy_item1_head");
        // This other user is private in the server data, so their page lists nothing.
        assertEquals("热心市民 is private", 0, c.texts("rv_personal").size());
    }

    @Test
    public void followingAndFansListsToggleFollows() {
        c.device.tap("tv_mine_info");
        c.device.tap("ll_personal_focus");
        assertTrue(c.device.top() instanceof PersonalFocusActivity);
        assertEquals(Arrays.asList("本地记者"), c.texts("rv_personal_state"));
        // Here the row button unfollows; on the fans list below, the same button follows a fan
        // back.
        c.device.tap("iv_personal_state_recy_item_btn");
        assertFalse(c.stored("follows", "{\"follow_id\":2001,\"follower_id\":1001}"));
        c.device.back();
        c.device.tap("ll_personal_fans");
        assertTrue(c.device.top() instanceof PersonalFansActivity);
        assertEquals(Arrays.asList("本地记者", "摄影爱好者", "热心市民"), c.texts("rv_personal_state"));
        c.tapIn("rv_personal_state", "摄影爱好者", "ll_personal_state_recy_item", "iv_personal_state_recy_item_btn");
        assertTrue(c.stored("follows", "{\"follower_id\":1001,\"follow_id\":2002}"));
    }
}
