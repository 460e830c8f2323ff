/* Stand-in server: the live and video part's endpoints (live lists by plate with start times, details, comments, scene feed, highlights, likes and favourites, reservations by SMS, reporters' lives, image-text posts; video and audio plates, lists, details, comments, likes, favourites, albums, short videos, search; the usage count). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public final class LiveRoutes implements StubServer.Routes {
    private static final String HOST = "http://203.0.113.1";
    /** The SMS code last sent for a phone and live ("phone/live"); each request makes a new one. */
    public static final Map<String, String> SMS_CODES = new HashMap<>();
    private static final Random RANDOM = new Random();

    private StubServer s;
    private final AtomicInteger ids = new AtomicInteger(10000);

    @Override
    public void register(StubServer server) {
        s = server;
        lives();
        reporter();
        videos();
        shortVideos();
        search();
        s.on("count.example/system/Login/Loginn", req -> {
            s.data.array("live/counts").add(fields(req));
            return StubServer.ok(new JsonObject());
        });
        for (String img : new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "logo", "t1", "t2"}) {
            byte[] png = png(img.hashCode());
            s.on("/live/img/" + img + ".png", req -> png);
        }
        for (JsonElement v : s.data.array("live/videos")) {
            byte[] png = png(id(v.getAsJsonObject(), "video_id") * 37);
            s.on("/live/img/v" + id(v.getAsJsonObject(), "video_id") + ".png", req -> png);
        }
        // points for reading, liking and sharing videos
        s.on("/fcpublic/memberpoint/editPoint", req -> {
            s.data.array("live/points").add(fields(req));
            return result(200, "success");
        });
        // an H5 live's page: on load it hands the app what to share (tmObj.livenewsCallback); its buttons ask for the user and the login
        for (JsonObject l : all("live/lives", l -> l.get("h5_url").getAsString().startsWith(HOST + "/live/h5/"))) {
            JsonObject info = new JsonObject();
            info.add("news_id", l.get("id"));
            info.add("url", l.get("h5_url"));
            info.add("title", l.get("title"));
            info.add("intro", l.get("summary"));
            info.add("pic", l.get("cover"));
            String page = "<html><body onload='tmObj.livenewsCallback(" + js(info.toString()) + ")'><h1>" + l.get("title").getAsString()
                    + "</h1><p>" + l.get("summary").getAsString() + "</p><button onclick='tmObj.getTMUser()'>我的身份</button>"
                    + "<button onclick='tmObj.goToLogin()'>登录参与互动</button></body></html>";
            s.on(l.get("h5_url").getAsString().substring(HOST.length()), req -> page);
        }
    }

    // ---------------------------------------------------------------- lives (V1 under videoa01, V2 under live/api)

    private void lives() {
        StubServer.Handler list = req -> {
            int plate = req.intParam("plate_id", 0);
            JsonArray out = new JsonArray();
            for (JsonObject l : all("live/lives", x -> plate == 0 || id(x, "plate_id") == plate)) {
                out.add(liveV1(l, member(req)));
            }
            return rep(Data.page(out, req.intParam("page", 1), 10), out.size());
        };
        s.on("/videoa01/api/livenews", list);
        s.on("/live/api/index/lists", list);
        s.on("/videoa01/Api/livenewsdetail", req -> {
            JsonObject l = live(req.intParam("news_id", 0));
            return l == null ? StubServer.error(404, "直播不存在") : liveV1(l, member(req));
        });
        s.on("/videoa01/Api/quitLiveNews", req -> result(200, "success"));
        s.on("/videoa01/Api/getAllLiveComments", req -> {
            int news = req.intParam("news_id", 0);
            JsonArray mine = new JsonArray();
            for (JsonObject c : all("live/live_comments", c -> id(c, "news_id") == news)) {
                mine.add(c);
            }
            JsonObject o = new JsonObject();
            o.addProperty("total", mine.size());
            o.add("data", Data.page(mine, req.intParam("page", 1), req.intParam("page_size", 10)));
            return o;
        });
        s.on("/videoa01/Api/addLiveComment", req -> {
            JsonObject o = new JsonObject();
            if (req.param("content", "").trim().isEmpty()) {
                o.addProperty("ret", false);
                o.addProperty("msg", "{\"message\":\"评论内容不能为空\"}");
                return o;
            }
            JsonObject c = new JsonObject();
            c.addProperty("comment_id", ids.incrementAndGet());
            c.addProperty("news_id", req.intParam("news_id", 0));
            c.addProperty("member_id", member(req));
            c.addProperty("username", req.param("username", ""));
            c.addProperty("avatar", req.param("avatar", ""));
            c.addProperty("content", req.param("content"));
            s.data.array("live/live_comments").add(c);
            JsonObject l = live(req.intParam("news_id", 0));
            if (l != null) {
                l.addProperty("commentable_count", id(l, "commentable_count") + 1);
            }
            o.addProperty("ret", true);
            o.addProperty("msg", "评论成功");
            return o;
        });
        s.on("/videoa01/api/getLiveImageTextList", req -> {
            int news = req.intParam("news_id", 0);
            JsonArray pics = new JsonArray();
            for (JsonObject p : all("live/live_pics", p -> id(p, "news_id") == news)) {
                pics.add(p);
            }
            JsonObject page = new JsonObject();
            page.add("list", Data.page(pics, req.intParam("page", 1), req.intParam("page_size", 10)));
            return StubServer.ok(page);
        });
        s.on("/videoa01/api/getLiveFeatureList", req -> {
            int news = req.intParam("news_id", 0);
            JsonArray features = new JsonArray();
            for (JsonObject f : all("live/live_features", f -> id(f, "live_id") == news)) {
                features.add(f);
            }
            JsonObject page = new JsonObject();
            page.addProperty("total", features.size());
            page.add("list", Data.page(features, req.intParam("page", 1), req.intParam("page_size", 10)));
            return StubServer.ok(page);
        });
        // a like or favourite taken again is taken back
        s.on("/videoa01/Newslike/newsLike", req -> {
            JsonObject like = new JsonObject();
            like.addProperty("like_id", toggle("live/live_likes", member(req), req.intParam("news_id", 0)));
            JsonObject l = live(req.intParam("news_id", 0));
            if (l != null) {
                l.addProperty("like_count", id(l, "like_count") + (id(like, "like_id") != 0 ? 1 : -1));
            }
            JsonObject o = new JsonObject();
            o.add("like", like);
            return o;
        });
        s.on("/videoa01/Newsstar/newsStar", req -> {
            JsonObject star = new JsonObject();
            star.addProperty("star_id", toggle("live/live_stars", member(req), req.intParam("news_id", 0)));
            JsonObject o = new JsonObject();
            o.add("star", star);
            return o;
        });
        // reservations: a code per request (printed to the log), then the phone with its code
        StubServer.Handler code = req -> {
            String phone = req.param("phone", "");
            String sms = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
            synchronized (SMS_CODES) {
                SMS_CODES.put(phone + "/" + req.param("live_id"), sms);
            }
            System.err.println("stub: SMS code for " + phone + " (live " + req.param("live_id") + "): " + sms);
            return result(200, "验证码已发送");
        };
        s.on("/videoa01/Subscribe/subscribeCode", code);
        s.on("/live/api/subscribe/subscribeCode", code);
        StubServer.Handler subscribe = req -> {
            String key = req.param("phone", "") + "/" + req.param("live_id");
            String sent;
            synchronized (SMS_CODES) {
                sent = SMS_CODES.get(key);
            }
            if (sent == null || !sent.equals(req.param("sms_code"))) {
                return result(500, "验证码错误");
            }
            s.data.array("live/subscriptions").add(fields(req));
            return result(200, "预约成功，开播前将短信提醒");
        };
        s.on("/videoa01/Subscribe/subscribeLive", subscribe);
        s.on("/live/api/subscribe/subscribeLive", subscribe);

        // V2 plates: each plate's templates with their first lives, a template's lives by page
        s.on("/live/api/index/plateIndex", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : all("live/live_plates", p -> id(p, "plate_id") == req.intParam("plate_id", 0))) {
                for (JsonElement t : p.getAsJsonArray("templates")) {
                    JsonObject template = t.getAsJsonObject();
                    JsonObject info = new JsonObject();
                    JsonObject head = new JsonObject();
                    for (String k : new String[]{"id", "name", "back_color", "top_img", "show_top"}) {
                        head.add(k, template.get(k));
                    }
                    head.addProperty("pid", id(p, "plate_id"));
                    JsonObject conf = new JsonObject();
                    conf.add("style", template.get("style"));
                    conf.add("limit", template.get("limit"));
                    head.add("template_conf", conf);
                    info.add("template", head);
                    info.add("list", Data.page(templateLives(template), 1, Integer.parseInt(template.get("limit").getAsString())));
                    out.add(info);
                }
            }
            return out;
        });
        s.on("/live/api/index/plateLive", req -> {
            for (JsonObject p : all("live/live_plates", p -> true)) {
                for (JsonElement t : p.getAsJsonArray("templates")) {
                    if (id(t.getAsJsonObject(), "id") == req.intParam("plate_id", 0)) {
                        JsonArray lives = templateLives(t.getAsJsonObject());
                        int limit = req.intParam("limit", 10);
                        return rep(Data.page(lives, req.intParam("page", 1), limit), (lives.size() + limit - 1) / limit);
                    }
                }
            }
            return rep(new JsonArray(), 0);
        });
    }

    private JsonArray templateLives(JsonObject template) {
        JsonArray out = new JsonArray();
        for (JsonElement id : template.getAsJsonArray("live_ids")) {
            JsonObject l = live(id.getAsInt());
            if (l != null) {
                JsonObject o = liveV2(l);
                // a live of a template is one of the plate's lives (platelive_id)
                o.add("platelive_id", template.get("id"));
                out.add(o);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- a reporter's own lives

    private void reporter() {
        StubServer.Handler permit = req -> {
            boolean allowed = false;
            for (JsonElement m : s.data.array("live/live_permits")) {
                allowed |= m.getAsInt() == req.intParam("user_id", 0);
            }
            JsonObject o = new JsonObject();
            o.addProperty("ret", allowed);
            return o;
        };
        s.on("/videoa01/api/getlivepermit", permit);
        s.on("/live/api/UserLive/getlivepermit", permit);
        StubServer.Handler categories = req -> rep(s.data.array("live/live_categories"), s.data.array("live/live_categories").size());
        s.on("/videoa01/api/livecategory", categories);
        s.on("/live/api/index/livecategory", categories);
        StubServer.Handler history = req -> {
            int user = req.intParam("user_id", 0);
            // newest first
            JsonArray mine = new JsonArray();
            JsonObject[] lives = all("live/lives", l -> user != 0 && id(l, "member_id") == user);
            java.util.Arrays.sort(lives, (a, b) -> id(b, "id") - id(a, "id"));
            for (JsonObject l : lives) {
                JsonObject h = new JsonObject();
                h.add("id", l.get("id"));
                h.add("title", l.get("title"));
                h.addProperty("status", id(l, "status"));
                h.addProperty("start_time", time(l, 0));
                h.addProperty("end_time", time(l, id(l, "duration_min")));
                h.add("push_url", l.get("push_url"));
                JsonObject cover = new JsonObject();
                cover.add("url", l.get("cover"));
                h.add("attachment", cover);
                mine.add(h);
            }
            JsonObject page = new JsonObject();
            page.add("data", Data.page(mine, req.intParam("page", 1), 10));
            return rep(page, mine.size());
        };
        s.on("/videoa01/api/selflive", history);
        s.on("/live/api/UserLive/myList", history);
        // a new live: the form fields and the cover picture, kept as a file
        StubServer.Handler create = req -> {
            byte[] cover = req.files.get("fm_img");
            if (cover == null || req.param("title", "").trim().isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("ret", false);
                o.addProperty("msg", "缺少标题或封面");
                return o;
            }
            File saved = s.data.save(req.fileNames.getOrDefault("fm_img", "cover.jpg"), cover);
            s.on("/live/uploads/" + saved.getName(), r -> java.nio.file.Files.readAllBytes(saved.toPath()));
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
            long start = f.parse(req.param("start_time").trim()).getTime();
            long end = f.parse(req.param("end_time").trim()).getTime();
            int id = ids.incrementAndGet();
            JsonObject l = new JsonObject();
            l.addProperty("id", id);
            l.addProperty("plate_id", 1);
            l.addProperty("title", req.param("title").trim());
            l.addProperty("summary", req.param("summary", "").trim());
            l.addProperty("address", req.param("address", "").trim());
            l.addProperty("station", req.param("reporter", "").trim());
            l.addProperty("category", category(req.intParam("category_id", 0)));
            l.addProperty("status", 0);
            l.addProperty("start_ms", start);
            l.addProperty("duration_min", (end - start) / 60000);
            l.addProperty("open_subscribe", 1);
            l.addProperty("is_count_down", 1);
            l.addProperty("online_count", 0);
            l.addProperty("commentable_count", 0);
            l.addProperty("like_count", 0);
            l.addProperty("member_id", req.intParam("user_id", 0));
            l.add("tabs", JsonParser.parseString("[\"introduction\",\"comment\"]"));
            l.addProperty("cover", "http://" + req.host + "/live/uploads/" + saved.getName());
            l.addProperty("logo", HOST + "/live/img/logo.png");
            l.addProperty("live_url", HOST + "/live/stream/" + id + ".m3u8");
            l.addProperty("playback_url", HOST + "/live/vod/" + id + ".mp4");
            l.addProperty("preview_url", "");
            l.addProperty("push_url", "rtmp://203.0.113.1/live/" + id);
            l.addProperty("h5_url", "");
            l.addProperty("is_panorama", 0);
            l.addProperty("latitude", req.param("latitude"));
            l.addProperty("longitude", req.param("longitude"));
            s.data.array("live/lives").add(l);
            JsonObject o = new JsonObject();
            o.addProperty("ret", true);
            o.addProperty("msg", "创建成功");
            o.add("data", l);
            return o;
        };
        s.on("/videoa01/api/createQiniuLive", create);
        s.on("/live/api/UserLive/addLive", create);
        // status 1 starts the live, 2 (ended by the reporter) and 3 (time over) end it
        StubServer.Handler onOff = req -> {
            JsonObject l = live(req.intParam("live_id", 0));
            JsonObject o = new JsonObject();
            o.addProperty("ret", l != null);
            if (l != null) {
                l.addProperty("status", req.intParam("status", 0) == 1 ? 1 : 2);
                o.addProperty("count", id(l, "online_count"));
            }
            return o;
        };
        s.on("/videoa01/api/liveonoff", onOff);
        s.on("/live/api/UserLive/liveonoff", onOff);

        // image-text posts of a live (it_id / live_id)
        StubServer.Handler posts = req -> {
            int live = req.intParam("it_id", req.intParam("live_id", 0));
            JsonArray mine = new JsonArray();
            for (JsonObject p : all("live/image_texts", p -> id(p, "live_id") == live)) {
                mine.add(p);
            }
            JsonObject data = new JsonObject();
            data.add("data", Data.page(mine, req.intParam("page", 1), 10));
            return StubServer.ok(data);
        };
        s.on("/videoa01/api/imageTextList", posts);
        s.on("/live/api/userLive/imgtxt", posts);
        StubServer.Handler send = req -> {
            JsonObject body = req.json();
            JsonObject p = new JsonObject();
            p.addProperty("id", ids.incrementAndGet());
            p.add("live_id", body.get("live_id"));
            p.add("username", body.get("username"));
            p.add("user_name", body.get("username"));
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(new Date());
            p.addProperty("add_time", now);
            p.addProperty("create_time", now);
            p.addProperty("update_time", "0000-00-00 00:00:00");
            p.add("content", body.get("content"));
            s.data.array("live/image_texts").add(p);
            return result(200, "发送成功");
        };
        s.on("/videoa01/api/sendImageText", send);
        s.on("/live/api/UserLive/sendImageText", send);
        StubServer.Handler update = req -> {
            JsonObject body = req.json();
            JsonObject p = post(body.has("imgtxt_id") ? body.get("imgtxt_id").getAsInt() : body.get("id").getAsInt());
            if (p == null) {
                return result(500, "内容不存在");
            }
            p.add("content", body.get("content"));
            p.addProperty("update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(new Date()));
            return result(200, "修改成功");
        };
        s.on("/videoa01/api/updateImageText", update);
        s.on("/live/api/userLive/updateimgtxt", update);
        StubServer.Handler delete = req -> {
            int id = req.json() != null ? req.json().get("imgtxt_id").getAsInt() : req.intParam("id", 0);
            JsonObject p = post(id);
            if (p == null) {
                return result(500, "内容不存在");
            }
            s.data.array("live/image_texts").remove(p);
            return result(200, "删除成功");
        };
        s.on("/videoa01/api/delImageText", delete);
        s.on("/live/api/userLive/deleteimgtxt", delete);
        s.on("/saas/api/getConfig", req -> StubServer.ok(new JsonObject()));
    }

    // ---------------------------------------------------------------- videos and audio

    private void videos() {
        // type 1: the audio channels; none: the video channels
        s.on("/fcvideo/Plate/plateList", req -> StubServer.ok(s.data.object("live/video_plates").get(req.param("type") == null ? "video" : "audio")));
        s.on("/fcvideo/Api/getIndexList", req -> {
            JsonElement blocks = s.data.object("live/video_blocks").get(req.param("plate_id", ""));
            JsonArray out = new JsonArray();
            if (blocks != null) {
                for (JsonElement b : blocks.getAsJsonArray()) {
                    JsonObject block = b.getAsJsonObject().deepCopy();
                    int limit = Integer.parseInt(block.getAsJsonObject("template_conf").get("limit").getAsString());
                    block.add("list", Data.page(videoList(id(block, "plate_id"), member(req)), 1, limit));
                    out.add(block);
                }
            }
            return StubServer.ok(out);
        });
        s.on("/fcvideo/Video/videoList", req -> pageRes("list", videoList(req.intParam("plate_id", 0), member(req)), req.intParam("index", 1), req.intParam("page_size", 10)));
        s.on("/fcvideo/video/videoInfoFront", req -> {
            JsonObject found = video(req.intParam("video_id", 0));
            JsonObject v = found != null ? found : matrixVideo(req.intParam("video_id", 0));
            return v == null ? StubServer.error(404, "视频不存在") : StubServer.ok(videoOut(v, member(req)));
        });
        s.on("/fcvideo/Video/incNum", req -> {
            int id = req.intParam("video_id", 0);
            JsonObject[] own = all("matrix/contents", c -> id(c, "content_id") == id && id(c, "type") == 4);
            JsonObject v = video(id) != null || own.length == 0 ? video(id) : own[0];
            String field = req.param("words", "scan_num");
            if (v != null) {
                v.addProperty(field, (v.has(field) ? id(v, field) : 0) + 1);
            }
            return result(200, "success");
        });
        s.on("/fcvideo/Videolike/addLike", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("like_id", String.valueOf(like("live/video_likes", req, "video_id", true)));
            count(video(req.intParam("video_id", 0)), "thumbs_up_num", 1);
            return StubServer.ok(data);
        });
        s.on("/fcvideo/Videolike/deleteLike", req -> {
            like("live/video_likes", req, "video_id", false);
            count(video(req.intParam("video_id", 0)), "thumbs_up_num", -1);
            return StubServer.ok(new JsonArray());
        });
        s.on("/fcvideo/Videostar/addStar", req -> {
            JsonObject star = new JsonObject();
            star.addProperty("star_id", String.valueOf(like("live/video_stars", req, "video_id", true)));
            JsonObject o = result(200, "收藏成功");
            o.add("data", star);
            return o;
        });
        s.on("/fcvideo/Videostar/deleteStar", req -> {
            like("live/video_stars", req, "video_id", false);
            return result(200, "取消收藏成功");
        });
        s.on("/fcvideo/Comment/commentList", req -> {
            int video = req.intParam("video_id", 0);
            return comments(req, c -> id(c, "video_id") == video && id(c, "pid") == 0);
        });
        s.on("/fcvideo/Comment/commentDetail", req -> {
            int parent = req.intParam("comment_id", req.intParam("pid", 0));
            return comments(req, c -> id(c, "pid") == parent);
        });
        s.on("/fcvideo/Comment/addComment", req -> {
            if (member(req) == 0) {
                return result(500, "请先登录");
            }
            if (req.param("comment_content", "").trim().isEmpty()) {
                return result(500, "评论内容不能为空");
            }
            addComment(req.intParam("video_id", 0), Integer.parseInt(req.param("pid", "0")), member(req), req.param("comment_content"));
            return result(200, "评论成功");
        });
        s.on("/fcvideo/Comment/deleteComment", req -> {
            JsonObject c = comment(req.intParam("comment_id", 0));
            if (c == null) {
                return result(500, "评论不存在");
            }
            s.data.array("live/video_comments").remove(c);
            count(video(id(c, "video_id")), "comment_num", -1);
            return result(200, "删除成功");
        });
        s.on("/fcvideo/Comment/addLike", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("like_id", String.valueOf(like("live/comment_likes", req, "comment_id", true)));
            count(comment(req.json().get("comment_id").getAsInt()), "like_count", 1);
            return StubServer.ok(data);
        });
        s.on("/fcvideo/Comment/deleteLike", req -> {
            like("live/comment_likes", req, "comment_id", false);
            count(comment(req.json().get("comment_id").getAsInt()), "like_count", -1);
            return StubServer.ok(new JsonArray());
        });
        // albums (audio, and the TV and radio stations' albums): the head and the episodes, albums' own entries (type 3) aside
        s.on("/fcvideo/Theme/themeInfoFront", req -> {
            for (JsonObject t : all("live/themes", t -> id(t, "theme_id") == req.intParam("theme_id", 0))) {
                return StubServer.ok(t);
            }
            return StubServer.error(404, "专辑不存在");
        });
        s.on("/fcvideo/Theme_video/listsFront", req -> {
            int theme = req.intParam("theme_id", 0);
            JsonArray episodes = new JsonArray();
            for (JsonObject v : all("live/videos", v -> v.get("type").getAsInt() != 3 && v.has("theme_id") && id(v, "theme_id") == theme)) {
                episodes.add(videoOut(v, 0));
            }
            return StubServer.ok(rep(Data.page(episodes, req.intParam("page", 1), req.intParam("limt", 10)), episodes.size()));
        });
    }

    private JsonObject comments(Req req, Predicate<JsonObject> which) {
        JsonArray out = new JsonArray();
        for (JsonObject c : all("live/video_comments", which)) {
            JsonObject o = c.deepCopy();
            o.addProperty("child_count", all("live/video_comments", r -> id(r, "pid") == id(c, "comment_id")).length);
            o.addProperty("like_id", likeOf("live/comment_likes", member(req), id(c, "comment_id")));
            out.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", out.size());
        data.add("list", Data.page(out, req.intParam("index", req.intParam("page", 1)), req.intParam("page_size", req.intParam("per_page", 10))));
        return StubServer.ok(data);
    }

    private void addComment(int video, int pid, int member, String content) {
        JsonObject c = new JsonObject();
        c.addProperty("comment_id", ids.incrementAndGet());
        c.addProperty("video_id", video);
        c.addProperty("pid", pid);
        c.addProperty("member_id", member);
        String name = "用户" + member;
        for (JsonElement u : s.data.array("core/users")) {
            if (id(u.getAsJsonObject(), "member_id") == member) {
                name = u.getAsJsonObject().get("member_nickname").getAsString();
            }
        }
        c.addProperty("member_nickname", name);
        c.addProperty("head_pic", "");
        c.addProperty("comment_content", content);
        c.addProperty("comment_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE).format(new Date()));
        c.addProperty("like_count", 0);
        s.data.array("live/video_comments").add(c);
        count(video(video), "comment_num", 1);
    }

    // ---------------------------------------------------------------- short videos of media accounts

    private void shortVideos() {
        // the media accounts' short videos: class 1 those of a circle, 2 of a topic, 3 of an account (id), else all
        s.on("/fcmatrix/client/getShortVideoItems", req -> {
            int cls = req.intParam("class", 0);
            String key = cls == 1 ? "group_id" : cls == 2 ? "topic_id" : cls == 3 ? "matrix_id" : "";
            int id = req.intParam("id", 0);
            int page = req.intParam("page", 1);
            int opened = req.intParam("video_id", 0);
            JsonArray out = new JsonArray();
            for (JsonElement e : s.data.object("matrix/short").getAsJsonArray("videos")) {
                JsonObject v = e.getAsJsonObject();
                if (id(v, "status") == 2 && (key.isEmpty() || id(v, key) == id) && (page == 1 || id(v, "id") != opened)) {
                    out.add(videoOut(shortVideo(v), member(req)));
                }
            }
            JsonObject o = result(200, "success");
            o.add("data", Data.page(out, page, req.intParam("per_page", 10)));
            return o;
        });
        s.on("/fcmatrix/client/getVideoComments", req -> {
            int video = req.intParam("video_id", 0);
            int pid = req.intParam("pid", 0);
            JsonObject o = result(200, "success");
            o.add("data", ((JsonObject) comments(req, c -> id(c, "video_id") == video && id(c, "pid") == pid).get("data")).get("list"));
            return o;
        });
        s.on("/fcmatrix/client/commentVideo", req -> {
            if (member(req) == 0 || req.param("content", "").trim().isEmpty()) {
                return result(500, "评论失败");
            }
            addComment(req.intParam("id", 0), req.intParam("pid", 0), member(req), req.param("content"));
            return result(200, "评论成功");
        });
        s.on("/fcmatrix/client/likeVideo", req -> {
            like("live/video_likes", req, "id", true);
            count(video(req.intParam("id", 0)), "thumbs_up_num", 1);
            return result(200, "点赞成功");
        });
        s.on("/fcmatrix/appvideo/scanShortVideo", req -> {
            count(video(req.intParam("video_id", 0)), "scan_num", 1);
            return result(200, "success");
        });
    }

    /** A short video of matrix/short as the player's video item, with its account. */
    private JsonObject shortVideo(JsonObject sv) {
        JsonObject v = new JsonObject();
        v.add("video_id", sv.get("id"));
        v.addProperty("type", 1);
        v.add("video_title", sv.get("name"));
        for (String k : new String[]{"video_img", "video_src", "video_width", "video_height", "matrix_id", "topic_id", "topic_name", "scan_num"}) {
            v.add(k, sv.get(k));
        }
        v.add("matrix_logo", sv.get("matrix_img"));
        for (JsonObject a : all("matrix/accounts", a -> id(a, "matrix_id") == id(sv, "matrix_id"))) {
            v.add("create_user", a.get("matrix_name"));
        }
        return v;
    }

    /** A media account's own video content (matrix/contents, type 4) as a video, with its account. */
    private JsonObject matrixVideo(int id) {
        for (JsonObject c : all("matrix/contents", c -> id(c, "content_id") == id && id(c, "type") == 4)) {
            JsonObject v = new JsonObject();
            v.addProperty("video_id", id);
            v.addProperty("type", 1);
            v.add("video_title", c.get("title"));
            v.addProperty("video_intro", c.has("content") ? c.get("content").getAsString() : "");
            v.add("video_img", c.get("img"));
            v.add("thumbnail", c.get("img"));
            v.addProperty("video_src", c.has("video_src") ? c.get("video_src").getAsString() : "");
            v.add("time", c.get("create_time"));
            v.add("scan_num", c.get("scan_num"));
            v.add("thumbs_up_num", c.get("like_num"));
            v.add("comment_num", c.get("comment_num"));
            v.add("share_url", c.get("url"));
            v.addProperty("is_reprint", 1);
            v.add("matrix_id", c.get("matrix_id"));
            for (JsonObject a : all("matrix/accounts", a -> id(a, "matrix_id") == id(c, "matrix_id"))) {
                v.add("create_user", a.get("matrix_name"));
                v.add("matrix_logo", a.get("matrix_logo"));
            }
            return v;
        }
        return null;
    }

    // ---------------------------------------------------------------- search

    private void search() {
        s.on("/fcpublic/search/video", req -> {
            String key = req.param("keyword", "");
            JsonArray out = new JsonArray();
            for (JsonObject v : all("live/videos", v -> v.get("type").getAsInt() != 3 && id(v, "plate_id") != 0 && v.get("video_title").getAsString().contains(key))) {
                out.add(videoOut(v, member(req)));
            }
            return pageRes("datas", out, req.intParam("page", 1), req.intParam("per_page", 10));
        });
        s.on("/fcpublic/search/videoTheme", req -> {
            String key = req.param("keyword", "");
            JsonArray out = new JsonArray();
            for (JsonObject t : all("live/themes", t -> t.get("theme_name").getAsString().contains(key))) {
                JsonObject a = new JsonObject();
                a.add("theme_id", t.get("theme_id"));
                a.add("theme_name", t.get("theme_name"));
                a.add("theme_img", t.get("theme_img"));
                a.add("description", t.get("description"));
                a.addProperty("information_count", all("live/videos", v -> v.has("theme_id") && id(v, "theme_id") == id(t, "theme_id") && id(v, "plate_id") == 0).length);
                a.addProperty("create_time", "2024-05-01");
                out.add(a);
            }
            JsonObject data = new JsonObject();
            data.add("data", Data.page(out, req.intParam("page", 1), req.intParam("per_page", 10)));
            return StubServer.ok(data);
        });
        s.on("/live/api/index/searchLiveAuth", req -> {
            String key = req.param("key", "");
            JsonArray out = new JsonArray();
            for (JsonObject l : all("live/lives", l -> l.get("title").getAsString().contains(key))) {
                out.add(liveV2(l));
            }
            return StubServer.ok(rep(Data.page(out, req.intParam("page", 1), req.intParam("limit", 10)), out.size()));
        });
    }

    // ---------------------------------------------------------------- the app's shapes of a live and a video

    /** A live as V1 sends it (LiveDetailsRes), with this member's like and favourite. */
    private JsonObject liveV1(JsonObject l, int member) {
        JsonObject o = new JsonObject();
        int status = id(l, "status");
        for (String k : new String[]{"id", "title", "summary", "address", "online_count", "commentable_count", "like_count",
                "plate_id", "is_count_down", "is_panorama", "open_subscribe"}) {
            o.add(k, l.get(k));
        }
        o.addProperty("platelive_id", id(l, "plate_id"));
        o.addProperty("human_hour", time(l, 0).substring(5, 16));
        JsonArray att = new JsonArray();
        JsonObject cover = new JsonObject();
        cover.add("url", l.get("cover"));
        att.add(cover);
        o.add("attchments", att);
        JsonObject stream = new JsonObject();
        stream.addProperty("start_time", time(l, 0));
        stream.addProperty("end_time", time(l, id(l, "duration_min")));
        stream.add("live_url", l.get("live_url"));
        stream.add("playback_url", l.get("playback_url"));
        o.add("live", stream);
        JsonObject station = new JsonObject();
        station.add("title", l.get("station"));
        station.add("logo", l.get("logo"));
        o.add("station", station);
        JsonObject category = new JsonObject();
        category.add("name", l.get("category"));
        o.add("live_news_category", category);
        o.add("h5_url", l.get("h5_url"));
        o.add("preview_url", l.get("preview_url"));
        o.addProperty("live_status", status);
        o.addProperty("start_time", time(l, 0));
        o.addProperty("end_time", time(l, id(l, "duration_min")));
        o.addProperty("countdown", Math.max(0, start(l) - System.currentTimeMillis()));
        o.addProperty("like_id", likeOf("live/live_likes", member, id(l, "id")));
        o.addProperty("star_id", likeOf("live/live_stars", member, id(l, "id")));
        JsonArray tabs = new JsonArray();
        for (JsonElement key : l.getAsJsonArray("tabs")) {
            JsonObject tab = new JsonObject();
            tab.add("fuc_key", key);
            tab.addProperty("is_show", 1);
            tab.addProperty("name", tabName(key.getAsString()));
            tabs.add(tab);
        }
        o.add("tab_config", tabs);
        o.addProperty("share_url", HOST + "/live/share/" + id(l, "id") + ".html");
        o.addProperty("show_type", 0);
        return o;
    }

    /** A live as V2 sends it (Live2Details): status 1 coming, 2 live, 3 ended. */
    private static JsonObject liveV2(JsonObject l) {
        JsonObject o = new JsonObject();
        o.add("id", l.get("id"));
        o.addProperty("status", id(l, "status") + 1);
        o.add("name", l.get("title"));
        o.add("subtitle", l.get("summary"));
        o.add("live_cover", l.get("cover"));
        o.addProperty("start_time", time(l, 0));
        o.addProperty("end_time", time(l, id(l, "duration_min")));
        o.add("open_countdown", l.get("is_count_down"));
        o.add("is_panorama", l.get("is_panorama"));
        o.add("open_subscribe", l.get("open_subscribe"));
        o.add("view_count", l.get("online_count"));
        o.add("favour_count", l.get("like_count"));
        o.add("comment_count", l.get("commentable_count"));
        o.add("share_url", l.get("h5_url"));
        o.add("plate_id", l.get("plate_id"));
        if (l.has("show_type")) {
            o.add("show_type", l.get("show_type"));
        }
        return o;
    }

    private static String tabName(String key) {
        switch (key) {
            case "comment":
                return "评论";
            case "news":
                return "现场";
            case "feature":
                return "花絮";
            default:
                return "简介";
        }
    }

    /** A video with this member's like, favourite and follow of its account. */
    private JsonObject videoOut(JsonObject v, int member) {
        JsonObject o = v.deepCopy();
        // the count shown off the media accounts: the default count plus the video's own
        o.addProperty("thumbs_up_num_front", id(v, "default_thumbs_up_num") + id(v, "thumbs_up_num"));
        o.addProperty("like_id", likeOf("live/video_likes", member, id(v, "video_id")));
        o.addProperty("star_id", likeOf("live/video_stars", member, id(v, "video_id")));
        boolean follows = false;
        for (JsonElement f : s.data.array("news/follows")) {
            JsonObject follow = f.getAsJsonObject();
            follows |= member != 0 && id(v, "matrix_id") > 0 && follow.get("member_id").getAsString().equals(String.valueOf(member))
                    && follow.get("matrix_id").getAsString().equals(String.valueOf(id(v, "matrix_id")));
        }
        o.addProperty("is_follow", follows ? 1 : 0);
        return o;
    }

    /** The videos of a plate; a channel's are those of all its plates. */
    private JsonArray videoList(int plate, int member) {
        java.util.Set<Integer> plates = new java.util.HashSet<>();
        plates.add(plate);
        JsonElement blocks = s.data.object("live/video_blocks").get(String.valueOf(plate));
        for (JsonElement b : blocks == null ? new JsonArray() : blocks.getAsJsonArray()) {
            plates.add(id(b.getAsJsonObject(), "plate_id"));
        }
        JsonArray out = new JsonArray();
        for (JsonObject v : all("live/videos", v -> plates.contains(id(v, "plate_id")))) {
            out.add(videoOut(v, member));
        }
        return out;
    }

    // ---------------------------------------------------------------- store helpers

    private JsonObject[] all(String name, Predicate<JsonObject> which) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : s.data.array(name)) {
            if (which.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out.toArray(new JsonObject[0]);
    }

    private JsonObject live(int id) {
        JsonObject[] found = all("live/lives", l -> id(l, "id") == id);
        return found.length == 0 ? null : found[0];
    }

    private JsonObject video(int id) {
        JsonObject[] found = all("live/videos", v -> id(v, "video_id") == id);
        return found.length == 0 ? null : found[0];
    }

    private JsonObject comment(int id) {
        JsonObject[] found = all("live/video_comments", c -> id(c, "comment_id") == id);
        return found.length == 0 ? null : found[0];
    }

    private JsonObject post(int id) {
        JsonObject[] found = all("live/image_texts", p -> id(p, "id") == id);
        return found.length == 0 ? null : found[0];
    }

    private String category(int id) {
        JsonObject[] found = all("live/live_categories", c -> id(c, "id") == id);
        return found.length == 0 ? "" : found[0].get("name").getAsString();
    }

    /** Adds or takes back a member's mark on a target; gives the new mark's id, 0 when taken back. */
    private int toggle(String name, int member, int target) {
        for (JsonObject m : all(name, m -> id(m, "member_id") == member && id(m, "target") == target)) {
            s.data.array(name).remove(m);
            return 0;
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", ids.incrementAndGet());
        m.addProperty("member_id", member);
        m.addProperty("target", target);
        s.data.array(name).add(m);
        return id(m, "id");
    }

    /** Sets (add) or clears a member's like or favourite of the target named by key. */
    private int like(String name, Req req, String key, boolean add) {
        int target = req.json() != null && req.json().has(key) ? req.json().get(key).getAsInt() : req.intParam(key, 0);
        int member = member(req);
        int id = likeOf(name, member, target);
        if (add == (id != 0)) {
            return id;
        }
        return toggle(name, member, target);
    }

    private int likeOf(String name, int member, int target) {
        if (member == 0) {
            return 0;
        }
        JsonObject[] found = all(name, m -> id(m, "member_id") == member && id(m, "target") == target);
        return found.length == 0 ? 0 : id(found[0], "id");
    }

    private static void count(JsonObject o, String field, int delta) {
        if (o != null) {
            o.addProperty(field, Math.max(0, (o.has(field) ? id(o, field) : 0) + delta));
        }
    }

    private static int member(Req req) {
        if (req.json() != null && req.json().has("member_id")) {
            return req.json().get("member_id").getAsInt();
        }
        return req.intParam("member_id", req.intParam("login_member_id", req.intParam("user_id", 0)));
    }

    private static int id(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static long start(JsonObject l) {
        // seeded lives start relative to now, created ones at their set time
        return l.has("start_ms") ? l.get("start_ms").getAsLong() : System.currentTimeMillis() / 60000 * 60000 + l.get("start_offset_min").getAsLong() * 60000;
    }

    /** The live's start plus some minutes, as the app shows times. */
    private static String time(JsonObject l, int plusMinutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(new Date(start(l) + plusMinutes * 60000L));
    }

    /** {ret, total, data}: the live server's envelope. */
    private static JsonObject rep(JsonElement data, int total) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", true);
        o.addProperty("total", total);
        o.add("data", data);
        return o;
    }

    /** {code, msg, status}: the video server's plain reply. */
    private static JsonObject result(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("status", code);
        return o;
    }

    private static JsonObject pageRes(String key, JsonArray all, int page, int size) {
        JsonObject p = new JsonObject();
        p.addProperty("total_page", (all.size() + size - 1) / size);
        p.add(key, Data.page(all, page, size));
        JsonObject o = result(200, "success");
        o.add("page", p);
        return o;
    }

    private static String js(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static JsonObject fields(Req req) {
        JsonObject o = new JsonObject();
        req.params.forEach(o::addProperty);
        return o;
    }

    private static byte[] png(int seed) throws RuntimeException {
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(Color.getHSBColor((seed & 0xff) / 255f, 0.45f, 0.8f));
        g.fillRect(0, 0, 64, 36);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
