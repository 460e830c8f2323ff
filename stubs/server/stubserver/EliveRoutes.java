/*
 * Stand-in server: elive's live room platform on the SaaS host (rooms and the rooms to swipe to,
 * chat, online users and heartbeats, goods, image-text, gifts and balances, contribution ranking,
 * viewer and anchor profiles, follows, reports, mic-link tokens), the cloud config naming that host,
 * the recharge page, and the room's message socket (EliveSocket).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class EliveRoutes implements StubServer.Routes {
    static final String SAAS = "saas.platform.example";

    private StubServer s;

    @Override
    public void register(StubServer server) {
        s = server;
        try {
            EliveSocket.start(server);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // the cloud config (config_id 1) that names the live platform and its access key
        s.on("/fcinformation/AppConfig/getConf", req -> StubServer.ok(s.data.object("elive/app_config")));
        // the platform's pictures (covers, avatars, goods): a plain colour for each name
        s.on("img.platform.example/*", req -> png(req.path.hashCode()));
        // recharge goes through an online payment that is not served here: the page says so
        s.on("/live/h5/recharge", req -> "<html><body><h3>充值</h3><p>暂未开通在线支付</p></body></html>");
        // the shop's goods page (buying is an online payment too)
        s.on("shop.platform.example/*", req -> {
            JsonObject goods = first(of("elive/goods", "goods_id", req.path.replace("/goods/", "")));
            return goods == null ? StubServer.error(404, "商品不存在") : "<html><body><h3>" + str(goods, "goods_name") + "</h3><p>"
                    + str(goods, "goods_dec") + "</p><p>¥" + str(goods, "price") + "</p><p>暂未开通在线支付</p></body></html>";
        });

        saas("/live/api/index/liveList", req -> {
            List<String> ids = Arrays.asList(req.param("ids", "").split(","));
            JsonArray rooms = new JsonArray();
            for (String id : ids) {
                JsonObject room = room(id);
                if (room != null) {
                    rooms.add(pick(room, "id", "name", "live_cover"));
                }
            }
            return page(rooms, req.intParam("page", 1), req.intParam("limit", 10));
        });
        saas("/live/api/index/slideList", req -> {
            JsonArray rooms = new JsonArray();
            for (JsonElement e : s.data.array("elive/rooms")) {
                JsonObject room = e.getAsJsonObject();
                if (matches(room, "plate_id", req.param("plate_id")) && matches(room, "platelive_id", req.param("platelive_id"))) {
                    rooms.add(pick(room, "id", "platelive_id", "live_cover"));
                }
            }
            return page(rooms, req.intParam("page", 1), req.intParam("limit", 10));
        });
        saas("/live/api/index/getLineUser", req -> {
            JsonArray users = new JsonArray();
            for (JsonElement e : s.data.array("elive/online")) {
                if (e.getAsJsonObject().get("live_id").getAsString().equals(req.param("live_id"))) {
                    users.add(pick(e.getAsJsonObject(), "uid", "name", "user_portrait"));
                }
            }
            JsonObject wrap = new JsonObject();
            wrap.addProperty("online_num", users.size());
            wrap.add("list", Data.page(users, req.intParam("page", 1), req.intParam("limit", 50)));
            return StubServer.ok(wrap);
        });
        saas("/live/api/index/liveGoods", req ->
                page(of("elive/goods", "live_id", req.param("live_id")), req.intParam("page", 1), req.intParam("limit", 10)));
        // the latest comments the room shows (passed review), oldest first
        saas("/live/api/index/comment", req -> {
            JsonArray shown = new JsonArray();
            for (JsonElement e : of("elive/comments", "live_id", req.param("live_id"))) {
                if (e.getAsJsonObject().get("status").getAsInt() == 1) {
                    shown.add(pick(e.getAsJsonObject(), "id", "content", "status", "user_name", "user_portrait", "is_admin"));
                }
            }
            int limit = req.intParam("limit", 20);
            int from = Math.max(0, shown.size() - req.intParam("page", 1) * limit);
            JsonArray latest = new JsonArray();
            for (int i = from; i < Math.min(shown.size(), from + limit); i++) {
                latest.add(shown.get(i));
            }
            return page(latest, shown.size());
        });
        // image-text posts, newest first
        saas("/live/api/index/imgtxt", req -> {
            JsonArray posts = new JsonArray();
            JsonArray all = of("elive/imgtxt", "live_id", req.param("id"));
            for (int i = all.size() - 1; i >= 0; i--) {
                posts.add(all.get(i));
            }
            return page(posts, req.intParam("page", 1), req.intParam("limit", 20));
        });
        saas("/live/api/index/hearts", req -> {
            for (JsonElement e : s.data.array("elive/online")) {
                JsonObject o = e.getAsJsonObject();
                if (req.param("request_id", "").equals(str(o, "request_id"))) {
                    o.addProperty("beat", System.currentTimeMillis());
                    o.addProperty("send_gxd", req.intParam("send_gxd", 0));
                }
            }
            return StubServer.ok(new JsonObject());
        });
        saas("/member/api/presents/config", req -> StubServer.ok(s.data.object("elive/presents_config")));
        saas("/live/api/presents/list", req -> StubServer.ok(s.data.array("elive/gifts")));
        saas("/live/api/presents/spend", req -> {
            JsonObject me = liveUser(req);
            if (me == null) {
                return StubServer.error(401, "请先登录");
            }
            JsonObject gift = null;
            for (JsonElement e : s.data.array("elive/gifts")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(req.param("presents_id"))) {
                    gift = e.getAsJsonObject();
                }
            }
            JsonObject room = room(req.param("live_id"));
            int num = req.intParam("presents_num", 0);
            if (gift == null || room == null || num < 1) {
                return StubServer.error(400, "礼物或直播不存在");
            }
            int cost = gift.get("price").getAsInt() * num;
            if (me.get("balance").getAsInt() < cost) {
                return StubServer.error(400, "余额不足，请先充值");
            }
            me.addProperty("balance", me.get("balance").getAsInt() - cost);
            me.addProperty("send_gxd", me.get("send_gxd").getAsInt() + cost);
            JsonObject liver = liverOf(room.get("matrixid").getAsString());
            liver.addProperty("get_gxd", liver.get("get_gxd").getAsInt() + cost);
            JsonObject spend = new JsonObject();
            spend.addProperty("live_id", room.get("id").getAsLong());
            spend.addProperty("user_id", me.get("id").getAsLong());
            spend.addProperty("gxd", cost);
            s.data.array("elive/spends").add(spend);
            JsonObject out = new JsonObject();
            out.addProperty("add_gxd", cost);
            return StubServer.ok(out);
        });
        saas("/live/api/presents/liverInfo", req -> {
            JsonObject liver = liverOf(req.param("matrixid"));
            if (liver == null) {
                return StubServer.error(404, "主播不存在");
            }
            JsonObject out = liver.deepCopy();
            out.remove("balance");
            JsonObject me = liveUser(req);
            out.addProperty("is_follow", me != null && follow(me.get("id").getAsString(), req.param("matrixid")) != null ? 1 : 0);
            return StubServer.ok(out);
        });
        // contribution ranking of a room: what each viewer spent there, highest first
        saas("/live/api/presents/spendSort", req -> {
            Map<String, Integer> sums = new LinkedHashMap<>();
            for (JsonElement e : of("elive/spends", "live_id", req.param("live_id"))) {
                String uid = e.getAsJsonObject().get("user_id").getAsString();
                sums.merge(uid, e.getAsJsonObject().get("gxd").getAsInt(), Integer::sum);
            }
            List<Map.Entry<String, Integer>> ranked = new ArrayList<>(sums.entrySet());
            ranked.sort((a, b) -> b.getValue() - a.getValue());
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, Integer> r : ranked) {
                JsonObject row = pick(user(r.getKey()), "id", "nickname", "head_pic", "user_level", "liver_level", "matrixid");
                row.addProperty("send_gxd", r.getValue());
                rows.add(row);
            }
            return page(rows, req.intParam("page", 1), req.intParam("limit", 10));
        });
        saas("/live/api/presents/report", req -> {
            JsonObject me = liveUser(req);
            JsonObject report = new JsonObject();
            report.addProperty("reporter", me == null ? 0 : me.get("id").getAsLong());
            report.addProperty("user_id", req.param("user_id"));
            report.addProperty("time", now());
            s.data.array("elive/reports").add(report);
            return StubServer.ok(new JsonObject());
        });
        saas("/live/api/presents/follow", req -> {
            JsonObject me = liveUser(req);
            if (me == null) {
                return StubServer.error(401, "请先登录");
            }
            JsonObject liver = liverOf(req.param("matrixid"));
            if (liver == null) {
                return StubServer.error(404, "主播不存在");
            }
            String uid = me.get("id").getAsString();
            JsonObject existing = follow(uid, req.param("matrixid"));
            if ("1".equals(req.param("status")) && existing == null) {
                JsonObject f = new JsonObject();
                f.addProperty("user_id", me.get("id").getAsLong());
                f.addProperty("matrixid", liver.get("matrixid").getAsLong());
                s.data.array("elive/follows").add(f);
                liver.addProperty("fans_num", liver.get("fans_num").getAsInt() + 1);
            } else if ("0".equals(req.param("status")) && existing != null) {
                s.data.array("elive/follows").remove(existing);
                liver.addProperty("fans_num", liver.get("fans_num").getAsInt() - 1);
            }
            return StubServer.ok(new JsonObject());
        });
        saas("/live/api/presents/getMyInfo", req -> {
            JsonObject me = liveUser(req);
            return me == null ? StubServer.error(401, "请先登录") : StubServer.ok(me);
        });
        saas("/live/api/userlive/getQnRoomToken", req -> {
            JsonObject me = liveUser(req);
            JsonObject room = room(req.param("id"));
            if (me == null || room == null || !on(room.getAsJsonObject("auth_config").get("show_liver_connect"))) {
                return StubServer.error(400, "不能连麦");
            }
            return StubServer.ok("QNRT-" + room.get("id").getAsString() + "-" + me.get("id").getAsString());
        });
        saas("/live/api/userlive/comment", req -> {
            JsonObject me = liveUser(req);
            JsonObject room = room(req.param("id"));
            String content = req.param("content", "").trim();
            if (me == null) {
                return StubServer.error(401, "请先登录");
            }
            if (room == null || content.isEmpty()) {
                return StubServer.error(400, "评论内容为空");
            }
            JsonArray comments = s.data.array("elive/comments");
            JsonObject c = new JsonObject();
            c.addProperty("id", comments.size() + 1);
            c.addProperty("live_id", room.get("id").getAsLong());
            c.addProperty("content", content);
            c.addProperty("status", 1);
            c.addProperty("is_admin", 0);
            c.addProperty("is_top", 0);
            c.addProperty("user_name", str(me, "nickname"));
            c.addProperty("user_portrait", str(me, "head_pic"));
            c.addProperty("create_time", now());
            comments.add(c);
            return StubServer.ok(c);
        });
        // paths with an id in them: room details, a view of a room, a viewer's profile
        s.on(SAAS + "/*", req -> {
            String[] p = req.path.split("/");
            if (!access(req)) {
                return StubServer.error(401, "access_key 无效");
            }
            if (req.path.matches("/live/api/index/\\d+")) {
                JsonObject room = room(p[4]);
                if (room == null) {
                    return StubServer.error(404, "直播不存在");
                }
                JsonObject out = room.deepCopy();
                out.remove("voice_chat");
                return StubServer.ok(out);
            }
            if (req.path.matches("/live/api/index/addClick/\\d+")) {
                JsonObject room = room(p[5]);
                if (room == null) {
                    return StubServer.error(404, "直播不存在");
                }
                room.addProperty("view_count", room.get("view_count").getAsInt() + 1);
                JsonObject me = liveUser(req);
                JsonObject viewer = new JsonObject();
                viewer.addProperty("live_id", room.get("id").getAsLong());
                viewer.addProperty("uid", me == null ? 0 : me.get("id").getAsLong());
                viewer.addProperty("name", me == null ? "游客" : str(me, "nickname"));
                viewer.addProperty("user_portrait", me == null ? "" : str(me, "head_pic"));
                viewer.addProperty("uuid", req.param("uuid"));
                viewer.addProperty("request_id", UUID.randomUUID().toString());
                s.data.array("elive/online").add(viewer);
                return StubServer.ok(pick(viewer, "request_id"));
            }
            if (req.path.matches("/live/api/presents/userInfo/\\d+")) {
                JsonObject user = user(p[5]);
                if (user == null) {
                    return StubServer.error(404, "用户不存在");
                }
                JsonObject out = user.deepCopy();
                out.remove("balance");
                return StubServer.ok(out);
            }
            return StubServer.error(404, "no stub for " + req.path);
        });
    }

    private void saas(String path, StubServer.Handler handler) {
        s.on(SAAS + path, req -> access(req) ? handler.handle(req) : StubServer.error(401, "access_key 无效"));
    }

    /** Every platform request carries the access key of the cloud config. */
    private boolean access(Req req) {
        return s.data.object("elive/app_config").getAsJsonObject("config_json").get("access_key").getAsString().equals(req.header("access_key"));
    }

    /** The platform's profile of the signed-in member (by the token header); made on first use. */
    private JsonObject liveUser(Req req) {
        String token = req.header("token");
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (JsonElement e : s.data.array("core/users")) {
            JsonObject member = e.getAsJsonObject();
            if (token.equals(str(member, "token"))) {
                JsonObject user = user(member.get("member_id").getAsString());
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("id", member.get("member_id").getAsLong());
                    user.addProperty("nickname", str(member, "member_nickname"));
                    user.addProperty("head_pic", str(member, "head_pic"));
                    for (String n : new String[]{"balance", "send_gxd", "get_gxd", "user_level", "liver_level", "matrixid", "fans_num"}) {
                        user.addProperty(n, 0);
                    }
                    s.data.array("elive/users").add(user);
                }
                return user;
            }
        }
        return null;
    }

    private JsonObject user(String id) {
        for (JsonElement e : s.data.array("elive/users")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject liverOf(String matrixId) {
        for (JsonElement e : s.data.array("elive/users")) {
            if (e.getAsJsonObject().get("matrixid").getAsString().equals(matrixId) && !"0".equals(matrixId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject follow(String userId, String matrixId) {
        for (JsonElement e : s.data.array("elive/follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("user_id").getAsString().equals(userId) && f.get("matrixid").getAsString().equals(matrixId)) {
                return f;
            }
        }
        return null;
    }

    private JsonObject room(String id) {
        return id == null ? null : first(of("elive/rooms", "id", id));
    }

    private JsonArray of(String name, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.data.array(name)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonObject first(JsonArray a) {
        return a.size() == 0 ? null : a.get(0).getAsJsonObject();
    }

    private static boolean matches(JsonObject o, String key, String wanted) {
        return wanted == null || wanted.isEmpty() || o.get(key).getAsString().equals(wanted);
    }

    /** A config switch sent as true or 1. */
    private static boolean on(JsonElement e) {
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : e.getAsInt() == 1);
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            if (o.has(k)) {
                out.add(k, o.get(k));
            }
        }
        return out;
    }

    private static JsonObject page(JsonArray all, int page, int size) {
        return page(Data.page(all, page, size), all.size());
    }

    private static JsonObject page(JsonArray rows, int total) {
        JsonObject p = new JsonObject();
        p.addProperty("total", total);
        p.add("data", rows);
        return StubServer.ok(p);
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static byte[] png(int seed) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(java.awt.Color.getHSBColor((seed & 0xff) / 255f, 0.4f, 0.85f));
        g.fillRect(0, 0, 48, 48);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(new Date());
    }
}
