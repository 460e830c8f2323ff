/*
 * Checks mic linking from a viewer's side of a live room. An accepted request opens the call
 * fragment and flips the button label, and leaving removes the fragment again. A busy anchor keeps
 * the viewer out with a tip, and a request the anchor leaves unanswered ends after a wait, even
 * though the anchor accepted someone else in the meantime; after that the viewer may ask again.
 */
package com.ixnevex.fc.android.elive.ui;

import android.Manifest;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.time.Duration;

import stubserver.EliveSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Mic link with the anchor: asked over the room's socket, answered by the anchor. */
@RunWith(RobolectricTestRunner.class)
public class LiveRtcTest extends LiveRoomTestBase {

    @Before
    public void grant() {
        // Camera, audio and storage permissions are granted before every test, so none of them
        // depends on a permission prompt.
        shadowOf(device.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login();
    }

    @Test
    public void anchorAcceptsThenViewerLeavesTheLink() {
        LiveRoomActivity room = open(1001);
        tap("tv_rtc_room");
        assertNotNull(room.getSupportFragmentManager().findFragmentByTag(RTCRoomFragment.class.getName()));
        assertEquals("断开连麦", text("tv_rtc_room"));

        tap("tv_rtc_room");
        assertNull(room.getSupportFragmentManager().findFragmentByTag(RTCRoomFragment.class.getName()));
        assertEquals("申请连麦", text("tv_rtc_room"));
    }

    @Test
    public void busyAnchorKeepsTheViewerOut() {
        LiveRoomActivity room = open(1003);
        tap("tv_rtc_room");
        assertEquals("主播忙线", text("tv_top_tips"));
        assertNull(room.getSupportFragmentManager().findFragmentByTag(RTCRoomFragment.class.getName()));
        assertEquals("申请连麦", text("tv_rtc_room"));
    }

    @Test
    public void theAnchorAnsweringAnotherViewerLeavesThisRequestToTimeOut() throws Exception {
        // the anchor leaves this viewer's request unanswered
        row("elive/rooms", "id", "1001").remove("voice_chat");
        open(1001);
        tap("tv_rtc_room");
        assertEquals("等待主播接受...", text("tv_top_tips"));
        // meanwhile the anchor takes another viewer's call, and the whole room hears the answer
        EliveSocket.broadcast("live_1001", URLEncoder.encode(
                "{\"status\":1,\"type\":\"acceptVoiceChat\",\"audience_id\":2001,\"user_name\":\"主播小王\"}", "UTF-8"));
        later();
        // Advancing the main looper by 40 seconds lets the pending request's wait run out, and the
        // later() calls on either side let the socket and screen work settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        later();
        assertEquals("主播拒绝连麦", text("tv_top_tips"));
        // so the viewer may ask again
        tap("tv_rtc_room");
        assertEquals("等待主播接受...", text("tv_top_tips"));
    }
}
