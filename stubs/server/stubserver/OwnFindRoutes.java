/* Stand-in server's services page endpoints (tm_own_find): layouts by id, weather by the nearest place's city, banner flag, each user's recently used services, the older grouped list. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

public final class OwnFindRoutes implements StubServer.Routes {
    private static final String API = "/clzjcscscs_i2can/";

    private StubServer s;

    @Override
    public void register(StubServer server) {
        s = server;
        s.on(API + "layoutclient/getLayoutInfo", this::layout);
        s.on(API + "layoutclient/addRecent", this::addRecent);
        s.on(API + "layoutclient/getWeather", this::weather);
        s.on(API + "systemclient/getbannershow", req -> StubServer.ok(s.data.object("ownfind/banner_show")));
        // the older grouped list: the app asks this path with a capital N
        s.on("/clzjcscscs_i2caN/Modelclient/discoverInfo", req -> StubServer.ok(s.data.object("ownfind/discover_info")));
        for (int i = 1; i <= 12; i++) {
            byte[] png = png(Color.getHSBColor(i / 12f, 0.4f, 0.85f));
            s.on("/ownfind/img/" + i + ".png", req -> png);
        }
        // the services' web pages named in the data
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/ownfind/h5/[A-Za-z0-9_]+\\.html")
                .matcher(s.data.get("ownfind/layouts") + " " + s.data.get("ownfind/discover_info"));
        while (m.find()) {
            String path = m.group();
            s.on(path, req -> "<html><body><h1>" + path.replaceAll(".*/", "") + "</h1></body></html>");
        }
    }

    /** One page by id (the first without one); with a token its recently used block holds that user's list. */
    private Object layout(Req req) {
        JsonObject page = page(req.param("id"));
        if (page == null) {
            return StubServer.error(404, "页面不存在");
        }
        JsonArray blocks = page.getAsJsonArray("param").deepCopy();
        String user = user(req);
        if (user != null) {
            for (JsonElement b : blocks) {
                if ("recently_used".equals(b.getAsJsonObject().get("type").getAsString())) {
                    b.getAsJsonObject().add("data", recent(user, page.get("id").getAsString()).deepCopy());
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("id", page.get("id"));
        data.add("type", page.get("type"));
        data.add("name", page.get("name"));
        data.addProperty("param", blocks.toString());
        return StubServer.ok(data);
    }

    /** Puts a service first in the user's list for the page (once), keeping one row of the block. */
    private Object addRecent(Req req) {
        String user = user(req);
        JsonObject body = req.json();
        if (user == null) {
            return StubServer.error(401, "请先登录");
        }
        if (body == null || !body.has("content_id") || !body.has("recent_data") || page(req.param("layout_id")) == null) {
            return StubServer.error(400, "参数错误");
        }
        String layoutId = req.param("layout_id");
        JsonArray list = recent(user, layoutId);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (body.get("content_id").getAsString().equals(list.get(i).getAsJsonObject().get("content_id").getAsString())) {
                list.remove(i);
            }
        }
        JsonArray updated = new JsonArray();
        updated.add(body.getAsJsonObject("recent_data"));
        updated.addAll(list);
        int keep = 4;
        for (JsonElement b : page(layoutId).getAsJsonArray("param")) {
            if ("recently_used".equals(b.getAsJsonObject().get("type").getAsString()) && b.getAsJsonObject().has("row_num")) {
                keep = b.getAsJsonObject().get("row_num").getAsInt();
            }
        }
        while (updated.size() > keep) {
            updated.remove(updated.size() - 1);
        }
        s.data.object("ownfind/recent").getAsJsonObject(user).add(layoutId, updated);
        return StubServer.error(200, "success");
    }

    /** The weather of the city of the place nearest the point (data/web/places.json). */
    private Object weather(Req req) {
        String lat = req.param("lat");
        String lng = req.param("lng");
        if (lat == null || lng == null) {
            return StubServer.error(400, "缺少经纬度");
        }
        String city = Places.nearest(s.data, Double.parseDouble(lat), Double.parseDouble(lng)).get("city").getAsString();
        JsonObject nearest = s.data.object("ownfind/weather").getAsJsonObject(city);
        if (nearest == null) {
            return StubServer.error(500, "未找到该地区天气");
        }
        JsonObject data = new JsonObject();
        data.add("weather", nearest.get("weather"));
        data.add("temperature", nearest.get("temperature"));
        data.add("wind", nearest.get("wind"));
        return StubServer.ok(data);
    }

    private JsonObject page(String id) {
        JsonArray pages = s.data.array("ownfind/layouts");
        if (id == null || id.isEmpty()) {
            return pages.get(0).getAsJsonObject();
        }
        for (JsonElement e : pages) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's list for a page (created empty). */
    private JsonArray recent(String user, String layoutId) {
        JsonObject all = s.data.object("ownfind/recent");
        if (!all.has(user)) {
            all.add(user, new JsonObject());
        }
        JsonObject lists = all.getAsJsonObject(user);
        if (!lists.has(layoutId)) {
            lists.add(layoutId, new JsonArray());
        }
        return lists.getAsJsonArray(layoutId);
    }

    /** The signed-in member by the token header (the token itself when no stored member has it); null without one. */
    private String user(Req req) {
        String token = req.header("token");
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (JsonElement e : s.data.array("core/users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("token") && token.equals(u.get("token").getAsString())) {
                return "member " + u.get("member_id").getAsString();
            }
        }
        return "token " + token;
    }

    private static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
