/* Stand-in server: the news part's endpoints (channels, feeds, articles, comments, favourites, search, themes, regions, tags). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public final class NewsRoutes implements StubServer.Routes {
    private static final String[] COMMENT_KINDS = {"Comment", "Themecomment"};

    private StubServer s;

    @Override
    public void register(StubServer server) {
        s = server;
        // channels of a build type, or the sub-channels of one plate
        s.on("/fcinformation/Plate/v2plateList", req -> {
            JsonArray all = s.data.object("news/channels").getAsJsonArray(req.param("build_type", "1"));
            int plateId = req.intParam("plate_id", 0);
            if (plateId == 0) {
                return StubServer.ok(all == null ? new JsonArray() : all);
            }
            for (JsonElement c : s.data.object("news/channels").getAsJsonArray("1")) {
                if (c.getAsJsonObject().get("plate_id").getAsInt() == plateId && c.getAsJsonObject().has("children")) {
                    return StubServer.ok(c.getAsJsonObject().get("children"));
                }
            }
            return StubServer.ok(new JsonArray());
        });
        // a protected plate (is_authorize) needs the code 8888; 500 asks the app for it
        s.on("/fcinformation/Api/checkAuthorizeCode", req -> {
            JsonObject channel = channel(req.intParam("plate_id", 0));
            boolean locked = channel != null && channel.get("is_authorize").getAsInt() == 1;
            if (locked && !"8888".equals(req.param("authorize_code"))) {
                return StubServer.error(500, "访问码错误");
            }
            return StubServer.error(200, "success");
        });
        s.on("/fcinformation/Api/getIndexList", req -> {
            JsonArray sections = sections(req.param("plate_id"));
            // the recommended accounts say whether the member follows them
            for (JsonElement sec : sections) {
                if (sec.getAsJsonObject().has("recommend_matrix_list")) {
                    for (JsonElement m : sec.getAsJsonObject().getAsJsonArray("recommend_matrix_list")) {
                        JsonObject f = new JsonObject();
                        f.addProperty("matrix_id", m.getAsJsonObject().get("matrix_id").getAsString());
                        f.addProperty("member_id", req.param("member_id", "0"));
                        m.getAsJsonObject().addProperty("follow", s.data.array("news/follows").contains(f) ? 1 : 0);
                    }
                }
            }
            return StubServer.ok(sections);
        });
        s.on("/fcinformation/api/getIndexListV2", req -> StubServer.ok(sections(req.param("plate_id"))));
        s.on("/fcinformation/Information/informationListFront", req -> {
            String key = req.param("key");
            int plateId = req.intParam("plate_id", 0);
            long classId = Long.parseLong(req.param("class_id", "0"));
            return page(articles(a -> (plateId == 0 || a.get("plate_id").getAsInt() == plateId)
                            && (classId == 0 || a.get("class_id").getAsLong() == classId)
                            && (key == null || title(a).contains(key))),
                    req.intParam("index", 1), req.intParam("page_size", 10));
        });
        s.on("/fcvideo/video/videoListFront", req -> page(new JsonArray(), 1, 10));
        s.on("/fcinformation/Information/informationInfoFront", req -> details(req));
        s.on("/fcinformation/Themeinformation/informationInfo", req -> details(req));
        s.on("/fcinformation/Themeinformation/informationList", req -> {
            String themeId = req.param("theme_id", "1");
            int size = req.intParam("page_size", 10);
            JsonArray list = articles(a -> a.has("theme_id") && a.get("theme_id").getAsString().equals(themeId));
            JsonObject data = new JsonObject();
            data.add("theme_info", s.data.object("news/themes").get(themeId));
            data.addProperty("total", list.size());
            data.addProperty("total_page", (list.size() + size - 1) / size);
            data.add("list", Data.page(list, req.intParam("index", 1), size));
            return StubServer.ok(data);
        });
        for (String kind : COMMENT_KINDS) {
            comments(kind);
        }
        s.on("/fcmatrix/appinfo/deleteComment", req -> {
            int id = req.intParam("comment_id", 0);
            JsonArray all = s.data.array("news/comments");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject c = all.get(i).getAsJsonObject();
                if (c.get("comment_id").getAsInt() == id || c.get("pid").getAsInt() == id) {
                    all.remove(i);
                }
            }
            return StubServer.error(200, "删除成功");
        });
        // the top-level comments of one day, most liked first
        s.on("/fcinformation/commentApi/hot", req -> {
            java.util.List<JsonObject> day = new java.util.ArrayList<>();
            for (JsonElement e : s.data.array("news/comments")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("pid").getAsInt() == 0 && c.get("comment_time").getAsString().startsWith(req.param("day", ""))) {
                    day.add(c);
                }
            }
            day.sort((x, y) -> y.get("like_count").getAsInt() - x.get("like_count").getAsInt());
            JsonArray hot = new JsonArray();
            for (JsonObject c : day) {
                JsonObject a = article(c.get("information_id").getAsInt());
                if (a != null) {
                    JsonObject h = c.deepCopy();
                    h.addProperty("information_title", title(a));
                    h.add("thumbnail", a.get("thumbnail"));
                    h.add("h5url", a.get("h5url"));
                    h.add("type", a.get("type"));
                    h.add("children", replies(c.get("comment_id").getAsInt()));
                    hot.add(h);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", hot.size());
            data.add("data", Data.page(hot, req.intParam("page", 1), req.intParam("per_page", 10)));
            return StubServer.ok(data);
        });
        s.on("/fcpublic/report/save", req -> {
            s.data.array("news/reports").add(fields(req));
            return StubServer.error(200, "举报成功");
        });
        // favourites of articles and of theme articles, in the one store the user centre's 收藏 lists and counts:
        // with the member's code, the article's title and picture and the page the list opens (type 2: the gallery screen)
        for (String kind : new String[]{"Informationstar", "Themeinformationstar"}) {
            s.on("/fcinformation/" + kind + "/addStar", req -> {
                JsonObject star = fields(req);
                int last = 0;
                for (JsonElement e : s.data.array("news/stars")) {
                    last = Math.max(last, e.getAsJsonObject().get("star_id").getAsInt());
                }
                star.addProperty("star_id", last + 1);
                star.addProperty("kind", kind);
                for (JsonElement e : s.data.array("core/users")) {
                    if (e.getAsJsonObject().get("member_id").getAsString().equals(req.param("member_id"))) {
                        star.add("member_code", e.getAsJsonObject().get("member_code"));
                    }
                }
                JsonObject a = article(req.intParam("information_id", 0));
                star.addProperty("title", a == null ? "" : title(a));
                star.addProperty("pic", a == null ? "" : a.get("thumbnail").getAsString());
                star.addProperty("create_time", System.currentTimeMillis() / 1000);
                JsonObject androidInfo = new JsonObject();
                androidInfo.addProperty("native", true);
                androidInfo.addProperty("src", "2".equals(req.param("type")) ? "com.pelnelix.ventures.tm_qing_news.ui.TMNewsPhotosActivity"
                        : "com.pelnelix.ventures.tm_qing_news.web.H5Activity");
                androidInfo.addProperty("paramStr", req.param("paramStr", ""));
                androidInfo.addProperty("wwwFolder", "");
                JsonObject extend = new JsonObject();
                extend.add("androidInfo", androidInfo);
                star.addProperty("extend", extend.toString());
                removeStar(kind, req);
                s.data.array("news/stars").add(star);
                return StubServer.error(200, "收藏成功");
            });
            s.on("/fcinformation/" + kind + "/deleteStar", req -> {
                removeStar(kind, req);
                return StubServer.error(200, "取消收藏");
            });
        }
        for (String kind : new String[]{"Informationlike", "Themeinformationlike"}) {
            s.on("/fcinformation/" + kind + "/addLike", req -> count(req, "thumbs_up_num_front", 1));
            s.on("/fcinformation/" + kind + "/deleteLike", req -> count(req, "thumbs_up_num_front", -1));
        }
        for (String kind : new String[]{"Information", "Themeinformation"}) {
            s.on("/fcinformation/" + kind + "/incNum", req -> count(req, req.param("words", "scan_num") + "_front", 1));
        }
        s.on("/fcpublic/Memberpoint/addPoint", req -> StubServer.error(200, "success"));
        // search
        s.on("/fcpublic/search/searchConfig", req -> StubServer.ok(s.data.object("news/search").get("config")));
        s.on("/fcinformation/api/information/hotSearchList", req -> {
            JsonArray hot = new JsonArray();
            for (JsonElement id : s.data.object("news/search").getAsJsonArray("hot")) {
                hot.add(article(id.getAsInt()));
            }
            return StubServer.ok(hot);
        });
        s.on("/fcpublic/search/information", req -> {
            String key = req.param("keyword", "");
            int plateId = req.intParam("plate_id", 0);
            JsonObject found = (JsonObject) page(articles(a -> title(a).contains(key) && (plateId == 0 || a.get("plate_id").getAsInt() == plateId)),
                    req.intParam("page", 1), req.intParam("per_page", 10));
            // the search service names its page "data"
            found.getAsJsonObject("data").add("data", found.getAsJsonObject("data").remove("list"));
            return found;
        });
        s.on("/fcpublic/search/infoTheme", req -> {
            String key = req.param("keyword", "");
            JsonArray found = new JsonArray();
            for (java.util.Map.Entry<String, JsonElement> e : s.data.object("news/themes").entrySet()) {
                JsonObject t = e.getValue().getAsJsonObject();
                if (t.get("theme_name").getAsString().contains(key)) {
                    JsonObject item = t.deepCopy();
                    item.addProperty("theme_id", Integer.parseInt(e.getKey()));
                    item.add("desc", t.get("description"));
                    found.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("data", found);
            return StubServer.ok(data);
        });
        s.on("/fcpublic/search/goodsList", req -> basePage(req, "goods", "title"));
        s.on("/fcpublic/search/serviceList", req -> basePage(req, "services", "service_name"));
        s.on("/fcfind/Service/serviceInfo", req -> {
            for (JsonElement e : s.data.object("news/search").getAsJsonArray("services")) {
                if (e.getAsJsonObject().get("service_id").getAsInt() == req.intParam("service_id", 0)) {
                    return StubServer.ok(e);
                }
            }
            return StubServer.error(404, "服务不存在");
        });
        // regional news
        s.on("/fcinformation/area/index", req -> {
            String name = req.param("name");
            String pid = req.param("pid", "0");
            JsonArray found = new JsonArray();
            for (JsonElement e : s.data.array("news/areas")) {
                JsonObject area = e.getAsJsonObject();
                if (name != null ? area.get("name").getAsString().contains(name) : area.get("pid").getAsString().equals(pid)) {
                    found.add(area);
                }
            }
            return StubServer.ok(found);
        });
        s.on("/fcinformation/area/informationList", req -> {
            String code = req.param("code", "");
            JsonArray list = articles(a -> a.get("area_code").getAsString().equals(code));
            JsonObject data = new JsonObject();
            for (JsonElement e : s.data.array("news/areas")) {
                if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                    data.add("area", e);
                }
            }
            data.addProperty("total_page", (list.size() + 9) / 10);
            data.add("list", Data.page(list, req.intParam("index", 1), 10));
            return StubServer.ok(data);
        });
        s.on("/fcinformation/infoclass/classListFront", req -> StubServer.ok(s.data.array("news/tags")));
        // a guest gets the plain list; a member (user_code) the newest items of the accounts it follows, then the list
        // without what it read or starred, the classes it read and starred most first
        s.on("recommend.example/api/Recommend/recommendList", req -> {
            String member = req.param("user_code", "0");
            JsonArray all = member.isEmpty() || "0".equals(member) ? s.data.array("news/recommend") : recommend(member);
            JsonObject data = new JsonObject();
            data.addProperty("total", all.size());
            data.addProperty("total_page", (all.size() + 9) / 10);
            data.add("list", Data.page(all, req.intParam("index", 1), 10));
            return StubServer.ok(data);
        });
        s.on("stats.example/system/Login/Loginn", req -> StubServer.error(200, "success"));
        // media-account bits the news screens ask for
        s.on("/fcmatrix/api/followMatrix", req -> follow(req, true));
        s.on("/fcmatrix/api/cancelFollowMatrix", req -> follow(req, false));
        for (int i = 1; i <= 6; i++) {
            byte[] png = png(Color.getHSBColor(i / 6f, 0.35f, 0.85f));
            s.on("/news/img/" + i + ".png", req -> png);
        }
        // the site's logo (config siteLogo)
        byte[] logo = png(new Color(0xF2C94C));
        s.on("/news/img/logo.png", req -> logo);
        for (JsonElement e : s.data.array("news/articles")) {
            JsonObject a = e.getAsJsonObject();
            s.on(a.get("h5url").getAsString().replaceAll("^http://203\\.0\\.113\\.1|#.*$", ""), req -> page(a, req));
            // an item that links out (an outside page, a TV/radio page) is served at its own address
            if (a.has("url") && a.get("url").getAsString().startsWith("http://203.0.113.1/")) {
                s.on(a.get("url").getAsString().replaceAll("^http://203\\.0\\.113\\.1|#.*$", ""), req -> page(a, req));
            }
        }
        // a web channel's page (its url under /news/h5/): the newest articles' titles and a button for each gallery
        for (JsonElement e : s.data.object("news/channels").getAsJsonArray("1")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("url") && c.get("url").getAsString().startsWith("http://203.0.113.1/news/h5/")) {
                s.on(c.get("url").getAsString().replace("http://203.0.113.1", ""), req -> channelPage(c));
            }
        }
        for (JsonElement e : s.data.object("news/search").getAsJsonArray("services")) {
            JsonObject service = e.getAsJsonObject();
            if (service.get("url").getAsString().startsWith("http://203.0.113.1/")) {
                s.on(service.get("url").getAsString().replace("http://203.0.113.1", ""),
                        req -> "<html><body><h1>" + service.get("service_name").getAsString() + "</h1><p>" + service.get("serviceIntro").getAsString() + "</p></body></html>");
            }
        }
    }

    /**
     * An article's page: on load its script tells the app about the article (tmObj.informationCallback);
     * its buttons open the pictures of a gallery, the account that published it, and share it.
     * Its star is the favourite of the member the app names in the page's address (user_id), else 0.
     */
    private String page(JsonObject a, Req req) {
        JsonObject info = new JsonObject();
        info.add("information_id", a.get("information_id"));
        info.addProperty("type", "fcinformation_theme".equals(a.get("module_name").getAsString()) ? 2 : 1);
        info.addProperty("star_id", 0);
        for (JsonElement e : s.data.array("news/stars")) {
            JsonObject star = e.getAsJsonObject();
            if (star.has("member_id") && star.get("member_id").getAsString().equals(req.param("user_id"))
                    && star.has("information_id") && star.get("information_id").getAsString().equals(a.get("information_id").getAsString())) {
                info.add("star_id", star.get("star_id"));
            }
        }
        info.addProperty("is_show_star", 1);
        info.addProperty("is_show_share", 1);
        info.add("is_reprint", a.get("is_reprint"));
        info.addProperty("title", title(a));
        info.add("description", a.get("intro"));
        StringBuilder html = new StringBuilder("<html><body onload='tmObj.informationCallback(" + js(info.toString()) + ")'>");
        html.append("<h1>").append(title(a)).append("</h1><p>").append(a.get("intro").getAsString()).append("</p>");
        if (a.get("type").getAsInt() == 2) {
            html.append("<button onclick='tmObj.imagesDetailCallback(").append(a.get("information_id")).append(", 1)'>查看图集</button>");
        }
        html.append("<button onclick='tmObj.togoMatrix(1)'>来源：城市日报</button>");
        html.append("<button onclick='tmObj.tmShareCallBack(").append(js(title(a))).append(", ").append(js(a.get("intro").getAsString()))
                .append(", ").append(js(a.get("thumbnail").getAsString())).append(", ").append(js(a.get("h5url").getAsString())).append(")'>分享</button>");
        return html.append("</body></html>").toString();
    }

    private String channelPage(JsonObject channel) {
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        articles(a -> a.has("state_time")).forEach(e -> all.add(e.getAsJsonObject()));
        all.sort((x, y) -> y.get("state_time").getAsString().compareTo(x.get("state_time").getAsString()));
        StringBuilder html = new StringBuilder("<html><body><h1>").append(channel.get("plate_name").getAsString()).append("</h1>");
        for (JsonObject a : all.subList(0, Math.min(8, all.size()))) {
            html.append("<li>").append(title(a)).append("</li>");
        }
        for (JsonObject a : all) {
            if (a.get("type").getAsInt() == 2) {
                html.append("<button onclick='tmObj.imagesDetailCallback(").append(a.get("information_id")).append(", 1)'>看图集：")
                        .append(title(a)).append("</button>");
            }
        }
        return html.append("</body></html>").toString();
    }

    private static String js(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** The list (index), detail, reply and like endpoints of one comment family. */
    private void comments(String kind) {
        String base = "/fcinformation/" + kind + "/";
        s.on(base + "commentList", req -> commentPage(req, c -> c.get("pid").getAsInt() == 0
                && c.get("information_id").getAsInt() == req.intParam("information_id", 0)));
        s.on(base + "commentDetail", req -> commentPage(req, c -> c.get("pid").getAsInt() == req.intParam("comment_id", -1)));
        s.on(base + "addComment", req -> {
            String content = req.param("comment_content", "").trim();
            if (content.isEmpty()) {
                return StubServer.error(400, "评论内容不能为空");
            }
            JsonArray all = s.data.array("news/comments");
            int id = 1;
            for (JsonElement e : all) {
                id = Math.max(id, e.getAsJsonObject().get("comment_id").getAsInt() + 1);
            }
            JsonObject c = new JsonObject();
            c.addProperty("comment_id", id);
            c.addProperty("information_id", req.intParam("information_id", 0));
            c.addProperty("member_id", req.intParam("member_id", 0));
            c.addProperty("comment_content", content);
            c.addProperty("pid", req.intParam("pid", 0));
            c.addProperty("comment_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            c.addProperty("member_nickname", nickname(req.intParam("member_id", 0)));
            c.addProperty("like_count", 0);
            all.add(c);
            JsonObject data = new JsonObject();
            data.addProperty("comment_id", id);
            return StubServer.ok(data);
        });
        s.on(base + "addLike", req -> like(req, true));
        s.on(base + "deleteLike", req -> like(req, false));
    }

    private Object commentPage(Req req, Predicate<JsonObject> which) {
        int member = req.intParam("login_member_id", 0);
        JsonArray list = new JsonArray();
        JsonArray all = s.data.array("news/comments");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject c = all.get(i).getAsJsonObject();
            if (which.test(c)) {
                JsonObject out = c.deepCopy();
                out.addProperty("child_count", replies(c.get("comment_id").getAsInt()).size());
                out.addProperty("like_id", likes(c).contains(new com.google.gson.JsonPrimitive(member)) && member != 0 ? 1 : 0);
                list.add(out);
            }
        }
        int size = req.intParam("page_size", 10);
        JsonObject data = new JsonObject();
        data.addProperty("total", list.size());
        data.addProperty("total_page", (list.size() + size - 1) / size);
        data.add("list", Data.page(list, req.intParam("index", 1), size));
        return StubServer.ok(data);
    }

    private JsonArray replies(int commentId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.data.array("news/comments")) {
            if (e.getAsJsonObject().get("pid").getAsInt() == commentId) {
                out.add(e);
            }
        }
        return out;
    }

    private JsonArray likes(JsonObject comment) {
        if (!comment.has("likes")) {
            comment.add("likes", new JsonArray());
        }
        return comment.getAsJsonArray("likes");
    }

    private Object like(Req req, boolean add) {
        int member = req.intParam("member_id", 0);
        for (JsonElement e : s.data.array("news/comments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("comment_id").getAsInt() == req.intParam("comment_id", 0)) {
                JsonArray likes = likes(c);
                boolean had = likes.remove(new com.google.gson.JsonPrimitive(member));
                if (add) {
                    likes.add(member);
                }
                c.addProperty("like_count", c.get("like_count").getAsInt() + (add ? (had ? 0 : 1) : (had ? -1 : 0)));
                JsonObject data = new JsonObject();
                data.addProperty("like_id", add ? member : 0);
                return StubServer.ok(data);
            }
        }
        return StubServer.error(404, "评论不存在");
    }

    private String nickname(int member) {
        for (JsonElement e : s.data.array("core/users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("member_id").getAsInt() == member && u.has("member_nickname")) {
                return u.get("member_nickname").getAsString();
            }
        }
        return "用户" + member;
    }

    /** The sections of a channel, each holding the first page of its own articles. */
    private JsonArray sections(String plateId) {
        JsonArray out = new JsonArray();
        JsonArray sections = s.data.object("news/plates").getAsJsonArray(plateId);
        if (sections == null) {
            // a section's own page (its 更多): the section alone, without its header
            for (java.util.Map.Entry<String, JsonElement> channel : s.data.object("news/plates").entrySet()) {
                for (JsonElement e : channel.getValue().getAsJsonArray()) {
                    if (e.getAsJsonObject().get("plate_id").getAsString().equals(plateId)) {
                        JsonObject sec = e.getAsJsonObject().deepCopy();
                        sec.addProperty("is_show_header", 0);
                        sections = new JsonArray();
                        sections.add(sec);
                    }
                }
            }
        }
        if (sections == null) {
            return out;
        }
        for (JsonElement e : sections) {
            JsonObject sec = e.getAsJsonObject().deepCopy();
            int id = sec.get("plate_id").getAsInt();
            int limit = Integer.parseInt(sec.getAsJsonObject("template_conf").get("limit").getAsString());
            boolean comments = "hot_comment".equals(sec.getAsJsonObject("template_conf").get("style").getAsString());
            sec.add("information_list", Data.page(comments ? hotComments() : articles(a -> a.get("plate_id").getAsInt() == id), 1, limit));
            out.add(sec);
        }
        return out;
    }

    /** The top-level comments, most liked first, each as an item of its article. */
    private JsonArray hotComments() {
        java.util.List<JsonObject> top = new java.util.ArrayList<>();
        for (JsonElement e : s.data.array("news/comments")) {
            if (e.getAsJsonObject().get("pid").getAsInt() == 0 && article(e.getAsJsonObject().get("information_id").getAsInt()) != null) {
                top.add(e.getAsJsonObject());
            }
        }
        top.sort((x, y) -> y.get("like_count").getAsInt() - x.get("like_count").getAsInt());
        JsonArray out = new JsonArray();
        for (JsonObject c : top) {
            JsonObject item = article(c.get("information_id").getAsInt()).deepCopy();
            item.add("member_nickname", c.get("member_nickname"));
            item.add("head_pic", c.get("head_pic"));
            item.add("comment_content", c.get("comment_content"));
            item.add("thumbs_up_num_front", c.get("like_count"));
            out.add(item);
        }
        return out;
    }

    /** The recommendations of one member, from its footprints, favourites and follows. */
    private JsonArray recommend(String member) throws java.text.ParseException {
        java.util.Set<String> seen = new java.util.HashSet<>();
        java.util.Map<String, Integer> classes = new java.util.HashMap<>();
        String[][] sources = {{"usercenter/footprints", "article_id"}, {"news/stars", "information_id"}};
        for (String[] source : sources) {
            for (JsonElement e : s.data.array(source[0])) {
                JsonObject o = e.getAsJsonObject();
                if (o.has(source[1]) && o.has("member_id") && o.get("member_id").getAsString().equals(member)) {
                    seen.add(o.get(source[1]).getAsString());
                    JsonObject a = article(o.get(source[1]).getAsInt());
                    if (a != null) {
                        classes.merge(a.get("class_id").getAsString(), 1, Integer::sum);
                    }
                }
            }
        }
        java.util.List<JsonObject> rest = new java.util.ArrayList<>();
        for (JsonElement e : s.data.array("news/recommend")) {
            JsonObject item = e.getAsJsonObject();
            if (seen.add(item.get("item_id").getAsString())) {
                rest.add(item);
            }
        }
        java.util.function.ToIntFunction<JsonObject> weight = item -> {
            JsonObject a = article(item.get("item_id").getAsInt());
            return a == null ? 0 : classes.getOrDefault(a.get("class_id").getAsString(), 0);
        };
        rest.sort((x, y) -> weight.applyAsInt(y) - weight.applyAsInt(x));
        JsonArray out = new JsonArray();
        java.util.List<JsonObject> followed = new java.util.ArrayList<>();
        for (JsonElement f : s.data.array("news/follows")) {
            if (f.getAsJsonObject().get("member_id").getAsString().equals(member)) {
                for (JsonElement e : s.data.array("matrix/contents")) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.get("matrix_id").getAsString().equals(f.getAsJsonObject().get("matrix_id").getAsString())
                            && c.get("status").getAsInt() == 2 && c.get("state").getAsInt() == 1) {
                        followed.add(c);
                    }
                }
            }
        }
        followed.sort((x, y) -> y.get("create_time").getAsString().compareTo(x.get("create_time").getAsString()));
        for (JsonObject c : followed) {
            JsonObject item = new JsonObject();
            item.addProperty("item_type", c.get("type").getAsInt() == 2 || c.get("type").getAsInt() == 4 ? c.get("type").getAsInt() : 1);
            item.add("item_id", c.get("content_id"));
            item.add("title", c.get("title"));
            item.add("url", c.get("url"));
            item.add("cover_url", c.get("img"));
            item.addProperty("publish_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(c.get("create_time").getAsString()).getTime() / 1000);
            item.add("resource", matrixName(c.get("matrix_id").getAsInt()));
            out.add(item);
        }
        rest.forEach(out::add);
        return out;
    }

    private JsonElement matrixName(int matrixId) {
        for (JsonElement e : s.data.array("matrix/accounts")) {
            if (e.getAsJsonObject().get("matrix_id").getAsInt() == matrixId) {
                return e.getAsJsonObject().get("matrix_name");
            }
        }
        return null;
    }

    private JsonObject channel(int plateId) {
        for (JsonElement e : s.data.object("news/channels").getAsJsonArray("1")) {
            if (e.getAsJsonObject().get("plate_id").getAsInt() == plateId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray articles(Predicate<JsonObject> which) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.data.array("news/articles")) {
            if (which.test(e.getAsJsonObject())) {
                out.add(e);
            }
        }
        return out;
    }

    private JsonObject article(int id) {
        JsonArray found = articles(a -> a.get("information_id").getAsInt() == id);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private static String title(JsonObject a) {
        return a.get("information_title").getAsString();
    }

    private static Object page(JsonArray list, int index, int size) {
        JsonObject data = new JsonObject();
        data.addProperty("total", list.size());
        data.addProperty("total_page", (list.size() + size - 1) / size);
        data.add("list", Data.page(list, index, size));
        return StubServer.ok(data);
    }

    private Object basePage(Req req, String what, String field) {
        String key = req.param("key", "");
        JsonArray found = new JsonArray();
        for (JsonElement e : s.data.object("news/search").getAsJsonArray(what)) {
            if (e.getAsJsonObject().get(field).getAsString().contains(key)) {
                found.add(e);
            }
        }
        int size = req.intParam("per_page", 10);
        JsonObject data = new JsonObject();
        data.addProperty("current_page", req.intParam("page", 1));
        data.addProperty("last_page", Math.max(1, (found.size() + size - 1) / size));
        data.addProperty("per_page", size);
        data.addProperty("total", found.size());
        data.add("data", Data.page(found, req.intParam("page", 1), size));
        return StubServer.ok(data);
    }

    /** An article's detail page: counts, the member's favourite and like, its pictures and related items. */
    private Object details(Req req) {
        JsonObject found = article(req.intParam("information_id", 0));
        JsonObject a = found != null ? found : matrixAtlas(req.intParam("information_id", 0));
        if (a == null) {
            return StubServer.error(500, "内容不存在");
        }
        int member = req.intParam("member_id", 0);
        JsonObject d = a.deepCopy();
        int comments = 0;
        for (JsonElement e : s.data.array("news/comments")) {
            if (e.getAsJsonObject().get("information_id").getAsInt() == a.get("information_id").getAsInt()) {
                comments++;
            }
        }
        d.addProperty("comment_count", comments);
        d.add("scan_num", a.get("scan_num_front"));
        d.add("thumbs_up_num", a.get("thumbs_up_num_front"));
        d.addProperty("star_id", 0);
        for (JsonElement e : s.data.array("news/stars")) {
            JsonObject star = e.getAsJsonObject();
            if (member != 0 && star.get("member_id").getAsInt() == member && star.get("information_id").getAsInt() == a.get("information_id").getAsInt()) {
                d.add("star_id", star.get("star_id"));
            }
        }
        d.add("about_list", Data.page(articles(o -> o.get("plate_id").equals(a.get("plate_id")) && o != a), 1, 4));
        return StubServer.ok(d);
    }

    /** A media account's own content (its atlas) as an article: its pictures as sent, else those of its img list. */
    private JsonObject matrixAtlas(int id) {
        for (JsonElement e : s.data.array("matrix/contents")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("content_id").getAsInt() == id) {
                JsonObject a = new JsonObject();
                a.addProperty("information_id", id);
                a.add("information_title", c.get("title"));
                a.add("matrix_id", c.get("matrix_id"));
                a.add("create_time", c.get("create_time"));
                a.add("scan_num_front", c.get("scan_num"));
                a.add("thumbs_up_num_front", c.get("like_num"));
                a.addProperty("is_reprint", 1);
                JsonArray imgs = new JsonArray();
                if (c.has("img_arr")) {
                    imgs = c.getAsJsonArray("img_arr").deepCopy();
                } else {
                    for (String path : c.get("img").getAsString().split(",")) {
                        JsonObject img = new JsonObject();
                        img.addProperty("img_path", path);
                        img.add("img_intro", c.get("title"));
                        imgs.add(img);
                    }
                }
                a.add("img_arr", imgs);
                return a;
            }
        }
        return null;
    }

    private void removeStar(String kind, Req req) {
        JsonArray stars = s.data.array("news/stars");
        for (int i = stars.size() - 1; i >= 0; i--) {
            JsonObject star = stars.get(i).getAsJsonObject();
            if (star.get("kind").getAsString().equals(kind)
                    && star.get("member_id").getAsString().equals(req.param("member_id"))
                    && star.get("information_id").getAsString().equals(req.param("information_id"))) {
                stars.remove(i);
            }
        }
    }

    private Object count(Req req, String field, int by) {
        JsonObject a = article(req.intParam("information_id", 0));
        if (a == null) {
            return StubServer.error(404, "内容不存在");
        }
        a.addProperty(field, (a.has(field) ? a.get(field).getAsInt() : 0) + by);
        return StubServer.error(200, "success");
    }

    private Object follow(Req req, boolean add) {
        JsonArray follows = s.data.array("news/follows");
        JsonObject f = fields(req);
        follows.remove(f);
        if (add) {
            follows.add(f);
        }
        return StubServer.ok(f);
    }

    private static JsonObject fields(Req req) {
        JsonObject o = new JsonObject();
        req.params.forEach(o::addProperty);
        return o;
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
