/*
 * Drives phone login through the app's own screens on a Robolectric device, against a stub server
 * that setUp resets before each test and with the agreement flag saved before any screen opens.
 * The openPhoneLogin helper goes from the login action's quick-login screen to the phone screen.
 * The tests then log in by SMS code or by password, or fail to, and read the result back from the
 * user and token in shared preferences.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.usercenter.view.setting.PersonalDataV2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Device;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Logging in by phone: the .usercenter.login action, the quick-login screen, SMS code or password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Device device;

    @Before
    public void setUp() throws Exception {
        StubServer.reset();
        device = new Device();
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
    }

    private void openPhoneLogin() {
        device.open(new Intent(device.app.getPackageName() + ".usercenter.login"));
        // The login action must land on the quick-login screen; its agreement button is ticked
        // before the phone entry is tapped.
        assertTrue(device.top() instanceof QuickLoginActivity);
        device.tap("rb_agree_agreement");
        device.tap("ll_phone_third_login");
        assertTrue(device.top() instanceof LoginV2Activity);
        // The phone screen has its own agreement button, and it must be ticked before any login
        // tap counts.
        device.tap("rb_agree_agreement");
    }

    @Test
    public void smsCodeLoginSavesTheUser() throws Exception {
        openPhoneLogin();
        device.type("et_mobile", "13900000009");
        // requestCode taps the button, waits until its label changes, stops the countdown and
        // returns the code the stub recorded for this number.
        String code = UcTesting.requestCode(device, "btn_validate_code", "13900000009");
        assertNotNull(code);
        device.type("et_validate_code", code);
        device.tap("btn_login");
        TMUser user = TMSharedPUtil.getTMUser(device.app);
        assertEquals("13900000009", user.getMobile());
        // A non-empty token is what marks the member as logged in.
        assertFalse(TMSharedPUtil.getTMToken(device.app).isEmpty());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        openPhoneLogin();
        device.type("et_mobile", "13900000009");
        String code = UcTesting.requestCode(device, "btn_validate_code", "13900000009");
        // Types a code that can never match: 111111 when the real code is 000000, otherwise
        // 000000.
        device.type("et_validate_code", "000000".equals(code) ? "111111" : "000000");
        device.tap("btn_login");
        assertTrue(TMSharedPUtil.getTMToken(device.app).isEmpty());
        // A refused login leaves no token and keeps the phone login screen on top.
        assertTrue(device.top() instanceof LoginV2Activity);
    }

    @Test
    public void passwordLoginSavesTheSeededMember() throws Exception {
        // The first seeded user is edited in the server's data before signing in, so the login
        // answer carries these region codes.
        JsonObject member = StubServer.start().data.array("core/users").get(0).getAsJsonObject();
        member.addProperty("province", "510000");
        member.addProperty("city", "510100");
        member.addProperty("district", "510104");
        UcTesting.signIn(device);
        assertEquals("M1001", TMSharedPUtil.getTMUser(device.app).getMember_code());
        device.open(new Intent(device.app, PersonalDataV2Activity.class));
        // The personal-data screen turns the stored codes into province, city and district names
        // joined by hyphens.
        assertTrue(device.texts().contains("四川省-成都市-锦江区"));
    }
}
