/* Stand-in server's view of one request (see StubServer). */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {
    public final String method;
    public final String host;
    public final String path;
    public final byte[] body;
    private final HttpExchange ex;
    /** Query, form and JSON-body fields together (later ones win). */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** Multipart file parts: field name to bytes; their file names in fileNames. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> fileNames = new LinkedHashMap<>();
    private JsonObject json;

    Req(HttpExchange ex, String host, String path, byte[] body) {
        this.ex = ex;
        this.method = ex.getRequestMethod();
        this.host = host;
        this.path = path;
        this.body = body;
        parseForm(ex.getRequestURI().getRawQuery());
        String type = String.valueOf(header("Content-Type"));
        if (type.startsWith("multipart/")) {
            Multipart.parse(this, type, body);
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8);
            String t = text.trim();
            if (t.startsWith("{")) {
                try {
                    json = JsonParser.parseString(t).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                        params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                } catch (RuntimeException notJson) {
                    parseForm(text);
                }
            } else {
                try {
                    parseForm(text);
                } catch (IllegalArgumentException notAForm) {
                    // a file's bytes (an object PUT to a storage bucket): kept in body only
                }
            }
        }
    }

    void parseForm(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            params.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String fallback) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The JSON body, when the request sent one. */
    public JsonObject json() {
        return json;
    }
}
