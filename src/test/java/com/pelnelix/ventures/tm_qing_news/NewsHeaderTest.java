package com.pelnelix.ventures.tm_qing_news;

import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Device;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** The header style the served config names (the app keeps the first config it reads, so one style per class). */
@RunWith(RobolectricTestRunner.class)
public class NewsHeaderTest {

    @Test
    public void theWeatherHeaderAsksForTheLocationAndShowsTheWeatherOfItsArea() throws Exception {
        // The style is set before the Device is built, so the first config the app reads already
        // carries it; a later change would not reach the header in this class.
        StubServer.reset().data.object("web/app_config").getAsJsonObject("config_json").addProperty("topStyle", 3);
        Device device = new Device();
        // what the app does at a start after the agreement
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
        AMapLocationClient.updatePrivacyAgree(device.app, true);
        AMapLocationClient.updatePrivacyShow(device.app, true, true);
        device.launch();
        // This grants the location the header asks for; without the tap the header keeps showing
        // the configured area instead of the fix.
        device.tap("去授权");
        // the district of the device's fix (the configured area, shown without a fix, is 成都市武侯区)
        assertEquals("多云22℃", ((TextView) device.find("yellow_temperature")).getText().toString());
        assertEquals("武侯区", ((TextView) device.find("tv_yellow_area")).getText().toString());
    }
}
