/*
 * Drives a live room through its gift panel against stored stub data and checks both the screen
 * and the stored balance. A gift sent three times is charged and puts its sender at the top of the
 * contribution ranking, and a ranking loaded twice keeps one row per viewer. A gift the balance
 * cannot pay is refused, leaves the balance alone and leads to the recharge page.
 */
package com.ixnevex.fc.android.elive.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.pelnelix.ventures.devkit.web.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Gifts, balance, recharge and the contribution ranking. */
@RunWith(RobolectricTestRunner.class)
public class LiveGiftTest extends LiveRoomTestBase {

    @Test
    public void sendGiftsThenTheRankingCountsThem() {
        login();
        open(1001);
        tap("imv_gift");
        assertTrue(shows("余额：500积分"));
        tap("奶茶");
        tap("tv_send_num");
        device.type("et_input", "3");
        tap("tv_input_send");
        tap("tv_send");
        // the panel closed, the platform took 3 x 20 and the room saw the gift
        assertNull(device.find("tv_balance"));
        // row reads the stored user record, so this checks that the charge reached the data and
        // not just the on-screen label.
        assertEquals(440, row("elive/users", "id", "1001").get("balance").getAsInt());
        assertTrue(shows("x3"));

        tap("tv_scan_num");
        assertTrue(shows("NO.1"));
        assertTrue(shows("60贡献值"));
        // Screen order of the texts: the sender's name must come before the other viewer's entry.
        assertTrue(device.texts().indexOf("观众甲") < device.texts().indexOf("张三"));
    }

    @Test
    public void theRankingLoadedAgainListsEachViewerOnce() {
        LiveRoomActivity room = open(1001);
        tap("tv_scan_num");
        assertTrue(shows("NO.2"));
        // the ranking's list comes a second time (as a retry loads it again)
        Fragment ranking = room.getSupportFragmentManager().findFragmentByTag(LiveContributionFragment.class.getName());
        // Calling getContributionList on the fragment's own view model reloads the same list in
        // place, and later() lets the second result arrive.
        ViewModelProviders.of(ranking).get(LiveContributionViewModel.class).getContributionList();
        later();
        assertEquals(1, device.texts().stream().filter(t -> t.trim().equals("观众甲")).count());
        assertTrue(shows("NO.2"));
        assertFalse(shows("NO.3"));
    }

    @Test
    public void withoutEnoughBalanceNothingIsSpentAndRechargeIsOffered() {
        login();
        open(1001);
        tap("imv_gift");
        tap("火箭");
        tap("tv_send");
        assertEquals("余额不足，请先充值", text("tv_top_tips"));
        // The stored balance stays at 500, so the refused send never reached the charge.
        assertEquals(500, row("elive/users", "id", "1001").get("balance").getAsInt());

        tap("imv_gift");
        tap("tv_recharge");
        assertTrue(device.top() instanceof H5Activity);
        assertEquals("充值", device.top().getTitle().toString());
    }
}
