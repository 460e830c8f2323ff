/*
 * Launches the app, switches to the second bottom tab and opens a short video from the list. It
 * checks that the goods card shows the served name, price and button label. Then it taps buy and
 * expects the goods page with its description.
 */
package com.pelnelix.ventures.devkit.view.goods;

import android.view.ViewGroup;

import com.pelbelio.news.mobile.live_xm.video.VideoDyItemActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.web.H5Activity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Device;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** Job 9: a short video with goods shows the live goods card (served button label), whose buy button opens the goods page. */
@RunWith(RobolectricTestRunner.class)
public class FloatingGoodsTest {

    @Test
    public void aShortVideoWithGoodsShowsTheCardAndBuyOpensTheGoodsPage() throws Exception {
        StubServer.reset();
        Device device = new Device();
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
        device.launch();
        ((ViewGroup) device.find("bottom_tab_bar")).getChildAt(1).performClick();
        device.settle();
        device.tap("小视频");
        device.tap("科技馆里的机器人");
        assertTrue(device.top() instanceof VideoDyItemActivity);
        assertTrue(device.texts().containsAll(Arrays.asList("编程机器人套装", "￥199.00", "去看看")));
        // Found by the view id name rather than by visible text.
        device.tap("buy_now");
        assertTrue(device.top() instanceof H5Activity);
        assertTrue(device.texts().contains("适合8岁以上，可图形化编程。"));
    }
}
