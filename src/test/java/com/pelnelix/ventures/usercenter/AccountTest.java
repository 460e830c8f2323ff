/*
 * Account tests that drive screens through Device against StubServer data and check the member
 * records in core/users. They cover QQ and WeChat sign-in followed by phone binding, registration,
 * password reset and change, changing the mobile number, binding and unbinding QQ, and
 * cancellation. setUp resets the server and accepts the agreement. tearDown clears the static
 * Tencent answers that qqAnswers fills.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.usercenter.view.BindMobileNewActivity;
import com.pelnelix.ventures.usercenter.view.setting.AccountSecurityActivity;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CoreRoutes;
import stubserver.Device;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account: third-party sign-in, register, passwords, the mobile number, bound accounts, cancellation. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The mobile number of the member that UcTesting.signIn signs in, shown masked as 138****0001.
     */
    private static final String MOBILE = UcTesting.MOBILE;
    private StubServer server;
    private Device device;

    @Before
    public void setUp() throws Exception {
        server = StubServer.reset();
        device = new Device();
        // The agreement is saved as accepted before each test.
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
    }

    @After
    public void tearDown() {
        // Tencent.answers is static, so canned QQ answers are cleared before the next test runs.
        Tencent.answers.clear();
    }

    /**
     * Linear scan of core/users by mobile. Returns null when no record matches, which the
     * cancellation test relies on.
     */
    private JsonObject member(String mobile) {
        for (JsonElement e : server.data.array("core/users")) {
            if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** QQ is on the device and the user grants the sign-in as the given QQ account. */
    private void qqAnswers(String openid) {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(device.app.getPackageManager()).installPackage(qq);
        // The login answer carries the given openid, so each test can see which QQ account was
        // stored. getUserInfo supplies the nickname 小Q.
        Tencent.answers.put("login", "{\"access_token\":\"t1\",\"expires_in\":\"7776000\",\"openid\":\"" + openid + "\"}");
        Tencent.answers.put("getUserInfo", "{\"nickname\":\"小Q\",\"figureurl_qq\":\"\",\"gender\":\"男\"}");
    }

    private void openLogin() {
        // The login screen is opened by its implicit action, the package name plus
        // ".usercenter.login", and its agreement box is ticked.
        device.open(new Intent(device.app.getPackageName() + ".usercenter.login"));
        device.tap("rb_agree_agreement");
    }

    @Test
    public void qqSignInMakesAMemberWhoThenBindsAPhone() throws Exception {
        qqAnswers("QQ-OPEN-1");
        // the app's tabs under the login screen (they reload as the sign-in saves the member)
        device.launch();
        openLogin();
        device.tap("ll_qq_third_login");
        assertTrue(device.top() instanceof BindMobileNewActivity);
        device.type("et_mobile", "13900000012");
        // requestCode taps the given send button for the number and returns the code the server
        // issued for it.
        device.type("et_validate_code", UcTesting.requestCode(device, "btn_validate_code", "13900000012"));
        device.tap("bind_btn");
        // The new member on 13900000012 carries the QQ openid, and the locally saved user has that
        // mobile.
        assertEquals("QQ-OPEN-1", member("13900000012").get("qq").getAsString());
        assertEquals("13900000012", TMSharedPUtil.getTMUser(device.app).getMobile());
        // the bind screen reports back to the sign-in screen that asked, which closes
        assertFalse(device.top() instanceof TransparentLoginActivity);
        device.open(new Intent(device.app, AccountSecurityActivity.class));
        // The nickname from the getUserInfo answer is shown on the account security screen.
        assertEquals("小Q", ((android.widget.TextView) device.find("qq_bind_name")).getText().toString());
    }

    @Test
    public void weChatSignInOfTheDataAccountMakesAMemberWhoThenBindsAPhone() throws Exception {
        openLogin();
        device.tap("ll_wx_third_login");
        assertTrue(device.top() instanceof BindMobileNewActivity);
        device.type("et_mobile", "13900000014");
        device.type("et_validate_code", UcTesting.requestCode(device, "btn_validate_code", "13900000014"));
        device.tap("bind_btn");
        // No WeChat answer is set in this test, yet the bound member must carry wx "o-wx-5521".
        assertEquals("o-wx-5521", member("13900000014").get("wx").getAsString());
    }

    @Test
    public void registerWhenTheServerAsksForCodeAndPassword() throws Exception {
        // Adding appSms = 1 to start/user_center_config makes registration ask for both an SMS
        // code and a password.
        server.data.array("start/user_center_config").add(StubServer.GSON.fromJson("{\"key\":\"appSms\",\"value\":\"1\"}", JsonObject.class));
        device.launch();
        openLogin();
        device.tap("ll_phone_third_login");
        device.tap("注册");
        assertTrue(device.top() instanceof LoginRegisterActivity);
        device.type("et_mobile", "13900000013");
        // The register screen uses validate_code and btn_double_validate_code, not the ids used on
        // the bind screen.
        device.type("validate_code", UcTesting.requestCode(device, "btn_double_validate_code", "13900000013"));
        device.type("et_password", "abc123");
        device.tap("rb_agree_agreement");
        device.tap("btn_login");
        assertEquals("abc123", member("13900000013").get("password").getAsString());
    }

    @Test
    public void registerScreenClosesOnItsGoToLoginText() {
        server.data.array("start/user_center_config").add(StubServer.GSON.fromJson("{\"key\":\"appSms\",\"value\":\"1\"}", JsonObject.class));
        device.launch();
        openLogin();
        device.tap("ll_phone_third_login");
        device.tap("注册");
        assertTrue(device.top() instanceof LoginRegisterActivity);
        // Tapping this text closes the register screen without registering.
        device.tap("已有账号，去登录");
        assertFalse(device.top() instanceof LoginRegisterActivity);
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        openLogin();
        device.tap("ll_phone_third_login");
        device.tap("密码登录");
        device.tap("tv_forget_password");
        device.type("et_mobile", MOBILE);
        // tapCounting taps next_btn to send the code, and CoreRoutes.smsCode then reads the code
        // the server issued to that number.
        UcTesting.tapCounting(device, "next_btn");
        device.type("et_validate_code", CoreRoutes.smsCode(MOBILE));
        device.tap("next_btn");
        device.type("et_password", "newpass1");
        device.tap("next_btn");
        // next_btn is tapped three times: to send the code, to confirm it, and to submit the new
        // password.
        assertEquals("newpass1", member(MOBILE).get("password").getAsString());
    }

    @Test
    public void signedInMemberChangesThePassword() {
        // signIn returns the Device, so opening the security screen chains onto it.
        UcTesting.signIn(device).open(new Intent(device.app, AccountSecurityActivity.class));
        device.tap("password_rl");
        device.tap("validate_mobile_btn");
        device.type("et_validate_code", CoreRoutes.smsCode(MOBILE));
        device.type("psw_1", "secret9");
        device.type("psw_2", "secret9");
        device.tap("btn_login");
        assertEquals("secret9", member(MOBILE).get("password").getAsString());
    }

    @Test
    public void mobileIsChangedAfterCheckingTheOldAndTheNewNumber() {
        UcTesting.signIn(device).open(new Intent(device.app, AccountSecurityActivity.class));
        device.tap("mobile_rl");
        assertTrue(device.texts().contains("+86 138****0001"));
        // The old number is confirmed with its SMS code first, then the new number gets a code of
        // its own.
        UcTesting.tapCounting(device, "change_mobile_btn");
        device.type("et_validate_code", CoreRoutes.smsCode(MOBILE));
        device.tap("next_btn");
        device.type("et_mobile", "13700000009");
        UcTesting.tapCounting(device, "next_btn");
        device.type("et_validate_code", CoreRoutes.smsCode("13700000009"));
        device.tap("next_btn");
        // member_code M1001 is now found under the new number.
        assertEquals("M1001", member("13700000009").get("member_code").getAsString());
        assertEquals("13700000009", TMSharedPUtil.getTMUser(device.app).getMobile());
    }

    @Test
    public void qqIsBoundAndUnboundFromAccountSecurity() {
        UcTesting.signIn(device);
        qqAnswers("QQ-OPEN-2");
        device.open(new Intent(device.app, AccountSecurityActivity.class));
        device.tap("qq_switch");
        assertEquals("QQ-OPEN-2", member(MOBILE).get("qq").getAsString());
        // A second tap on a bound switch asks for confirmation, and "解绑" removes the qq field and
        // shows "未绑定".
        device.tap("qq_switch");
        device.tap("解绑");
        assertFalse(member(MOBILE).has("qq"));
        assertEquals("未绑定", ((android.widget.TextView) device.find("qq_bind_name")).getText().toString());
    }

    @Test
    public void dismissingTheUnbindQuestionLeavesQqBound() {
        UcTesting.signIn(device);
        qqAnswers("QQ-OPEN-3");
        device.open(new Intent(device.app, AccountSecurityActivity.class));
        device.tap("qq_switch");
        device.tap("qq_switch");
        // Backing out of the unbind question must leave both the server record and the switch
        // unchanged.
        device.back();
        assertEquals("QQ-OPEN-3", member(MOBILE).get("qq").getAsString());
        assertTrue(((android.widget.CompoundButton) device.find("qq_switch")).isChecked());
    }

    @Test
    public void cancellationChecksTheOperationsServerThenRemovesTheAccount() {
        UcTesting.signIn(device).open(new Intent(device.app, AccountSecurityActivity.class));
        device.tap("cancellation_rl");
        device.tap("rb_agree_agreement");
        device.tap("account_cancellation_btn");
        assertTrue(device.texts().contains("注销成功！"));
        assertNull(member(MOBILE));
        // After cancellation the member is gone from core/users and the saved token is empty.
        assertTrue(TMSharedPUtil.getTMToken(device.app).isEmpty());
    }
}
