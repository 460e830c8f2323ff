package com.pelnelix.ventures.usercenter;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMCountDown;

import stubserver.CoreRoutes;
import stubserver.Device;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the user-centre tests share: signing in through the app's own screens, SMS codes. */
final class UcTesting {
    static final String MOBILE = "13800000001";
    static final String PASSWORD = "123456";

    private UcTesting() {
    }

    /** Taps the button that asks for an SMS code, waits for the code and stops the 60 s countdown it starts. */
    static String requestCode(Device device, String buttonId, String mobile) throws InterruptedException {
        TextView button = (TextView) device.find(buttonId);
        String before = button.getText().toString();
        button.performClick();
        for (int i = 0; i < 200 && before.equals(button.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        TMCountDown.cancel();
        device.settle();
        return CoreRoutes.smsCode(mobile);
    }

    /** Signs the seeded member in with the password, through the quick-login and login screens. */
    static Device signIn(Device device) {
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
        TMSharedPUtil.saveTMThemeColor(device.app, "#D8322B");
        device.open(new Intent(device.app.getPackageName() + ".usercenter.login"));
        device.tap("rb_agree_agreement");
        device.tap("ll_phone_third_login");
        device.tap("密码登录");
        device.tap("rb_agree_agreement");
        device.type("et_mobile", MOBILE);
        device.type("et_password", PASSWORD);
        device.tap("btn_login");
        assertTrue(!TMSharedPUtil.getTMToken(device.app).isEmpty());
        return device;
    }
}
