/*
 * Opens room 1001 without logging in and shows the pager's first page. A new image-text post is
 * then pushed by adding it to the stub data and broadcasting on the room's socket channel.
 */
package com.ixnevex.fc.android.elive.ui;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.EliveSocket;

import static org.junit.Assert.assertTrue;

/** The introduction and the image-text live, kept up to date by the image-text socket. */
@RunWith(RobolectricTestRunner.class)
public class LiveImgTxtTest extends LiveRoomTestBase {

    @Test
    public void readIntroAndImageTextThenANewPostArrives() {
        LiveRoomActivity room = open(1001);
        ((ViewPager) room.findViewById(com.ixnevex.fc.android.elive.R.id.view_pager)).setCurrentItem(0);
        later();
        List<String> texts = device.texts();
        assertTrue(texts.contains("直播简介"));
        // Posts already there appear in the stored order.
        assertTrue(texts.indexOf("三个角度看大桥") < texts.indexOf("江上的游船亮灯了"));

        server.data.array("elive/imgtxt").add(JsonParser.parseString("{\"id\":54,\"live_id\":1001,\"user_name\":\"主播小王\","
                + "\"create_time\":\"2024-05-01 20:30:00\",\"content\":[{\"type\":1,\"content\":[\"烟花要开始了\"]}]}"));
        // The insert message only says something changed, so the post has to be in the stub data
        // before the broadcast.
        EliveSocket.broadcast("live_imagetext_1001", "{\"action\":\"insert\"}");
        later();
        texts = device.texts();
        // After the refresh the new post is listed above the older ones.
        assertTrue(texts.indexOf("烟花要开始了") < texts.indexOf("三个角度看大桥"));
    }
}
