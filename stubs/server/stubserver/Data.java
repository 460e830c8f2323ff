/* Stand-in server's in-memory store, seeded from the plain JSON files in stubs/server/data (see StubServer). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class Data {
    private final File dir;
    private final Map<String, JsonElement> cache = new HashMap<>();
    /** Uploaded files are kept here. */
    public final File uploads;

    Data(File dir) {
        this.dir = dir;
        this.uploads = new File(System.getProperty("java.io.tmpdir"), "stub-uploads");
        uploads.mkdirs();
    }

    synchronized void reset() {
        cache.clear();
    }

    /** The seed file data/NAME.json, loaded once and then kept (and changed) in memory. */
    public synchronized JsonElement get(String name) {
        return cache.computeIfAbsent(name, n -> {
            try {
                return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, n + ".json").toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("no stub data " + n, e);
            }
        });
    }

    public JsonObject object(String name) {
        return get(name).getAsJsonObject();
    }

    public JsonArray array(String name) {
        return get(name).getAsJsonArray();
    }

    /** A page of a list: page counts from 1. */
    public static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < all.size() && i < page * size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** Saves an uploaded file and gives its path under uploads. */
    public synchronized File save(String name, byte[] bytes) throws IOException {
        File f = new File(uploads, System.nanoTime() + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_"));
        Files.write(f.toPath(), bytes);
        return f;
    }
}
