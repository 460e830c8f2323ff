/*
 * The device's part for web pages (test and start classpath only). Robolectric's WebView runs no page, so
 * for each shown WebView the device reads the page the app loaded (from the stub server), finishes its
 * load (the page client's callbacks), lists its headings, texts and buttons, and a tap on a button does
 * what its onclick script does: android.postMessage(JSON.stringify({...})) on a new-JS page, or
 * cordova.exec(ok, fail, "Service", "action", [args]) on a Cordova page (cordova.js's bridge handshake in
 * polling mode), or object.method("text", 12) on an object the app added to the page (a text it returns is listed
 * as the app's answer); a body's onload script
 * runs so when the page is first read. The scripts the app ran back in the page since the last look (else the last one) are listed
 * as "page <- ...".
 */
package stubserver;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

final class WebPages {
    private static final Pattern ELEMENT = Pattern.compile("<(h[1-6]|p|li|button)([^>]*)>(.*?)</\\1>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    /**
     * Only single-quoted onclick attributes are found here, while a browser also reads
     * double-quoted and unquoted ones.
     */
    private static final Pattern ONCLICK = Pattern.compile("onclick\\s*=\\s*'([^']*)'");
    private static final Pattern POST = Pattern.compile("android\\.postMessage\\(JSON\\.stringify\\((.*)\\)\\)", Pattern.DOTALL);
    private static final Pattern BRIDGE = Pattern.compile("^\\s*(\\w+)\\.(\\w+)\\((.*)\\)\\s*;?\\s*$", Pattern.DOTALL);
    private static final Pattern ARG = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"|(-?\\d+)");
    private static final Pattern ONLOAD = Pattern.compile("<body[^>]*onload\\s*=\\s*'([^']*)'");
    private static final Pattern EXEC = Pattern.compile("cordova\\.exec\\(\\s*\\w+\\s*,\\s*\\w+\\s*,\\s*\"(\\w+)\"\\s*,\\s*\"(\\w+)\"\\s*,\\s*(\\[.*\\])\\s*\\)", Pattern.DOTALL);

    private static final Map<WebView, String> pages = new WeakHashMap<>();
    private static final Map<WebView, Integer> secrets = new WeakHashMap<>();
    private static final Map<WebView, List<String>> replies = new WeakHashMap<>();
    private static final Map<WebView, Integer> shown = new WeakHashMap<>();
    private static final Map<String, String> html = new HashMap<>();
    private static int callbackId;

    private WebPages() {
    }

    /** The texts of the page a web view shows, then the app's answers to it. */
    static List<String> texts(WebView view) {
        List<String> out = new ArrayList<>();
        Matcher m = ELEMENT.matcher(source(view));
        while (m.find()) {
            String t = text(m.group(3));
            if (!t.isEmpty()) {
                out.add(t);
            }
        }
        List<String> all = replies.getOrDefault(view, new ArrayList<>());
        int from = Math.min(shown.getOrDefault(view, 0), Math.max(0, all.size() - 1));
        for (String r : all.subList(from, all.size())) {
            out.add("page <- " + (r.length() > 300 ? r.substring(0, 300) + "…" : r));
        }
        shown.put(view, all.size());
        return out;
    }

    /** Taps the page button with this text (exact first, then contained) in the shown web views, top window first. */
    static boolean tap(List<View> roots, String label) {
        List<WebView> views = new ArrayList<>();
        for (int i = roots.size() - 1; i >= 0; i--) {
            webViews(roots.get(i), views);
        }
        for (int pass = 0; pass < 2; pass++) {
            for (WebView view : views) {
                Matcher m = ELEMENT.matcher(source(view));
                while (m.find()) {
                    String t = text(m.group(3));
                    Matcher click = ONCLICK.matcher(m.group(2));
                    if ((pass == 0 ? t.equals(label) : t.contains(label)) && click.find()) {
                        run(view, click.group(1).replace("&#39;", "'").replace("&amp;", "&"));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Draws the page texts of the root's shown web views where they stand, as the page would show them. */
    static void draw(View root, Canvas canvas) {
        List<WebView> views = new ArrayList<>();
        webViews(root, views);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(16 * root.getResources().getDisplayMetrics().density);
        int[] at = new int[2];
        int[] origin = new int[2];
        root.getLocationInWindow(origin);
        for (WebView view : views) {
            View area = view;
            while (area.getHeight() == 0 && area.getParent() instanceof View) {
                area = (View) area.getParent();
            }
            area.getLocationInWindow(at);
            float y = at[1] - origin[1] + paint.getTextSize() * 1.5f;
            Matcher m = ELEMENT.matcher(source(view));
            while (m.find() && y < at[1] - origin[1] + area.getHeight()) {
                boolean button = m.group(1).equalsIgnoreCase("button");
                paint.setColor(button ? Color.rgb(0x1E, 0x6F, 0xD9) : Color.DKGRAY);
                canvas.drawText((button ? "[ " : "") + text(m.group(3)) + (button ? " ]" : ""), at[0] - origin[0] + paint.getTextSize(), y, paint);
                y += paint.getTextSize() * 1.6f;
            }
        }
    }

    private static void webViews(View v, List<WebView> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof WebView) {
            out.add((WebView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                webViews(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The page's HTML, after noting what the app last loaded into the view: a new page, or a script it ran. */
    private static String source(WebView view) {
        ShadowWebView shadow = shadowOf(view);
        String last = shadow.getLastLoadedUrl();
        boolean loaded = false;
        if (last != null && last.startsWith("javascript:")) {
            reply(view, last);
            keepAddress(shadow, pages.get(view));
        } else if (last != null && !last.equals(pages.get(view))) {
            loaded = true;
            pages.put(view, last);
            secrets.remove(view);
            replies.remove(view);
            shown.remove(view);
            // the page's load ends once (a "javascript:" load the app runs then ends no page, as on a device)
            if (shadow.getWebViewClient() != null) {
                shadow.getWebViewClient().onPageStarted(view, last, null);
                shadow.getWebViewClient().doUpdateVisitedHistory(view, last, false);
                shadow.getWebViewClient().onPageFinished(view, last);
            }
            if (shadow.getWebChromeClient() != null) {
                shadow.getWebChromeClient().onProgressChanged(view, 100);
            }
            keepAddress(shadow, last);
        }
        if (shadow.getLastEvaluatedJavascript() != null) {
            reply(view, shadow.getLastEvaluatedJavascript());
        }
        Integer secret = secrets.get(view);
        if (secret != null) {
            reply(view, (String) call(shadow.getJavascriptInterface("_cordovaNative"), "retrieveJsMessages", secret, false));
        }
        String url = pages.get(view);
        if (url == null || !url.startsWith("http")) {
            // a page the app made itself (loadDataWithBaseURL)
            return shadow.getLastLoadDataWithBaseURL() == null ? "" : shadow.getLastLoadDataWithBaseURL().data;
        }
        // a page's script reads its route: the query the app puts after '#' (its member) goes with the request;
        // each load of a page fetches it anew, as a browser does
        String address = url.replaceAll("#[^?]*", "");
        if (loaded) {
            html.remove(address);
        }
        String page = html.computeIfAbsent(address, u -> {
            try (InputStream in = new URL(u).openStream()) {
                return new String(StubServer.readAll(in), StandardCharsets.UTF_8);
            } catch (Exception e) {
                // A page that cannot be fetched shows as empty, and the page client hears of no
                // failure, unlike a WebView, which reports a failed load through onReceivedError.
                return "";
            }
        });
        Matcher onload = ONLOAD.matcher(page);
        if (loaded && onload.find()) {
            run(view, onload.group(1).replace("&#39;", "'").replace("&amp;", "&"));
        }
        return page;
    }

    private static void reply(WebView view, String script) {
        List<String> list = replies.computeIfAbsent(view, v -> new ArrayList<>());
        if (script != null && !script.isEmpty() && (list.isEmpty() || !list.get(list.size() - 1).equals(script))) {
            list.add(script);
        }
    }

    /** Runs a button's script on a thread of its own, as the page's JavaScript calls its bridge. */
    private static void run(WebView view, String script) {
        // Only three script forms run here: android.postMessage of JSON.stringify, cordova.exec,
        // and a call on an object the app added. A real WebView runs any JavaScript, but here any
        // other script is only printed.
        Matcher post = POST.matcher(script);
        Matcher exec = EXEC.matcher(script);
        ShadowWebView shadow = shadowOf(view);
        Runnable call;
        if (post.find()) {
            Object api = shadow.getJavascriptInterface("android");
            call = () -> call(api, "postMessage", post.group(1));
        } else if (exec.find()) {
            Object api = shadow.getJavascriptInterface("_cordovaNative");
            int secret = secrets.computeIfAbsent(view, WebPages::handshake);
            String id = exec.group(1) + (++callbackId);
            call = () -> reply(view, (String) call(api, "exec", secret, exec.group(1), exec.group(2), id, exec.group(3)));
        } else if (BRIDGE.matcher(script).find() && shadow.getJavascriptInterface(bridgeOf(script).group(1)) != null) {
            Matcher bridge = bridgeOf(script);
            Object api = shadow.getJavascriptInterface(bridge.group(1));
            List<Object> args = new ArrayList<>();
            // Only string and integer literals become arguments here, and anything else in the
            // call is dropped, while a real page can pass any JavaScript expression.
            for (Matcher a = ARG.matcher(bridge.group(3)); a.find(); ) {
                args.add(a.group(1) != null ? a.group(1).replaceAll("\\\\(.)", "$1") : (Object) Integer.valueOf(a.group(2)));
            }
            call = () -> {
                Object back = call(api, bridge.group(2), args.toArray());
                if (back instanceof String) {
                    reply(view, (String) back);
                }
            };
        } else {
            System.out.println("device: the page can't run " + script);
            return;
        }
        Thread bridge = new Thread(call, "JavaBridge");
        bridge.start();
        try {
            bridge.join(10000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A "javascript:" load runs in the page: the view's address stays the page's, as on a device. */
    private static void keepAddress(ShadowWebView shadow, String page) {
        if (page != null) {
            org.robolectric.util.ReflectionHelpers.setField(shadow, "originalUrl", page);
        }
    }

    private static Matcher bridgeOf(String script) {
        Matcher m = BRIDGE.matcher(script);
        m.find();
        return m;
    }

    /** cordova.js's start: prompt("", "gap_init:0") through the page's chrome client gives the bridge secret (polling mode). */
    private static int handshake(WebView view) {
        try {
            Object receiver = Proxy.newProxyInstance(WebPages.class.getClassLoader(), new Class<?>[]{JsResult.ResultReceiver.class},
                    (proxy, method, args) -> null);
            JsPromptResult result = JsPromptResult.class.getConstructor(JsResult.ResultReceiver.class).newInstance(receiver);
            shadowOf(view).getWebChromeClient().onJsPrompt(view, pages.get(view), "", "gap_init:0", result);
            return Integer.parseInt((String) JsPromptResult.class.getMethod("getStringResult").invoke(result));
        } catch (Exception e) {
            throw new IllegalStateException("no Cordova bridge on " + pages.get(view), e);
        }
    }

    private static Object call(Object target, String name, Object... args) {
        if (target == null) {
            System.out.println("device: the page has no bridge for " + name);
            return null;
        }
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    return m.invoke(target, args);
                } catch (Exception e) {
                    System.out.println("device: " + name + " failed: " + (e.getCause() != null ? e.getCause() : e));
                    if (e.getCause() != null) {
                        e.getCause().printStackTrace(System.out);
                    }
                    return null;
                }
            }
        }
        return null;
    }

    private static String text(String inner) {
        return inner.replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")
                .replaceAll("\\s+", " ").trim();
    }
}
