/*
 * Drives LoginUtil.Login for QQ from a plain Activity on which a QQ package is registered, and
 * expects it to start LoginActivity. The test builds that activity from the captured Intent and
 * idles the main looper. It then checks that Tencent.requests recorded a "login" action and that
 * the listener received only onCancel with type 1.
 */
package com.pelnelix.ventures.share.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Third-party sign-in: the QQ stand-in records the sign-in and answers cancelled, which reaches the caller. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void qqSignInIsRecordedAndTheCallerHearsCancelled() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering the QQ package name in the package manager lets the flow treat QQ as
        // installed.
        shadowOf(caller.getPackageManager()).installPackage(qq);
        // Tencent.requests is static, so it is cleared so that index 0 belongs to this test.
        Tencent.requests.clear();
        List<String> results = new ArrayList<>();
        LoginUtil.Login(LoginConstant.QQ_LOGIN, caller, new LoginUtil.LoginListener() {
            @Override
            public void onComplete(int type, HashMap<String, Object> map) {
                results.add("complete " + type);
            }

            @Override
            public void onError(int type, String error) {
                results.add("error " + type);
            }

            @Override
            public void onCancel(int type) {
                results.add("cancel " + type);
            }
        }, true);
        // Robolectric only records started activities, so the Intent is taken and LoginActivity is
        // built from it by hand.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, started).setup();
        // Idling runs the callbacks posted during setup, so the request and the listener call have
        // happened before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("login", Tencent.requests.get(0).getString("action"));
        // The whole list is compared, so any extra complete or error call would also fail the
        // test.
        assertEquals("[cancel 1]", results.toString());
    }
}
