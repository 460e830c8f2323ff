/*
 * Drives the traffic-violation screens. setUp resets the stub server, sets a theme colour and
 * opens the car list. addCar goes through the add-car screen, picking the city by search. The
 * tests then query the car, check its kept totals and deletion, and check that a plate can be
 * added only once.
 */
package com.pelnelix.ventures.violation;

import android.content.Intent;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.violation.inquiry.utils.TMVISharePUtil;
import com.pelnelix.ventures.violation.inquiry.view.AddCarActivity;
import com.pelnelix.ventures.violation.inquiry.view.TMViolationActivity;
import com.pelnelix.ventures.violation.inquiry.view.ViolationResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.Device;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Traffic violations: add a car for a city, query it, keep its totals, delete it. */
@RunWith(RobolectricTestRunner.class)
public class ViolationTest {
    private Device device;

    @Before
    public void setUp() throws Exception {
        StubServer.reset();
        device = new Device();
        TMSharedPUtil.saveTMThemeColor(device.app, "#D8322B");
        device.open(new Intent(device.app, TMViolationActivity.class));
    }

    /** Adds a car of 成都 (川A), which asks for the whole VIN and the engine number's last 6. */
    private void addCar(String number, String vin, String engine) {
        // Buttons are tapped by their visible text.
        device.tap("+ 添加车辆");
        assertTrue(device.top() instanceof AddCarActivity);
        device.tap("city_tv");
        // The search filter must keep 四川 and drop 北京.
        device.type("search_et", "si");
        assertTrue(device.texts().contains("四川"));
        assertFalse(device.texts().contains("北京"));
        device.tap("四川");
        device.tap("成都");
        // Once the city is chosen the form shows its plate prefix and the hints for the VIN and
        // engine number.
        assertTrue(device.texts().containsAll(Arrays.asList("成都", "川A", "[请输入完整车架号]", "[请输入发动机号后6位]")));
        device.type("car_number_et", number);
        device.type("vin_et", vin);
        device.type("engine_et", engine);
        device.tap("保存");
    }

    @Test
    public void aQueriedCarShowsItsViolationsAndKeepsItsTotals() {
        // The plate is typed in lower case; the list shows it as 川A12345.
        addCar("川a12345", "LSVAM4187C2184521", "C28731");
        assertTrue(device.top() instanceof TMViolationActivity);
        device.tap("川A12345");
        assertTrue(device.top() instanceof ViolationResultActivity);
        assertTrue(device.texts().containsAll(Arrays.asList("川A12345", "成都", "2", "300", "5", "不按导向车道行驶", "违反禁止标线指示")));
        device.back();
        // Back on the list the car keeps the totals of its query, and the last query time reads
        // "刚刚".
        assertTrue(device.texts().containsAll(Arrays.asList("川A12345", "2", "300", "5", "上次查询时间：刚刚")));

        device.tap("删除");
        assertFalse(device.texts().contains("川A12345"));
        // Deleting the only car leaves the saved car list as an empty JSON array.
        assertEquals("[]", TMVISharePUtil.getTMCars(device.app));
    }

    @Test
    public void aWrongEngineNumberIsRefusedAndAPlateIsAddedOnce() {
        // With engine number 000000 the query answers with the error text.
        addCar("川A12345", "LSVAM4187C2184521", "000000");
        device.tap("川A12345");
        assertTrue(device.texts().contains("车辆不存在或信息错误"));
        device.back();
        addCar("川A12345", "LSVAM4187C2184521", "000000");
        // Adding the same plate again keeps the add screen on top and shows the duplicate toast.
        assertTrue(device.top() instanceof AddCarActivity);
        assertEquals("该车辆已添加", ShadowToast.getTextOfLatestToast());
    }
}
