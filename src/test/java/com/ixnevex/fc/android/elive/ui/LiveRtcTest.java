package com.ixnevex.fc.android.elive.ui;

import android.Manifest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Mic link with the anchor: asked over the room's socket, answered by the anchor. */
@RunWith(RobolectricTestRunner.class)
public class LiveRtcTest extends LiveRoomTestBase {

    @Before
    public void grant() {
        // Granted before the room opens, so the mic link never stops at a permission prompt.
        shadowOf(device.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login();
    }

    @Test
    public void anchorAcceptsThenViewerLeavesTheLink() {
        // In the stub data the anchor of room 1001 accepts the link; the anchor of room 1003
        // answers busy.
        LiveRoomActivity room = open(1001);
        tap("tv_rtc_room");
        // The link fragment is found by its class name as tag: present while linked, gone after
        // leaving.
        assertNotNull(room.getSupportFragmentManager().findFragmentByTag(RTCRoomFragment.class.getName()));
        assertEquals("断开连麦", text("tv_rtc_room"));

        // The same button ends the link that it started.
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
}
