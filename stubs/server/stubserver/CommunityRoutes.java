/* Stand-in server: the community part's endpoints (topics, notes, likes, comments and replies, follows, profiles, reports, posting) and its banner and note share pages. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public final class CommunityRoutes implements StubServer.Routes {
    private static final String API = "/zl01xsq_yrpwr/api/";

    private StubServer s;

    @Override
    public void register(StubServer server) {
        s = server;
        on("banner", req -> StubServer.ok(abs(req, s.data.array("community/banners").deepCopy())));
        // the banners' pages: a page with the banner's title and text
        for (JsonElement e : s.data.array("community/banners")) {
            JsonObject b = e.getAsJsonObject();
            s.on(str(b, "url").replaceFirst("^http://[^/]+", ""), req -> page(str(b, "title"), "<p>" + esc(str(b, "content")) + "</p>"));
        }
        // a note's share page (NoteDetail's shareurl), built from the note
        for (JsonElement e : s.data.array("community/notes")) {
            s.on("/community/note/" + str(e.getAsJsonObject(), "note_id") + ".html", this::notePage);
        }
        // logged out: every topic ("hot"); logged in: the topics the user follows (none: an empty grid)
        on("CategoryIndex", req -> {
            int user = req.intParam("user_id", 0);
            return StubServer.ok(abs(req, filter(s.data.array("community/topics"), t -> user == 0 || followsTopic(user, str(t, "cate_id")))));
        });
        on("CategoryList", req -> {
            int user = req.intParam("user_id", 0);
            JsonObject out = new JsonObject();
            out.add("al_follow", abs(req, filter(s.data.array("community/topics"), t -> followsTopic(user, str(t, "cate_id")))));
            out.add("no_follow", abs(req, filter(s.data.array("community/topics"), t -> !followsTopic(user, str(t, "cate_id")))));
            return StubServer.ok(out);
        });
        on("FollowTopic", req -> toggle("community/topic_follows", "user_id", req.intParam("user_id", 0), "cate_id", req.param("cate_id"), true, "已关注该话题"));
        on("CancelTopic", req -> toggle("community/topic_follows", "user_id", req.intParam("user_id", 0), "cate_id", req.param("cate_id"), false, "未关注该话题"));

        // the topic tab's feed: every note, newest first, ten after the cursor lastnote_id ("0": from the top)
        on("TopNoteList", req -> {
            long last = Long.parseLong(req.param("lastnote_id", "0"));
            List<JsonObject> notes = notes(n -> last == 0 || id(n, "note_id") < last, false);
            return StubServer.ok(feed(req, notes.subList(0, Math.min(notes.size(), req.intParam("note_num", 10)))));
        });
        on("ChoiceNoteList", req -> StubServer.ok(page(req, notes(n -> n.get("is_choice").getAsInt() == 1, false))));
        // the friend circle: the user's own notes and those of the users they follow
        on("CirclesNoteList", req -> {
            int user = req.intParam("user_id", 0);
            if (user == 0) {
                return StubServer.error(500, "请先登录");
            }
            return StubServer.ok(page(req, notes(n -> n.get("note_user_id").getAsInt() == user || follows(user, n.get("note_user_id").getAsInt()), false)));
        });
        // one topic's notes: order 0 newest first, 1 most liked first
        on("CateNoteList", req -> StubServer.ok(page(req, notes(n -> str(n, "cate_id").equals(req.param("cate_id")), req.intParam("order", 0) == 1))));

        on("Hits", req -> toggle("community/hits", "user_id", req.intParam("hits_user_id", 0), "note_id", req.param("hits_note_id"), true, "已经赞过了"));
        on("CancelHits", req -> toggle("community/hits", "user_id", req.intParam("hits_user_id", 0), "note_id", req.param("hits_note_id"), false, "还没有赞过"));
        on("NoteRead", req -> {
            JsonObject note = note(req.param("note_id"));
            if (note == null) {
                return StubServer.error(500, "帖子不存在或已删除");
            }
            note.addProperty("read", note.get("read").getAsInt() + 1);
            return StubServer.ok("");
        });
        on("NoteDetail", req -> {
            JsonObject note = note(req.param("note_id"));
            if (note == null) {
                return StubServer.error(500, "帖子不存在或已删除");
            }
            JsonArray likers = new JsonArray();
            for (JsonElement h : s.data.array("community/hits")) {
                if (str(h.getAsJsonObject(), "note_id").equals(str(note, "note_id"))) {
                    JsonObject liker = new JsonObject();
                    int id = h.getAsJsonObject().get("user_id").getAsInt();
                    liker.addProperty("hits_user_id", String.valueOf(id));
                    liker.add("head_pic", user(id).get("head_pic"));
                    likers.add(liker);
                }
            }
            JsonObject hits = new JsonObject();
            hits.addProperty("hits_num", likers.size());
            hits.addProperty("hits_self", liked(req.intParam("user_id", 0), str(note, "note_id")) ? 1 : 0);
            hits.add("hits_list", likers);
            JsonObject out = new JsonObject();
            out.add("note_detail", item(req, note));
            out.add("hits_detail", hits);
            out.addProperty("shareurl", "http://" + req.host + "/community/note/" + str(note, "note_id") + ".html");
            return StubServer.ok(out);
        });
        on("DeleteNote", req -> {
            JsonObject note = note(req.param("note_id"));
            if (note == null || note.get("note_user_id").getAsInt() != req.intParam("user_id", 0)) {
                return StubServer.error(500, "只能删除自己的帖子");
            }
            note.addProperty("note_status", "0");
            return StubServer.ok("");
        });
        on("NoteUpload", req -> {
            int user = req.intParam("user_id", 0);
            String words = req.param("content_words", "");
            boolean video = "1".equals(req.param("is_vedio"));
            JsonArray pics = req.param("content_pic_info") == null ? new JsonArray() : JsonParser.parseString(req.param("content_pic_info")).getAsJsonArray();
            if (user == 0) {
                return StubServer.error(500, "请先登录");
            }
            if (topic(req.param("cate_id")) == null) {
                return StubServer.error(500, "请选择话题");
            }
            if (words.trim().isEmpty() && pics.size() == 0 && !video) {
                return StubServer.error(500, "内容不能为空");
            }
            JsonArray all = s.data.array("community/notes");
            JsonObject note = new JsonObject();
            note.addProperty("note_id", String.valueOf(maxId(all, "note_id") + 1));
            note.addProperty("note_user_id", user);
            note.addProperty("cate_id", req.param("cate_id"));
            note.addProperty("content_words", words);
            note.addProperty("is_vedio", video ? 1 : 0);
            note.addProperty("content_vedio_path", req.param("content_vedio_path", ""));
            if (video) {
                note.add("vedio_thumb", JsonParser.parseString(req.param("vedio_thumb")));
            }
            note.add("content_pic_info", pics);
            note.addProperty("read", 0);
            note.addProperty("note_created", String.valueOf(System.currentTimeMillis() / 1000));
            note.addProperty("note_status", "1");
            note.addProperty("is_choice", 0);
            all.add(note);
            s.on("/community/note/" + str(note, "note_id") + ".html", this::notePage);
            return StubServer.ok(str(note, "note_id"));
        });

        // comments of a note, ten a page with all their replies: order 1 oldest first, 0 newest first;
        // is_floorer 1 keeps only the poster's comments
        on("NoteComment", req -> {
            boolean posterOnly = req.intParam("is_floorer", 0) == 1;
            List<JsonObject> list = comments(c -> str(c, "com_note_id").equals(req.param("note_id")) && "0".equals(str(c, "com_pid"))
                    && (!posterOnly || c.get("com_comuser_id").getAsInt() == req.intParam("note_user_id", 0)));
            if (req.intParam("order", 1) == 0) {
                java.util.Collections.reverse(list);
            }
            JsonArray out = new JsonArray();
            for (JsonObject c : slice(list, req)) {
                JsonObject o = comment(req, c);
                JsonArray children = new JsonArray();
                for (JsonObject r : comments(r -> str(r, "com_pid").equals(str(c, "com_id")))) {
                    children.add(comment(req, r));
                }
                o.add("children", children);
                out.add(o);
            }
            return StubServer.ok(out);
        });
        on("SecComment", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject r : slice(comments(r -> str(r, "com_pid").equals(req.param("first_com_id"))), req)) {
                out.add(comment(req, r));
            }
            return StubServer.ok(out);
        });
        // a comment (com_pid "0", given the next floor) or a reply to one; com_pic_info is the uploaded picture
        on("CommentUpload", req -> {
            String content = req.param("com_content", "");
            JsonArray pics = req.param("com_pic_info") == null ? new JsonArray() : JsonParser.parseString(req.param("com_pic_info")).getAsJsonArray();
            if (note(req.param("com_note_id")) == null) {
                return StubServer.error(500, "帖子不存在或已删除");
            }
            if (content.trim().isEmpty() && pics.size() == 0) {
                return StubServer.error(500, "评论内容不能为空");
            }
            String pid = req.param("com_pid", "0");
            JsonArray all = s.data.array("community/comments");
            JsonObject c = new JsonObject();
            c.addProperty("com_id", String.valueOf(maxId(all, "com_id") + 1));
            c.addProperty("com_note_id", req.param("com_note_id"));
            c.addProperty("com_pid", pid);
            c.addProperty("com_comuser_id", req.intParam("com_comuser_id", 0));
            c.addProperty("com_becomuser_id", req.intParam("com_becomuser_id", 0));
            c.addProperty("com_content", content);
            c.addProperty("com_created", String.valueOf(System.currentTimeMillis() / 1000));
            c.addProperty("com_status", "1");
            int floor = 0;
            for (JsonObject o : comments(o -> "0".equals(pid) && "0".equals(str(o, "com_pid")) && str(o, "com_note_id").equals(req.param("com_note_id")))) {
                floor = Math.max(floor, o.get("com_floor").getAsInt());
            }
            c.addProperty("com_floor", "0".equals(pid) ? floor + 1 : 0);
            c.add("com_pic_info", pics);
            all.add(c);
            return StubServer.ok(comment(req, c));
        });
        // the writer deletes their comment (with its replies) or reply
        on("DeleteComment", req -> {
            JsonObject c = null;
            for (JsonObject o : comments(o -> str(o, "com_id").equals(req.param("com_id")))) {
                c = o;
            }
            if (c == null || c.get("com_comuser_id").getAsInt() != req.intParam("user_id", 0)) {
                return StubServer.error(500, "只能删除自己的评论");
            }
            for (JsonElement e : s.data.array("community/comments")) {
                JsonObject o = e.getAsJsonObject();
                if (o == c || str(o, "com_pid").equals(str(c, "com_id"))) {
                    o.addProperty("com_status", "0");
                }
            }
            return StubServer.ok("");
        });

        on("ReportNote", req -> {
            int type = req.intParam("report_type", 0);
            if (type < 1 || type > 5) {
                return StubServer.error(500, "请选择举报原因");
            }
            if (type == 5 && req.param("report_reason", "").trim().isEmpty()) {
                return StubServer.error(500, "请填写举报原因");
            }
            JsonObject report = new JsonObject();
            report.addProperty("user_id", req.intParam("user_id", 0));
            report.addProperty("note_id", req.param("note_id"));
            report.addProperty("report_type", type);
            report.addProperty("report_reason", req.param("report_reason", ""));
            s.data.array("community/reports").add(report);
            return StubServer.ok("");
        });

        // follow state of follower_id towards follow_id: "0" not following, "1" following, "2" each other
        on("CheakFollow", req -> {
            int target = req.intParam("follow_id", 0);
            int me = req.intParam("follower_id", 0);
            return StubServer.ok(!follows(me, target) ? "0" : follows(target, me) ? "2" : "1");
        });
        on("Follow", req -> {
            if (req.intParam("follow_id", 0) == req.intParam("follower_id", 0)) {
                return StubServer.error(500, "不能关注自己");
            }
            return toggle("community/follows", "follower_id", req.intParam("follower_id", 0), "follow_id", req.intParam("follow_id", 0), true, "已经关注了");
        });
        on("CancelFollow", req -> toggle("community/follows", "follower_id", req.intParam("follower_id", 0), "follow_id", req.intParam("follow_id", 0), false, "还没有关注"));
        on("FollowList", req -> StubServer.ok(people(req, "follower_id", "follow_id")));
        on("FollowerList", req -> StubServer.ok(people(req, "follow_id", "follower_id")));
        on("SearchUser", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.data.array("community/users")) {
                JsonObject u = e.getAsJsonObject();
                if (str(u, "member_nickname").contains(req.param("keyword", ""))) {
                    out.add(person(u.get("member_id").getAsInt(), "follow_id", 0));
                }
            }
            return StubServer.ok(out);
        });
        on("UserId", req -> {
            for (JsonElement e : s.data.array("community/users")) {
                if (str(e.getAsJsonObject(), "member_nickname").equals(req.param("member_nickname"))) {
                    return StubServer.ok(str(e.getAsJsonObject(), "member_id"));
                }
            }
            return StubServer.ok("");
        });

        on("PersonalInfo", req -> {
            int id = req.intParam("user_id", 0);
            JsonObject u = user(id);
            JsonObject out = new JsonObject();
            out.add("member_nickname", u.get("member_nickname"));
            out.add("head_pic", u.get("head_pic"));
            out.addProperty("tidings", notes(n -> n.get("note_user_id").getAsInt() == id, false).size());
            out.addProperty("follow", count("community/follows", "follower_id", id));
            out.addProperty("follower", count("community/follows", "follow_id", id));
            out.add("is_private", u.get("is_private"));
            return StubServer.ok(out);
        });
        on("PrivateStatus", req -> {
            user(req.intParam("user_id", 0)).addProperty("is_private", req.intParam("private_status", 0));
            return StubServer.ok("");
        });
        // a profile's activity: its notes and comments, newest first; hidden from others when private
        on("PersonalTidings", req -> {
            int id = req.intParam("user_id", 0);
            if (user(id).get("is_private").getAsInt() == 1 && viewer(req) != id) {
                return StubServer.ok(new JsonArray());
            }
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject n : notes(n -> n.get("note_user_id").getAsInt() == id, false)) {
                JsonObject o = item(req, n);
                o.addProperty("is_note", 1);
                o.addProperty("time", Long.parseLong(str(n, "note_created")));
                all.add(o);
            }
            for (JsonObject c : comments(c -> c.get("com_comuser_id").getAsInt() == id && note(str(c, "com_note_id")) != null)) {
                JsonObject o = item(req, note(str(c, "com_note_id")));
                JsonObject com = comment(req, c);
                for (String k : com.keySet()) {
                    o.add(k, com.get(k));
                }
                o.addProperty("com_pid", Integer.parseInt(str(c, "com_pid")));
                o.addProperty("is_note", 0);
                o.addProperty("time", Long.parseLong(str(c, "com_created")));
                all.add(o);
            }
            all.sort(Comparator.comparingLong((JsonObject o) -> o.get("time").getAsLong()).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject o : slice(all, req)) {
                o.remove("time");
                out.add(o);
            }
            return StubServer.ok(out);
        });

        // pictures of the seed data: the news part's sample pictures
        for (String path : new String[]{"/uploads/avatar/1001.png", "/uploads/avatar/2001.png", "/uploads/avatar/2002.png"}) {
            s.on(path, req -> s.forward("/news/img/1.png", req));
        }
        for (String kind : new String[]{"topic", "banner", "note", "comment"}) {
            for (int i = 1; i <= 14; i++) {
                int n = 1 + i % 6;
                s.on("/uploads/community/" + kind + i + ".png", req -> s.forward("/news/img/" + n + ".png", req));
            }
        }
    }

    private void on(String name, StubServer.Handler handler) {
        s.on(API + name, handler);
    }

    // ---- store ----

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static long id(JsonObject o, String name) {
        return Long.parseLong(str(o, name));
    }

    private static long maxId(JsonArray all, String name) {
        long max = 0;
        for (JsonElement e : all) {
            max = Math.max(max, id(e.getAsJsonObject(), name));
        }
        return max;
    }

    private static JsonArray filter(JsonArray all, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(e.deepCopy());
            }
        }
        return out;
    }

    /** Adds (or removes) the pair {key1: v1, key2: v2} to a list; adding twice or removing a missing pair is an error. */
    private Object toggle(String list, String key1, int v1, String key2, Object v2, boolean add, String error) {
        JsonArray all = s.data.array(list);
        JsonObject found = null;
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(key1).getAsInt() == v1 && str(o, key2).equals(String.valueOf(v2))) {
                found = o;
            }
        }
        if (v1 == 0 || add == (found != null)) {
            return StubServer.error(500, v1 == 0 ? "请先登录" : error);
        }
        if (add) {
            JsonObject o = new JsonObject();
            o.addProperty(key1, v1);
            o.add(key2, v2 instanceof Integer ? new JsonPrimitive((Integer) v2) : new JsonPrimitive(String.valueOf(v2)));
            all.add(o);
        } else {
            all.remove(found);
        }
        return StubServer.ok("");
    }

    private int count(String list, String key, int value) {
        int n = 0;
        for (JsonElement e : s.data.array(list)) {
            n += e.getAsJsonObject().get(key).getAsInt() == value ? 1 : 0;
        }
        return n;
    }

    private boolean follows(int follower, int target) {
        for (JsonElement e : s.data.array("community/follows")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("follower_id").getAsInt() == follower && o.get("follow_id").getAsInt() == target) {
                return true;
            }
        }
        return false;
    }

    private boolean followsTopic(int user, String cateId) {
        for (JsonElement e : s.data.array("community/topic_follows")) {
            if (e.getAsJsonObject().get("user_id").getAsInt() == user && str(e.getAsJsonObject(), "cate_id").equals(cateId)) {
                return true;
            }
        }
        return false;
    }

    private boolean liked(int user, String noteId) {
        for (JsonElement e : s.data.array("community/hits")) {
            if (e.getAsJsonObject().get("user_id").getAsInt() == user && str(e.getAsJsonObject(), "note_id").equals(noteId)) {
                return true;
            }
        }
        return false;
    }

    /** A member of the community (seeded, or one who signed in through the app's login). */
    private JsonObject user(int id) {
        for (JsonElement e : s.data.array("community/users")) {
            if (e.getAsJsonObject().get("member_id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        JsonObject u = new JsonObject();
        u.addProperty("member_id", id);
        u.addProperty("member_nickname", "用户" + id);
        u.addProperty("head_pic", "");
        for (JsonElement e : s.data.array("core/users")) {
            if (e.getAsJsonObject().get("member_id").getAsInt() == id) {
                u.add("member_nickname", e.getAsJsonObject().get("member_nickname"));
            }
        }
        u.addProperty("is_private", 0);
        s.data.array("community/users").add(u);
        return u;
    }

    /** The signed-in member sending the request (by its token header), 0 when none. */
    private int viewer(Req req) {
        String token = req.header("token");
        for (JsonElement e : s.data.array("core/users")) {
            JsonObject u = e.getAsJsonObject();
            if (token != null && !token.isEmpty() && token.equals(str(u, "token"))) {
                return u.get("member_id").getAsInt();
            }
        }
        return 0;
    }

    private JsonObject topic(String cateId) {
        for (JsonElement e : s.data.array("community/topics")) {
            if (str(e.getAsJsonObject(), "cate_id").equals(cateId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A published note by id, else null. */
    private JsonObject note(String noteId) {
        for (JsonObject n : notes(n -> str(n, "note_id").equals(noteId), false)) {
            return n;
        }
        return null;
    }

    /** Published notes, newest first (or most liked first). */
    private List<JsonObject> notes(Predicate<JsonObject> keep, boolean byHits) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.data.array("community/notes")) {
            JsonObject n = e.getAsJsonObject();
            if ("1".equals(str(n, "note_status")) && keep.test(n)) {
                out.add(n);
            }
        }
        out.sort(Comparator.comparingLong((JsonObject n) -> id(n, "note_id")).reversed());
        if (byHits) {
            out.sort(Comparator.comparingInt((JsonObject n) -> hits(str(n, "note_id"))).reversed());
        }
        return out;
    }

    private int hits(String noteId) {
        int n = 0;
        for (JsonElement e : s.data.array("community/hits")) {
            n += str(e.getAsJsonObject(), "note_id").equals(noteId) ? 1 : 0;
        }
        return n;
    }

    /** Live comments and replies, oldest first. */
    private List<JsonObject> comments(Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.data.array("community/comments")) {
            JsonObject c = e.getAsJsonObject();
            if ("1".equals(str(c, "com_status")) && keep.test(c)) {
                out.add(c);
            }
        }
        out.sort(Comparator.comparingLong(c -> id(c, "com_id")));
        return out;
    }

    // ---- answers ----

    private Object notePage(Req req) {
        JsonObject n = note(req.path.replaceAll(".*/|\\.html$", ""));
        if (n == null) {
            return page("帖子不存在或已删除", "");
        }
        JsonObject o = item(req, n);
        StringBuilder body = new StringBuilder("<p>" + esc(str(o, "member_nickname")) + "</p><p>" + esc(str(o, "content_words")) + "</p>");
        for (JsonElement pic : o.getAsJsonArray("content_pic_info")) {
            body.append("<img src=\"").append(str(pic.getAsJsonObject(), "url")).append("\">");
        }
        return page(str(o, "cate_name"), body + "<p>阅读 " + str(o, "read") + " · 赞 " + str(o, "hits") + " · 评论 " + str(o, "comment_num") + "</p>");
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A note as the feeds and the detail show it, for the user_id asking. */
    private JsonObject item(Req req, JsonObject n) {
        JsonObject o = abs(req, n.deepCopy()).getAsJsonObject();
        JsonObject writer = user(n.get("note_user_id").getAsInt());
        o.add("member_nickname", writer.get("member_nickname"));
        o.add("head_pic", writer.get("head_pic"));
        o.addProperty("cate_name", str(topic(str(n, "cate_id")), "cate_name"));
        o.addProperty("hits", hits(str(n, "note_id")));
        o.addProperty("self_hit", liked(req.intParam("user_id", req.intParam("hits_user_id", 0)), str(n, "note_id")) ? 1 : 0);
        o.addProperty("comment_num", comments(c -> str(c, "com_note_id").equals(str(n, "note_id"))).size());
        return o;
    }

    private JsonArray feed(Req req, List<JsonObject> notes) {
        JsonArray out = new JsonArray();
        for (JsonObject n : notes) {
            out.add(item(req, n));
        }
        return out;
    }

    private <T> List<T> slice(List<T> all, Req req) {
        int size = req.intParam("page_num", 10);
        int from = Math.max(0, (req.intParam("page_order", 1) - 1) * size);
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    private JsonArray page(Req req, List<JsonObject> notes) {
        return feed(req, slice(notes, req));
    }

    private JsonObject comment(Req req, JsonObject c) {
        JsonObject o = abs(req, c.deepCopy()).getAsJsonObject();
        JsonObject writer = user(c.get("com_comuser_id").getAsInt());
        o.add("com_comuser_name", writer.get("member_nickname"));
        o.add("com_comuser_head_pic", writer.get("head_pic"));
        int to = c.get("com_becomuser_id").getAsInt();
        o.add("com_becomuser_name", to == 0 ? new JsonPrimitive("") : user(to).get("member_nickname"));
        o.add("com_becomuser_head_pic", to == 0 ? new JsonPrimitive("") : user(to).get("head_pic"));
        return o;
    }

    /** Following (key "follower_id" → "follow_id") or fans of user_id, ten a page, with to_each. */
    private JsonArray people(Req req, String mine, String theirs) {
        int id = req.intParam("user_id", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.data.array("community/follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get(mine).getAsInt() == id) {
                int other = f.get(theirs).getAsInt();
                list.add(person(other, theirs, follows(other, id) && follows(id, other) ? 1 : 0));
            }
        }
        JsonArray out = new JsonArray();
        slice(list, req).forEach(out::add);
        return out;
    }

    private JsonObject person(int id, String idKey, int toEach) {
        JsonObject u = user(id);
        JsonObject o = new JsonObject();
        o.addProperty(idKey, id);
        o.add("member_nickname", u.get("member_nickname"));
        o.add("head_pic", u.get("head_pic"));
        o.addProperty("to_each", toEach);
        return o;
    }

    /** Picture and video paths made absolute on the requested host (the app loads them as they come). */
    private static JsonElement abs(Req req, JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                abs(req, c);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) {
                JsonElement v = o.get(k);
                boolean path = k.equals("url") || k.equals("cate_pic") || k.equals("banner_path") || k.equals("content_vedio_path");
                if (path && v.isJsonPrimitive() && v.getAsString().startsWith("/")) {
                    o.addProperty(k, "http://" + req.host + v.getAsString());
                } else {
                    abs(req, v);
                }
            }
        }
        return e;
    }

    private static JsonArray abs(Req req, JsonArray a) {
        return abs(req, (JsonElement) a).getAsJsonArray();
    }
}
