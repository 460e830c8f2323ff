package com.tm.zl01xsq_yrpwrmodule;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMLoginManager;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

import stubserver.Device;
import stubserver.StubServer;

/** Test helper: the app started with the community tab in its config, a signed-in member, row taps. */
final class Community {
    final StubServer server;
    final Device device = new Device();

    Community() throws Exception {
        // the app's static bus and login listeners outlive a test's activities: start each test afresh
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field listeners = TMLoginManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
        server = StubServer.reset();
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
        TMSharedPUtil.saveTMTitleTextColor(device.app, "#FFFFFF");
        JsonObject tab = new JsonObject();
        tab.addProperty("title", "社区");
        tab.addProperty("native", true);
        tab.addProperty("androidSrc", "com.tm.zl01xsq_yrpwrmodule.activitys.main.MainFragment");
        tab.addProperty("androidParam", "");
        // Appended to the reset navigation, so the community tab is always the last bottom tab.
        server.data.object("start/config").getAsJsonArray("navigation").add(tab);
    }

    /** Signs member id in (before or after the start), as the app's login does. */
    Community login(int id) {
        JsonObject user = new JsonObject();
        user.addProperty("member_id", id);
        user.addProperty("token", "token" + id);
        // The server's matching user gets the same token, so requests sent with it resolve to this
        // member.
        for (JsonElement e : server.data.array("core/users")) {
            if (e.getAsJsonObject().get("member_id").getAsInt() == id) {
                e.getAsJsonObject().addProperty("token", "token" + id);
            }
        }
        TMSharedPUtil.saveTMUser(device.app, StubServer.GSON.fromJson(user, TMUser.class));
        // Settling lets an app that is already running react to the saved login.
        device.settle();
        return this;
    }

    /** Starts the app and opens the community tab (the last one). */
    Community home() {
        device.launch();
        ViewGroup bar = (ViewGroup) device.find("bottom_tab_bar");
        // The community tab was appended last in the constructor, so it is the bar's last child.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        device.settle();
        return this;
    }

    /** The row (the view with id name rowId) that holds the text, searched inside the view scopeId (or the screen). */
    View row(String scopeId, String text, String rowId) {
        // A null scope searches the whole screen by text.
        View v = scopeId == null ? device.find(text) : find(device.find(scopeId), text);
        // Climbs the parents to the first view whose id name is rowId; gives null if none matches.
        while (v != null && !rowId.equals(name(v))) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view with id name viewId (or the row itself) inside the row that holds the text. */
    boolean tapIn(String scopeId, String text, String rowId, String viewId) {
        View row = row(scopeId, text, rowId);
        // When viewId equals rowId the row itself is tapped; otherwise the id is looked up by name
        // in the app package.
        View v = row == null || viewId.equals(rowId) ? row : row.findViewById(row.getResources().getIdentifier(viewId, "id", device.app.getPackageName()));
        if (v == null) {
            return false;
        }
        v.performClick();
        device.settle();
        return true;
    }

    /** Opens the note of a feed (rv_topic, rv_choice, rv_circle, rv_topics) by a text of it. */
    boolean openNote(String feedId, String text) {
        return tapIn(feedId, text, "ll_topic_recy_item1", "ll_topic_recy_item1");
    }

    /** The texts of a feed's row holding the text. */
    List<String> noteRow(String feedId, String text) {
        return texts(row(feedId, text, "ll_topic_recy_item1"));
    }

    /** The texts shown inside the view with the given id name (one page of the tabs). */
    List<String> texts(String viewId) {
        return texts(device.find(viewId));
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Hidden and gone subtrees are skipped, so the list holds only what shows on screen.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so positions in the list count only shown words.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static String name(View v) {
        try {
            // Views without an id give ""; ids with no resource entry make getResourceEntryName
            // throw, which gives "" too.
            return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        } catch (RuntimeException noName) {
            return "";
        }
    }

    /** Shares through the title bar's share mark and copies the link, as a user would; gives the copied link. */
    String shareAndCopyLink() {
        device.tap("iv_title_share");
        // "复制链接" sits at the end of the horizontal platform list, so the list is scrolled fully
        // right first.
        device.find("rv_share_platform").scrollBy(10000, 0);
        device.settle();
        device.tap("复制链接");
        ClipboardManager clipboard = (ClipboardManager) device.app.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Whether the server's list holds the entry (as JSON). */
    boolean stored(String list, String json) {
        // This is a substring test on the serialized array, so json must match Gson's output
        // exactly, including key order.
        return server.data.array("community/" + list).toString().contains(json);
    }

    JsonObject find(String list, String key, Object value) {
        for (JsonElement e : server.data.array("community/" + list)) {
            // Compared as strings, so 14 and "14" both match; gives the first match, or null.
            if (e.getAsJsonObject().get(key).getAsString().equals(String.valueOf(value))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
