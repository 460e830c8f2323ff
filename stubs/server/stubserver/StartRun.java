/*
 * The start command (see README): starts the stub server, launches the app under Robolectric from the
 * manifest's launcher, then walks device actions read from the file named by -Dstart.script, one a line:
 *   tap <id name, text or content description>      link <text of a link>      type <id name or text> <text>     back     tab <N>
 *   key <ENTER, SEARCH, ...>   wait <ms>      shot [name]         restart  (a new start, stored data kept)
 *   put <file>  (a copy of a file of this machine into the device's Pictures folder, for the gallery)
 *   pick <file> [<file> ...]  (the files chosen in the system's gallery the app opened)
 *   hold <id name or text> <ms>  (press and hold, e.g. a record button or a row)
 *   scan <file>  (shows a picture file to the camera of the barcode scanner on screen)
 *   sms <id name or text> <mobile>  (types the SMS code sent to that number, as the user reads it: a login code
 *       not yet used, else a live reservation's; <mobile>/<live id> picks one live's)
 *   scroll <id name> <dy px>   (scrolls a list or scroll view, e.g. to reach items further down)
 *   swipe <id name> <dx px>    (scrolls a row sideways, also in a dialog, e.g. to reach a share dialog's last items)
 * After each action it saves a PNG of the screen under target/screens/ and prints the texts on it.
 */
package stubserver;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Device.SilentRecorder.class)
public class StartRun {
    private int shots;
    private Device device;
    private File dir;
    private android.widget.Toast lastToast;

    @Test
    public void run() throws Exception {
        StubServer.start();
        dir = new File(System.getProperty("start.screens", "target/screens"));
        String script = System.getProperty("start.script", "");
        List<String> lines = script.isEmpty() ? Collections.emptyList() : Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8);
        device = new Device().launch();
        show("launch");
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] p = line.split("\\s+", 3);
            System.out.println("> " + line);
            boolean ok = true;
            switch (p[0]) {
                case "tap":
                    ok = device.tap(line.substring(4).trim());
                    break;
                case "link":
                    ok = device.tapLink(line.substring(5).trim());
                    break;
                case "type":
                    ok = p.length == 3 && device.type(p[1], p[2]);
                    break;
                case "key":
                    ok = device.key(android.view.KeyEvent.keyCodeFromString("KEYCODE_" + p[1]));
                    break;
                case "back":
                    device.back();
                    break;
                case "tab":
                    ok = tab(Integer.parseInt(p[1]));
                    break;
                case "wait":
                    device.waitFor(Long.parseLong(p[1]));
                    break;
                case "scroll":
                    View list = onScreen(device.top() == null ? null : device.top().getWindow().getDecorView(), p[1]);
                    ok = list != null && p.length == 3;
                    if (ok) {
                        list.scrollBy(0, Integer.parseInt(p[2]));
                        device.settle();
                    }
                    break;
                case "swipe":
                    View row = device.find(p[1]);
                    ok = row != null && p.length == 3;
                    if (ok) {
                        row.scrollBy(Integer.parseInt(p[2]), 0);
                        device.settle();
                    }
                    break;
                case "restart":
                    device.restart();
                    break;
                case "shot":
                    break;
                case "put":
                    ok = put(new File(line.substring(4).trim()));
                    break;
                case "pick":
                    ok = device.pick(java.util.Arrays.stream(line.substring(5).trim().split("\\s+")).map(File::new).toArray(File[]::new));
                    break;
                case "sms":
                    ok = p.length == 3 && smsCode(p[2]) != null && device.type(p[1], smsCode(p[2]));
                    break;
                case "scan":
                    ok = device.scan(new File(line.substring(5).trim()));
                    break;
                case "hold":
                    ok = p.length == 3 && device.hold(p[1], Long.parseLong(p[2]));
                    break;
                default:
                    ok = false;
            }
            if (!ok) {
                System.out.println("  (could not: " + line + ")");
            }
            show(p[0] + (p.length > 1 && "shot".equals(p[0]) ? "-" + p[1] : ""));
        }
    }

    /**
     * The SMS code sent to a number: a login code not yet used, else a live reservation's code for that number
     * ("mobile/live_id" picks one live's).
     */
    private static String smsCode(String mobile) {
        if (CoreRoutes.smsCode(mobile) != null) {
            return CoreRoutes.smsCode(mobile);
        }
        synchronized (LiveRoutes.SMS_CODES) {
            for (java.util.Map.Entry<String, String> e : LiveRoutes.SMS_CODES.entrySet()) {
                if (e.getKey().equals(mobile) || e.getKey().startsWith(mobile + "/") && !mobile.contains("/")) {
                    return e.getValue();
                }
            }
        }
        return null;
    }

    /** Taps the N-th bottom tab (from 1). */
    private boolean tab(int n) {
        View bar = device.find("bottom_tab_bar");
        if (!(bar instanceof ViewGroup) || n < 1 || n > ((ViewGroup) bar).getChildCount()) {
            return false;
        }
        ((ViewGroup) bar).getChildAt(n - 1).performClick();
        device.settle();
        return true;
    }

    /** The view of that id name that is on screen (not on a page of a pager beside it). */
    private static View onScreen(View v, String id) {
        if (v == null || !v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        try {
            if (v.getId() > 0 && id.equals(v.getResources().getResourceEntryName(v.getId()))) {
                return v;
            }
        } catch (RuntimeException ignored) {
            // an id with no name
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = onScreen(((ViewGroup) v).getChildAt(i), id);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private static boolean put(File file) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!file.isFile() || !(pictures.isDirectory() || pictures.mkdirs())) {
            return false;
        }
        Files.copy(file.toPath(), new File(pictures, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        return true;
    }

    private void show(String what) throws Exception {
        Activity top = device.top();
        String name = top == null ? "none" : top.getClass().getSimpleName();
        File png = device.screenshot(new File(dir, String.format("%02d-%s-%s.png", ++shots, what.replaceAll("[^A-Za-z0-9_-]", ""), name)));
        System.out.println("== screen " + shots + ": " + name + (png == null ? "" : " (" + png.getPath() + ")"));
        for (String t : device.texts()) {
            System.out.println("  | " + t.replace("\n", " "));
        }
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("  | (toast) " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }
}
