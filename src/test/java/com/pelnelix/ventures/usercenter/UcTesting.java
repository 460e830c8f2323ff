package com.pelnelix.ventures.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMCountDown;

import stubserver.CoreRoutes;
import stubserver.Device;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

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
        // The label is noted before the click, because a changed label is the only sign here that
        // the request has been answered.
        TextView button = (TextView) device.find(buttonId);
        String before = button.getText().toString();
        button.performClick();
        // The loop waits at most 200 rounds of 25 ms, about 5 s. It stops as soon as the label
        // changes and does not fail on timeout.
        for (int i = 0; i < 200 && before.equals(button.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Cancelling stops the 60 s countdown from ticking on into the later steps of the test.
        TMCountDown.cancel();
        device.settle();
        // The code comes from the stub server's record of what it sent to this number, not from
        // the screen.
        return CoreRoutes.smsCode(mobile);
    }

    /** Taps a view whose answer opens a screen that starts the 60 s resend countdown, and stops that countdown. */
    static void tapCounting(Device device, String id) {
        device.find(id).performClick();
        // The loop runs 8 rounds of 250 ms, 2 s in all. It cancels after every round because the
        // countdown may start in any of them.
        for (int i = 0; i < 8; i++) {
            device.settle(250);
            TMCountDown.cancel();
        }
        device.settle();
    }

    /** Answers the system image picker the app opened (the screen on top) with a small photo, as a user picks one. */
    static void pickImage(Device device) throws IOException {
        // The nanoTime suffix gives each pick its own file, so two picks in one test, such as the
        // two ID photos, never share a file.
        File photo = new File(device.app.getCacheDir(), "photo-" + System.nanoTime() + ".png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Robolectric matches a result to the pending request by an equal intent, so this must
        // equal the chooser the app started.
        Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), null);
        shadowOf(device.top()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        device.settle();
    }

    /** Lets the device's time pass until a text (or id) shows, as a user waits for a page to load. */
    static void waitFor(Device device, String text) {
        // This waits at most 20 rounds of 250 ms, 5 s. It returns quietly when the text never
        // shows, and the caller's assertions report it.
        for (int i = 0; i < 20 && device.find(text) == null; i++) {
            device.waitFor(250);
        }
    }

    /** Signs the seeded member in with the password, through the quick-login and login screens. */
    static Device signIn(Device device) {
        // Agreement and theme colour are stored first, as the start screens would have left them.
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
        TMSharedPUtil.saveTMThemeColor(device.app, "#D8322B");
        device.open(new Intent(device.app.getPackageName() + ".usercenter.login"));
        // Each of the two login screens has its own agreement box, so it is ticked on both.
        device.tap("rb_agree_agreement");
        device.tap("ll_phone_third_login");
        device.tap("密码登录");
        device.tap("rb_agree_agreement");
        device.type("et_mobile", MOBILE);
        device.type("et_password", PASSWORD);
        device.tap("btn_login");
        // A stored non-empty token is the proof that the password login went through.
        assertTrue(!TMSharedPUtil.getTMToken(device.app).isEmpty());
        return device;
    }
}
