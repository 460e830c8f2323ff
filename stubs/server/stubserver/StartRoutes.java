/* Stand-in server: the start's endpoints (base config, user-centre config, image suffix, downloads, articles). */
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class StartRoutes implements StubServer.Routes {
    private int downloads;

    @Override
    public void register(StubServer s) {
        // the base config; local_config goes out Base64-encoded, as the app reads it
        s.on("/api/Appconf/getConfig", req -> {
            JsonObject config = s.data.object("start/config").deepCopy();
            String local = StubServer.GSON.toJson(config.remove("local_config"));
            config.addProperty("local_config", Base64.getEncoder().encodeToString(local.getBytes(StandardCharsets.UTF_8)));
            return StubServer.ok(config);
        });
        s.on("/api/Configs/getConfigs", req -> {
            JsonObject data = new JsonObject();
            data.add("data", s.data.array("start/user_center_config"));
            return StubServer.ok(data);
        });
        s.on("/api/Upload/getImageSuffix", req -> StubServer.ok(s.data.object("start/image_suffix")));
        s.on("/api/Downloads/plus", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("type", req.param("type"));
            data.addProperty("count", ++downloads);
            return StubServer.ok(data);
        });
        s.on("/Member/Article/getReliefArticle", req -> StubServer.ok(s.data.object("start/articles").get("relief")));
        s.on("/Member/Article/getPrivacyArticle", req -> StubServer.ok(s.data.object("start/articles").get("privacy")));
    }
}
