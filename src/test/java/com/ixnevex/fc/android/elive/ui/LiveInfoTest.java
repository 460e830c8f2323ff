/*
 * Three tests on the profile panels of room 1001, each checking the stub server's stored rows
 * after a tap, not only the screen.
 */
package com.ixnevex.fc.android.elive.ui;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnevex.fc.android.elive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Anchor and viewer profiles: follow, report. */
@RunWith(RobolectricTestRunner.class)
public class LiveInfoTest extends LiveRoomTestBase {

    @Test
    public void followTheAnchorThenReportAViewer() {
        login();
        LiveRoomActivity room = open(1001);
        tap("iv_head");
        assertEquals("粉丝数：1200", text("fans_num"));
        tap("btn_attention");
        // Following stores a follow row and raises the anchor's fan count in the user rows by one,
        // from 1200 to 1201.
        assertNotNull(row("elive/follows", "user_id", "1001"));
        assertEquals(1201, row("elive/users", "id", "3001").get("fans_num").getAsInt());
        assertEquals("操作成功", text("tv_top_tips"));
        // The followed mark replaces the follow button's state on screen.
        assertTrue(device.find("tv_followed").isShown());

        // Opens the first online viewer's profile; the name is read from the fragment tagged with
        // InfoFragment's class name.
        tap(((ViewGroup) device.find("user_rv")).getChildAt(0));
        TextView name = room.getSupportFragmentManager().findFragmentByTag(InfoFragment.class.getName()).requireView().findViewById(R.id.tv_name);
        assertEquals("观众甲", name.getText().toString());
        tap("tv_report");
        // Reporting stores exactly one report row for that viewer.
        assertEquals(1, count("elive/reports", "user_id", "2001"));
        assertEquals("举报成功", text("tv_top_tips"));
    }

    @Test
    public void followAViewerWhoIsAnAnchor() {
        login();
        JsonObject viewer = new JsonObject();
        viewer.addProperty("live_id", 1001);
        viewer.addProperty("uid", 3002);
        viewer.addProperty("name", "农场老李");
        // The extra online viewer is added before the room opens, so it is in the list when the
        // room loads it; it is tapped as the third row.
        server.data.array("elive/online").add(viewer);
        open(1001);
        tap(((ViewGroup) device.find("user_rv")).getChildAt(2));
        tap("btn_attention");
        // Following this viewer stores exactly one follow row with matrixid 502.
        assertEquals(1, count("elive/follows", "matrixid", "502"));
    }

    @Test
    public void followingNeedsALogin() {
        open(1001);
        tap("iv_head");
        tap("btn_attention");
        // Without a login the tap changes nothing: the two seeded follow rows stay and the fan
        // count stays 1200.
        assertEquals(2, server.data.array("elive/follows").size());
        assertEquals(1200, row("elive/users", "id", "3001").get("fans_num").getAsInt());
    }
}
