/*
 * Finds the class registered as "TMController" in the app's config.xml, instantiates it by
 * reflection and initialises it without a web view. run executes one action and turns its result
 * into an "ok …" or "error …" string. The tests cover the user, base config, payment, pay dialog
 * and opening pages, plus a full launch that reaches the bridge from a served Cordova page.
 */
package com.pelnelix.ventures.plugins.controller;

import android.app.Dialog;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.GsonUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Device;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the Cordova page's bridge, as the app's config.xml registers it. */
@RunWith(RobolectricTestRunner.class)
public class TMControllerTest {
    private AppCompatActivity activity;
    private CordovaPlugin plugin;
    /**
     * Collects every result in the test. run detects a new answer by comparing this list's size
     * before and after.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.setupActivity(AppCompatActivity.class);
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(activity);
        // If several entries match, the last one wins.
        for (PluginEntry entry : parser.getPluginEntries()) {
            if (entry.service.equals("TMController")) {
                plugin = (CordovaPlugin) Class.forName(entry.pluginClass).newInstance();
            }
        }
        // Passes a null web view, so only actions that work without one can be run through this
        // plugin.
        plugin.privateInitialize("TMController", new CordovaInterfaceImpl(activity), null, new CordovaPreferences());
    }

    /**
     * Waits up to 300 rounds of idle plus a 10 ms sleep, about 3 s. It returns the newest answer,
     * or null if none arrived.
     */
    private String run(String action, String args) throws Exception {
        int before = answers.size();
        plugin.execute(action, new JSONArray(args), new CallbackContext("1", null) {
            @Override
            public void sendPluginResult(PluginResult result) {
                // getStatus returns an int, so it is compared with the OK ordinal; for example, an
                // OK result with message "{…}" becomes "ok {…}".
                answers.add((result.getStatus() == PluginResult.Status.OK.ordinal() ? "ok " : "error ") + result.getStrMessage());
            }
        });
        for (int i = 0; i < 300 && answers.size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answers.size() == before ? null : answers.get(answers.size() - 1);
    }

    @Test
    public void pageGetsUserAndConfigAndPaymentAnswersUnpaid() throws Exception {
        TMSharedPUtil.saveTMUser(activity, GsonUtil.gson.fromJson("{\"member_id\":7,\"token\":\"tk7\"}", TMUser.class));
        TMSharedPUtil.saveTMBaseConfig(activity, "{\"domain\":\"http://203.0.113.1\",\"siteCode\":\"S1\"}");
        TMSharedPUtil.saveTMThemeColor(activity, "#D8322B");
        assertTrue(run("getUser", "[]").contains("\"member_id\":7"));
        String config = run("getBaseConfig", "[]");
        assertTrue(config, config.startsWith("ok ") && config.contains("\"siteCode\":\"S1\"") && config.contains("#D8322B"));
        // Pay type 2 with a JSON order, as in the pay utility test, is expected to come back as an
        // error.
        assertTrue(run("gotoPay", "[2, \"{\\\"appid\\\":\\\"wx1\\\"}\"]").startsWith("error "));
    }

    @Test
    public void payDialogAnswersTheChosenMethod() throws Exception {
        // Records the raw message, so a chosen method appears as "[1]".
        plugin.execute("showPayDialog", new JSONArray("[\"9.9\"]"), new CallbackContext("2", null) {
            @Override
            public void sendPluginResult(PluginResult result) {
                answers.add(result.getMessage());
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Chooses the Alipay row and confirms. The answer is 1, the same number the pay test uses
        // for Alipay.
        dialog.findViewById(com.pelnelix.ventures.R.id.alipay_ll).performClick();
        dialog.findViewById(com.pelnelix.ventures.R.id.pay_certain_tv).performClick();
        assertEquals("[1]", answers.toString());
    }

    /** From the start: the service tab's page opens the served Cordova page, whose buttons reach the bridge through the engine. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void cordovaPageFromTheServiceTabGetsTheConfigAndSharesFromItsBridgeThread() throws Exception {
        // Runs with a 360×640 dp xhdpi screen set by the qualifiers. Agreement is saved before
        // launch, and each tap finds its target by visible text.
        StubServer.reset();
        Device device = new Device();
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
        device.launch();
        device.tap("服务");
        device.tap("社区服务（Cordova）");
        device.tap("站点配置");
        // Joins all visible texts, so a failed check prints the whole page.
        String page = String.join("\n", device.texts());
        assertTrue(page, page.contains("TMControllerUpload") && page.contains("\"siteCode\":\"site01\""));
        device.tap("分享服务");
        device.tap("微博");
        page = String.join("\n", device.texts());
        assertTrue(page, page.contains("F09 TMController") && page.contains("scancel"));
    }

    @Test
    public void openHtmlInterfaceOpensTheCordovaPage() throws Exception {
        // The third argument is "{}" here and "" below; both are expected to start the page.
        // getNextStartedActivity consumes each started intent, so the second check sees only the
        // second start.
        run("openHtmlInterface", "[\"http://203.0.113.1/page.html\", \"\", \"{}\"]");
        assertEquals("http://203.0.113.1/page.html", shadowOf(activity).getNextStartedActivity().getStringExtra("load_url"));
        run("openHtmlInterface", "[\"http://203.0.113.1/page.html\", \"\", \"\"]");
        assertEquals("http://203.0.113.1/page.html", shadowOf(activity).getNextStartedActivity().getStringExtra("load_url"));
    }
}
