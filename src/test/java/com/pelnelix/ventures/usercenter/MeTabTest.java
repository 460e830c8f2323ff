/*
 * Drives the app's "Me" tab on a simulated device against a stub server that is reset before each
 * test. It checks the logged-out view, the signed-in member with counters, and the fallbacks when
 * the served layout is broken or names an unknown header style. Tests that change the server's
 * routes or data use StubServer.start rather than reset. They clear TMUCConstant.MEMBER_PAGE_ONE
 * both before launch and in a finally block, so the layout is fetched fresh and no stored copy
 * reaches later tests.
 */
package com.pelnelix.ventures.usercenter;

import android.widget.TextView;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Device;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The "Me" tab: the served layout, logged out and logged in. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    /**
     * A new device per test, created after the server reset in setUp.
     */
    private Device device;

    @Before
    public void setUp() throws Exception {
        StubServer.reset();
        device = new Device();
        // Marks the user agreement as accepted before any test launches the app.
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
    }

    @Test
    public void loggedOutShowsTheLoginChoicesAndTheServedMenu() {
        device.launch();
        device.tap("我的");
        // Waits for a served menu entry, so the texts below are read only once the tab's layout
        // has arrived.
        UcTesting.waitFor(device, "消息通知");
        assertTrue(device.texts().contains("手机号登录"));
        assertTrue(device.texts().contains("消息通知"));
    }

    @Test
    public void loggedInShowsTheMemberAndItsCounters() {
        // Signs in before the restart, so the tab is built from the start with the session in
        // place.
        UcTesting.signIn(device);
        device.restart();
        device.tap("我的");
        assertTrue(device.texts().contains("张三"));
        // The counters are found by their view id names, because the text "2" alone would not
        // identify them.
        assertEquals("2", ((TextView) device.find("tv_collection")).getText().toString());
        assertEquals("2", ((TextView) device.find("tv_fans_count")).getText().toString());
    }

    @Test
    public void aServedLayoutThatIsNotJsonGivesTheBuiltInOne() throws Exception {
        // the server keeps its routes between tests, the app its layout: both hold only while the test runs
        StubServer server = StubServer.start();
        // A one-element array lets the lambda switch the route between a broken reply and
        // forwarding; the finally block sets it to false so the kept route serves the real layout
        // afterwards.
        boolean[] broken = {true};
        server.on("203.0.113.1/api/Memberpage/getMemberpageOne", req -> broken[0]
                ? "<html>502 Bad Gateway</html>" : server.forward("/api/Memberpage/getMemberpageOne", req));
        // Clearing the stored layout forces the tab to request it, which hits the broken route.
        TMUCConstant.MEMBER_PAGE_ONE = "";
        try {
            device.launch();
            device.tap("我的");
            UcTesting.waitFor(device, "消息通知");
            assertTrue(device.texts().contains("手机号登录"));
            // An entry of the built-in layout must show, proving it took the place of the reply
            // that could not be parsed.
            assertTrue(device.texts().contains("分享下载"));
        } finally {
            broken[0] = false;
            TMUCConstant.MEMBER_PAGE_ONE = "";
        }
    }

    @Test
    public void aLoginUnderAHeaderOfNoKnownStyleShowsTheMember() throws Exception {
        // Gives the first entry of the served member page a style_type the app has no case for.
        StubServer.start().data.array("usercenter/member_page").get(0).getAsJsonObject().addProperty("style_type", "style9");
        // the app keeps its layout between tests: it holds only while the test runs
        TMUCConstant.MEMBER_PAGE_ONE = "";
        try {
            device.launch();
            device.tap("我的");
            UcTesting.waitFor(device, "手机号登录");
            UcTesting.signIn(device);
            device.settle();
            // The login choice must be gone after sign-in, so the header of unknown style still
            // switches to the member view.
            assertFalse(device.texts().contains("手机号登录"));
            assertTrue(device.texts().contains("张三"));
        } finally {
            TMUCConstant.MEMBER_PAGE_ONE = "";
        }
    }
}
