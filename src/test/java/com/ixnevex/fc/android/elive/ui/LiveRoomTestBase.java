package com.ixnevex.fc.android.elive.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnevex.fc.android.elive.network.SaasApi;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.TmDevkit;

import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import stubserver.Device;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** A live room on the device, against the stub server. */
public abstract class LiveRoomTestBase {
    protected StubServer server;
    protected Device device;

    @Before
    public void setUpRoom() throws Exception {
        // Every test starts from the stub server's initial data, so rows stored by an earlier test
        // never show here.
        server = StubServer.reset();
        // a new start of the app: the process-wide platform client and devkit are made again
        forget(TmDevkit.class, "sTmDevkit");
        forget(SaasApi.class, "mService");
        // the room animates hearts for as long as it is open: frames must not move the clock by themselves
        ShadowChoreographer.setPaused(true);
        device = new Device();
    }

    /**
     * Clears a static field by reflection. If the field is renamed, getDeclaredField throws and
     * every test fails in setup. Passing null as the owner works only for a static field.
     */
    private static void forget(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Signs in 张三 (member 1001) as the app keeps a login. */
    protected void login() {
        // The stub accepts the login only if its first stored user carries the same token the app
        // saves below, "t1001".
        server.data.array("core/users").get(0).getAsJsonObject().addProperty("token", "t1001");
        TMUser user = new Gson().fromJson("{\"member_id\":1001,\"member_name\":\"zhangsan\",\"member_nickname\":\"张三\",\"token\":\"t1001\"}", TMUser.class);
        TMSharedPUtil.saveTMUser(device.app, user);
    }

    /** Starts the app as a user who agreed to the protocol, picks the bottom tab "直播" (3rd) and taps a live there. */
    protected LiveRoomActivity openFromLiveTab(String live) {
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
        device.launch();
        later();
        // Child index 2 is the third tab, so this depends on the tab bar's order.
        tap(((ViewGroup) device.find("bottom_tab_bar")).getChildAt(2));
        tap(live);
        return entered();
    }

    protected LiveRoomActivity open(long roomId) {
        device.open(new Intent(device.app, LiveRoomActivity.class).putExtra("room_id", roomId));
        return entered();
    }

    private LiveRoomActivity entered() {
        later();
        // the chat and its socket start 2 s after the room opens
        step(2500);
        later();
        return (LiveRoomActivity) device.top();
    }

    /** Lets ms of the device's time pass, then the answers from the (local) server arrive. */
    private void step(long ms) {
        // Moves the main looper's clock by ms, so posted delays up to that point run. settle then
        // lets the server's answers come in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        device.settle(300);
    }

    /** Lets the answers arrive and the screen lay them out, until the screen stays the same. */
    protected void later() {
        List<String> before = null;
        // Stops once the texts are unchanged on two steps in a row, so at least 3 steps (600 ms of
        // device time). A screen that never settles stops at 12 steps (2400 ms) without failing.
        for (int same = 0, i = 0; same < 2 && i < 12; i++) {
            step(200);
            List<String> now = device.texts();
            same = now.equals(before) ? same + 1 : 0;
            before = now;
        }
    }

    protected void tap(String idOrText) {
        if (!device.tap(idOrText)) {
            throw new AssertionError("not on screen: " + idOrText);
        }
        later();
    }

    protected void tap(View v) {
        v.performClick();
        later();
    }

    protected String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    protected boolean shows(String text) {
        // Needs an exact match after trimming; a text that only contains the given text does not
        // count.
        return device.texts().stream().anyMatch(t -> t.trim().equals(text));
    }

    /** The stored rows of a stub data list that have key = value. */
    protected int count(String list, String key, String value) {
        int n = 0;
        for (JsonElement e : server.data.array(list)) {
            JsonObject o = e.getAsJsonObject();
            // Rows without the key are skipped. The value is compared as a string, so a stored
            // number 2 matches "2".
            n += o.has(key) && o.get(key).getAsString().equals(value) ? 1 : 0;
        }
        return n;
    }

    protected JsonObject row(String list, String key, String value) {
        for (JsonElement e : server.data.array(list)) {
            // Every row must carry the key here, unlike in count. Returns the first match, or null
            // if none.
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
