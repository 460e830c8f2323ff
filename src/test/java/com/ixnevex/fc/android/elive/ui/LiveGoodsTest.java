/*
 * Runs on LiveRoomTestBase's stub server and device helpers. The one test logs in, opens room
 * 1001, checks the floating recommendation and the order of the goods list, and buys. It then
 * switches the player between an explanation video and the live stream.
 */
package com.ixnevex.fc.android.elive.ui;

import android.view.View;

import com.ixnevex.fc.android.elive.R;
import com.pelnelix.ventures.devkit.web.H5Activity;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Goods of the live: the list, the floating recommendation, buying. */
@RunWith(RobolectricTestRunner.class)
public class LiveGoodsTest extends LiveRoomTestBase {

    @Test
    public void browseGoodsAndBuy() throws Exception {
        login();
        LiveRoomActivity room = open(1001);
        // the recommended goods floats over the video
        assertTrue(shows("主播推荐"));
        assertTrue(shows("夜景摄影三脚架"));

        tap("imv_goods");
        List<String> texts = device.texts();
        // the hot goods is pinned on top, and stays in the numbered list
        assertEquals(texts.indexOf("热门") + 1, texts.indexOf("城市夜景明信片套装"));
        // The same name appears exactly twice on screen, once pinned and once in the list.
        assertEquals(2, texts.stream().filter("城市夜景明信片套装"::equals).count());
        // Its list entry is two texts after the "商品" heading, with one text between.
        assertEquals(texts.indexOf("商品") + 2, texts.lastIndexOf("城市夜景明信片套装"));

        // The buy button is taken from the goods fragment found by its class-name tag, since more
        // than one view on screen may carry that id.
        tap(room.getSupportFragmentManager().findFragmentByTag(LiveGoodsFragment.class.getName())
                .requireView().findViewById(R.id.buy_now));
        // Buying opens the web page activity, with the goods page passed in its "url" extra.
        assertTrue(device.top() instanceof H5Activity);
        assertEquals("http://shop.platform.example/goods/9001", device.top().getIntent().getStringExtra("url"));
        device.back();
        // Lets the work posted after returning run before the room's notice is checked.
        later();
        assertTrue(shows("zhangsan正在去买"));

        // the explained goods plays its explanation; back to the live plays the live again
        tap("imv_goods");
        tap(room.getSupportFragmentManager().findFragmentByTag(LiveGoodsFragment.class.getName())
                .requireView().findViewById(R.id.tv_explain));
        View player = room.findViewById(R.id.live_player);
        // Explaining replaces the live stream with the goods' explanation video in the same
        // player.
        assertEquals("http://vod.platform.example/elive/explain9001.mp4", playerUrl(player));
        tap("tv_back_live");
        assertEquals("rtmp://pull.platform.example/live/1001-main", playerUrl(player));
    }

    /**
     * Reads the player's private mUrl field by reflection.
     */
    private static String playerUrl(View player) throws Exception {
        Field f = GSYBaseVideoPlayer.class.getDeclaredField("mUrl");
        f.setAccessible(true);
        return (String) f.get(player);
    }
}
