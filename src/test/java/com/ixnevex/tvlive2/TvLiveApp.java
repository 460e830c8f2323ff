/*
 * Prepares a device for the TV/radio hub. The constructor resets the stub server, saves the
 * agreement and colours, binds a real MusicPlayService so audio plays, lets any stream report a
 * length, and destroys the DLNA manager's state. launch then puts the hub in front of the seeded
 * bottom tabs and starts the app. The static helpers search a view tree by text, tap the nearest
 * clickable ancestor, and send a drag gesture. station reads a row from the server's station
 * lists.
 */
package com.ixnevex.tvlive2;

import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnevex.fc.musicplayer.MusicPlayService;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.xw.dlnaplayer.manager.ClingManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import stubserver.Device;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the app started with the TV/radio hub as its first bottom tab. */
final class TvLiveApp {
    final StubServer server;
    final Device device;

    TvLiveApp() throws Exception {
        server = StubServer.reset();
        device = new Device();
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
        TMSharedPUtil.saveTMThemeColor(device.app, "#D8322B");
        TMSharedPUtil.saveTMTitleTextColor(device.app, "#333333");
        // the device binds the audio service the app asks for, and its media player takes any stream
        MusicPlayService service = Robolectric.buildService(MusicPlayService.class).create().get();
        shadowOf(device.app).setComponentNameAndServiceForBindService(
                new ComponentName(device.app, MusicPlayService.class), service.onBind(new Intent()));
        // Every source reports 600000 ms (ten minutes) with no preparation delay, so playback can
        // start on any URL.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // a fresh UPnP service: the screen on the network holds nothing from an earlier run
        ClingManager.getInstance().destroy();
    }

    TvLiveApp launch() {
        // The hub tab goes first and the seeded tabs follow it. Calling launch twice would add the
        // hub a second time.
        JsonArray tabs = new JsonArray();
        tabs.add(JsonParser.parseString("{\"title\":\"电视\",\"key\":\"tvradio\",\"native\":true,"
                + "\"androidSrc\":\"com.ixnevex.tvlive2.ui.TVRadioMainFragment\",\"androidParam\":\"\"}"));
        tabs.addAll(server.data.object("start/config").getAsJsonArray("navigation"));
        server.data.object("start/config").add("navigation", tabs);
        device.launch();
        return this;
    }

    /** The texts inside one view (shown or not). */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Taps the first view showing the text under root (or its nearest clickable parent) and lets the app settle. */
    void tap(View root, String text) {
        View v = find(root, text);
        // Climbs parents until one has a click listener. The climb is not limited to root and ends
        // with null at the top of the hierarchy.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            // The message lists every text under root, so a failed search shows what was there.
            throw new AssertionError("nothing to tap: " + text + " in " + texts(root));
        }
        v.performClick();
        device.settle();
    }

    /** A finger pulling the list up past its end. */
    static void pullUp(View view) {
        // Every event shares down time t. Five moves 20 ms apart each go 80 px higher, and the up
        // comes at t + 200, 400 px above the start. On a view 1000 px high the finger goes from y
        // 500 to y 100.
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 80, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    /**
     * Depth first, it returns the first TextView whose whole text equals the argument, untrimmed,
     * or null.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The list name and id field come from kind. For "radio" and 1 it scans
     * "tvlive/radio_stations" for radio_id 1, and gives null if there is none.
     */
    JsonObject station(String kind, int id) {
        for (JsonElement e : server.data.array("tvlive/" + kind + "_stations")) {
            if (e.getAsJsonObject().get(kind + "_id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
