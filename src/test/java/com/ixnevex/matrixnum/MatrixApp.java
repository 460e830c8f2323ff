package com.ixnevex.matrixnum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnevex.matrixnum.utils.MatrixnumUtis;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubserver.Device;
import stubserver.StubServer;

/** Test helper: the app with a media-account tab, a signed-in member and the screens' texts. */
final class MatrixApp {
    final StubServer server;
    final Device device;

    MatrixApp() throws Exception {
        // Each instance resets the stub server, so the tests of one class share no data.
        server = StubServer.reset();
        device = new Device();
        // Saved before launch, so the start goes past the agreement step.
        TMSharedPUtil.saveTMAgreeAgreement(device.app, true);
        // the colours the start saves (the theme colour) and the title colour the screens read
        TMSharedPUtil.saveTMThemeColor(device.app, "#D8322B");
        TMSharedPUtil.saveTMTitleTextColor(device.app, "#333333");
    }

    /** Signs in member 1001 (owner of account 1, 城市日报). */
    MatrixApp signIn() {
        TMUser user = StubServer.GSON.fromJson("{\"member_id\":1001,\"member_name\":\"zhangsan\",\"member_nickname\":\"张三\","
                + "\"head_pic\":\"http://203.0.113.1/matrix/img/1.png\",\"mobile\":\"13800000001\",\"token\":\"tk1001\"}", TMUser.class);
        TMSharedPUtil.saveTMUser(device.app, user);
        return this;
    }

    /** Starts the app with one bottom tab: the given fragment class. */
    MatrixApp launchTab(String fragmentClass) {
        JsonArray nav = new JsonArray();
        // Replaces the whole navigation of start/config, so the app starts with this single native
        // tab built from the class name.
        nav.add(JsonParser.parseString("{\"title\":\"融媒\",\"key\":\"matrix\",\"native\":true,\"androidSrc\":\"" + fragmentClass
                + "\",\"androidParam\":\"\"}"));
        server.data.object("start/config").add("navigation", nav);
        device.launch();
        return this;
    }

    /** Opens a screen of the part as its callers do (after the module's start-up, as its tabs run it). */
    MatrixApp open(Class<?> activity, Object... extras) {
        // The module is started before every open, and settle lets that start-up finish before the
        // screen reads its state.
        MatrixnumUtis.initModule(device.app);
        device.settle();
        Intent intent = new Intent(device.app, activity);
        // Even indexes are names and odd ones values; an odd count throws
        // ArrayIndexOutOfBoundsException. Integer, Long and Boolean keep their type; any other
        // value, a Double for example, arrives as a String.
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            if (v instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) v);
            } else if (v instanceof Long) {
                intent.putExtra((String) extras[i], (Long) v);
            } else if (v instanceof Boolean) {
                intent.putExtra((String) extras[i], (Boolean) v);
            } else {
                intent.putExtra((String) extras[i], String.valueOf(v));
            }
        }
        device.open(intent);
        return this;
    }

    /** The texts inside one view (shown or not). */
    static List<String> texts(View view) {
        // Depth first and including hidden views, so a text in the list is not proof that it is
        // visible.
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

    /**
     * The first WebView in depth-first order, or null if the tree has none.
     */
    static View findWebView(View view) {
        if (view instanceof android.webkit.WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the app run until the condition holds (uploads and requests run on background threads), at most 30 s. */
    boolean waitFor(java.util.function.BooleanSupplier condition) {
        // A wall-clock deadline of 30000 ms, because background threads run in real time whatever
        // the looper does. The condition is read once more after the loop, so a late success still
        // counts.
        long deadline = System.currentTimeMillis() + 30000;
        device.settle(300);
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            device.settle(300);
        }
        return condition.getAsBoolean();
    }

    /** A file in the device's Pictures folder, as the gallery lists it: a small picture, or a video (.mp4). */
    static File put(String name) throws IOException {
        // The result of mkdirs is not checked. An existing file of the same name is overwritten.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Chosen by the name alone: names ending in .mp4 get these fixed bytes, and every
            // other name gets a 16×16 PNG.
            if (name.endsWith(".mp4")) {
                out.write(new byte[]{0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0});
            } else {
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return file;
    }

    JsonArray store(String name) {
        // Every store name is looked up under "matrix/".
        return server.data.array("matrix/" + name);
    }

    static boolean has(JsonArray list, String key, String value) {
        for (int i = 0; i < list.size(); i++) {
            JsonObject o = list.get(i).getAsJsonObject();
            // Rows without the key are skipped. Values are compared as strings, so a stored number
            // matches its string form.
            if (o.has(key) && value.equals(o.get(key).getAsString())) {
                return true;
            }
        }
        return false;
    }
}
