/*
 * Each test opens room 1001, or the room picked on the live tab, through LiveRoomTestBase and
 * drives it with taps by id or text, typed input and synthetic drags. It then checks the screen,
 * the stub server's data or the intents the activity opened. The swipe helper and the drawer test
 * both send a DOWN, five evenly spaced MOVEs 10 ms apart and an UP. They then call later() so
 * posted work finishes before the asserts.
 */
package com.ixnevex.fc.android.elive.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixnevex.fc.android.elive.R;
import com.ixnevex.fc.android.elive.view.DrawerLayout;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.login.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Watching a live room: details, chat, hearts, online users, the room's socket, swiping, share, camera positions. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest extends LiveRoomTestBase {

    @Test
    public void watchRoomChatAndHearts() {
        login();
        openFromLiveTab("城市夜景慢直播");
        assertEquals("主播小王", text("tv_name"));
        assertEquals("直播中", text("tv_live_status"));
        assertTrue(shows("观众甲:夜景太美了"));
        // A comment still under review is not shown to viewers.
        assertFalse(device.texts().stream().anyMatch(t -> t.contains("这条还在审核")));
        // the room's socket: bound, welcomed back to the room
        assertTrue(shows("zhangsan进入了直播间"));

        tap("imv_heart");
        // One heart raises the shown like count to 89.
        assertEquals("89", text("tv_like_num"));

        tap("tv_input");
        device.type("et_input", "桥真好看");
        tap("tv_send");
        // The sent comment shows with the sender's display name and is stored as the last comment
        // row.
        assertTrue(shows("张三:桥真好看"));
        JsonElement last = server.data.array("elive/comments").get(server.data.array("elive/comments").size() - 1);
        assertEquals("桥真好看", last.getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void swipeGoesOnlyToRoomsOfTheList() {
        LiveRoomActivity room = open(1001);
        // Dragging down from the first room of the list leaves the same room open.
        swipe(false);
        assertEquals("主播小王", ((TextView) room.findViewById(R.id.tv_name)).getText().toString());
        swipe(true);
        // Dragging up opens the next room of the list.
        assertEquals("农场老李", ((TextView) room.findViewById(R.id.tv_name)).getText().toString());
        // this room sends its switches as booleans: no gifts, no mic link
        assertEquals(View.GONE, room.findViewById(R.id.imv_gift).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.tv_rtc_room).getVisibility());
        // no intro or image-text in this room: the main page is the only page
        assertEquals(1, ((ViewPager) room.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void swipeLeftOpensTheRecommendedRooms() {
        // recommended rooms but no intro or image-text: the main page is the pager's only page
        JsonArray nav = row("elive/rooms", "id", "1001").getAsJsonArray("liveNav");
        // Index 1 is removed before index 0, so the first removal does not shift the entry the
        // second one removes.
        nav.remove(1);
        nav.remove(0);
        LiveRoomActivity room = open(1001);
        DrawerLayout drawer = room.findViewById(R.id.drawer_layout);
        float y = drawer.getHeight() / 2f;
        // A right-to-left drag from 80% to 20% of the width, at half height.
        float from = drawer.getWidth() * 0.8f;
        float to = drawer.getWidth() * 0.2f;
        long t = SystemClock.uptimeMillis();
        drawer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 5; i++) {
            drawer.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
        }
        drawer.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, y, 0));
        later();
        // later() lets the drawer finish opening before it is checked.
        assertTrue(drawer.isOpen());
    }

    @Test
    public void shareTheRoomAndSwitchCamera() {
        open(1001);
        tap("imv_more");
        tap("分享");
        tap("微信好友");
        // The last intent the activity started is the share screen, carrying a TMLinkShare in
        // "share_param".
        Intent share = device.opened.get(device.opened.size() - 1).getIntent();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        TMLinkShare link = share.getParcelableExtra("share_param");
        assertEquals("城市夜景慢直播", link.getTitle());
        // The shared link is built from room id 1001.
        assertEquals("http://203.0.113.1/live/share/1001", link.getUrl());

        tap("imv_more");
        tap("切换机位");
        assertTrue(device.find("bottom_control").isShown());
        tap("高空机位");
        // the panel closes; the picked position is the one marked
        ViewGroup positions = device.top().findViewById(R.id.camera_recycler_view);
        // Once the panel closes it is no longer found in the view tree.
        assertFalse(device.find("bottom_control") != null);
        assertFalse(positions.getChildAt(0).isSelected());
        // Only the second camera position is marked as selected.
        assertTrue(positions.getChildAt(1).isSelected());
    }

    /** Drags over the room: up (next room) or down. */
    private void swipe(boolean up) {
        View gallery = device.find("live_room_gallery");
        float x = gallery.getWidth() / 2f;
        // Up starts at 80% of the height and ends at 20%; down goes the other way.
        float from = gallery.getHeight() * (up ? 0.8f : 0.2f);
        float to = gallery.getHeight() * (up ? 0.2f : 0.8f);
        long t = SystemClock.uptimeMillis();
        gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 5; i++) {
            // Each MOVE goes a fifth of the way from start to end, at 10 ms steps, and the UP
            // follows at 60 ms.
            gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 5, 0));
        }
        gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, to, 0));
        later();
    }
}
