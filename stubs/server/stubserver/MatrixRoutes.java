/* Stand-in server: the media-account ("matrix") part's endpoints (feeds, accounts, follows, areas, publishing, manuscripts, Q&A, short videos, micro-posts, government affairs, verification, live). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public final class MatrixRoutes implements StubServer.Routes {
    private static final String HOST = "http://203.0.113.1";
    private static final String LIVE = "saas.platform.example/live/api/";

    private StubServer s;

    @Override
    public void register(StubServer server) {
        s = server;
        for (int i = 1; i <= 15; i++) {
            byte[] png = png(Color.getHSBColor(i / 15f, 0.45f, 0.8f));
            s.on("/matrix/img/" + i + ".png", req -> png);
        }
        for (JsonElement e : list("contents")) {
            page(e.getAsJsonObject());
        }
        s.on("/application/fcmatrix/guide.html", req -> "<html><body><h1>入驻指南</h1></body></html>");

        // settings, banners, tabs, publish menu
        s.on("/fcmatrix/appmatrix/getSetting", req -> StubServer.ok(list("settings")));
        s.on("/fcmatrix/client/getBannerList", req -> StubServer.ok(list("banners")));
        s.on("/fcmatrix/client/getTabList", req -> {
            JsonObject tabs = s.data.object("matrix/tabs").deepCopy();
            tabs.remove("hr_tabs");
            return StubServer.ok(tabs);
        });
        s.on("/fcmatrix/client/getHrTabs", req -> StubServer.ok(s.data.object("matrix/tabs").get("hr_tabs")));
        s.on("/fcmatrix/client/getPublishMenu", req -> {
            JsonObject account = ownAccount(member(req));
            JsonObject menu = new JsonObject();
            menu.addProperty("matrix_id", account == null ? 0 : id(account));
            menu.addProperty("identity", account == null ? 0 : 1);
            menu.addProperty("effect", account != null && !account.has("frozen") ? 1 : 0);
            // the same menu for every member; identity 0 sends the app to the verification flow
            JsonArray items = new JsonArray();
            String[][] entries = {{"1", "发文章"}, {"2", "发图集"}, {"4", "发视频"}, {"10", "短视频"}, {"6", "直播"}, {"11", "问答"}, {"99", "稿件管理"}};
            for (String[] e : entries) {
                JsonObject item = new JsonObject();
                item.addProperty("type", Integer.parseInt(e[0]));
                item.addProperty("title", e[1]);
                items.add(item);
            }
            menu.add("menu", items);
            return StubServer.ok(menu);
        });

        // the subscription feed and content lists
        s.on("/fcmatrix/client/getInformationList", req -> {
            int member = member(req);
            int page = req.intParam("page", 1);
            String plateType = req.param("plate_type", "");
            JsonArray out = new JsonArray();
            if (page == 1) {
                JsonArray banner = new JsonArray();
                for (JsonObject c : latest(c -> published(c) && !str(c, "img").isEmpty() && inPlate(plateOf(c), plateType))) {
                    if (banner.size() < 3) {
                        JsonObject item = content(c, member);
                        item.addProperty("img", str(c, "img").split(",")[0]);
                        banner.add(item);
                    }
                }
                out.add(block(101, "", "banner", banner));
                out.add(block(102, "推荐关注", "recommend", map(filter("accounts", a -> inPlate(str(a, "plate_type"), plateType)),
                        a -> accountItem(a, member), 10)));
                out.add(block(103, "热门领域", "field", fieldItems()));
            }
            JsonArray items = Data.page(map(latest(c -> published(c) && inPlate(plateOf(c), plateType)), c -> content(c, member), 100), page, 10);
            if (items.size() > 0) {
                out.add(block(104, "最新发布", "list", items));
            }
            return StubServer.ok(out);
        });
        s.on("/fcmatrix/client/getFollowData", req -> {
            int member = member(req);
            int page = req.intParam("page", 1);
            JsonArray out = new JsonArray();
            if (page == 1) {
                out.add(block(201, "我的关注", "follow", map(filter("accounts", a -> follows(member, id(a))), a -> accountItem(a, member), 100)));
            }
            JsonArray items = Data.page(map(latest(c -> published(c) && follows(member, c.get("matrix_id").getAsInt())),
                    c -> content(c, member), 100), page, 10);
            if (items.size() > 0) {
                out.add(block(202, "", "list", items));
            }
            if (page == 1) {
                out.add(block(203, "大家都在关注", "everyone", map(filter("accounts", a -> !follows(member, id(a))), a -> accountItem(a, member), 10)));
            }
            return StubServer.ok(out);
        });
        s.on("/fcmatrix/client/contentList", req -> {
            int member = member(req);
            String code = req.param("code", "recommend");
            Predicate<JsonObject> which = c -> published(c) && (!"followed".equals(code) || follows(member, c.get("matrix_id").getAsInt()))
                    && (!code.startsWith("field_") || code.equals("field_" + account(c.get("matrix_id").getAsInt()).get("field_id").getAsInt()));
            return StubServer.ok(pageOf(map(latest(which), c -> content(c, member), 1000), req.intParam("page", 1), 10));
        });
        s.on("/fcmatrix/client/getContentList", req -> {
            int member = member(req);
            int matrix = req.intParam("matrix_id", 0);
            int type = req.intParam("type", 0);
            return StubServer.ok(pageOf(map(latest(c -> published(c) && c.get("matrix_id").getAsInt() == matrix
                    && (type == 0 || c.get("type").getAsInt() == type)), c -> content(c, member), 1000), req.intParam("page", 1), 10));
        });
        s.on("/fcmatrix/client/gethot", req -> StubServer.ok(pageOf(fieldItems(), 1, 100)));
        s.on("/fcmatrix/client/searchMedia", req -> {
            String key = req.param("keywords", "");
            return StubServer.ok(pageOf(map(latest(c -> published(c) && str(c, "title").contains(key)), c -> content(c, 0), 100), req.intParam("page", 1), 100));
        });

        // accounts: lists, search, fans
        s.on("/fcmatrix/client/getFieldMatrix", req -> accountPage(req, a -> a.get("field_id").getAsInt() == req.intParam("field_id", 0)));
        // type 0: the accounts the member does not follow yet; other types: those it follows
        s.on("/fcmatrix/client/getFollowList", req -> accountPage(req, a -> follows(member(req), id(a)) == (req.intParam("type", 1) != 0)));
        s.on("/fcmatrix/client/getList", req -> accountPage(req, a -> true));
        s.on("/fcmatrix/client/getSelectList", req -> accountPage(req, a -> str(a, "plate_type").equals(req.param("plate_type", ""))));
        s.on("/fcmatrix/client/searchMatrix", req -> accountPage(req, a -> str(a, "matrix_name").contains(req.param("name", ""))));
        s.on("/fcpublic/search/matrixList", req -> accountPage(req, a -> str(a, "matrix_name").contains(req.param("keywords", ""))
                || str(a, "matrix_intro").contains(req.param("keywords", ""))));
        // "page" picks the list: 1 the recommended accounts (of the plate), 2 the member's follows
        s.on("/fcmatrix/client/getHongxinMatrixs", req -> StubServer.ok(map(filter("accounts", a -> req.intParam("page", 1) == 2
                ? follows(member(req), id(a)) : inPlate(str(a, "plate_type"), req.param("plate_type", ""))), a -> matrixInfo(a, member(req)), 100)));
        s.on("/fcmatrix/client/getHrFollowList", req -> StubServer.ok(pageOf(map(filter("accounts", a -> follows(member(req), id(a))),
                a -> hrAtten(a, member(req)), 100), 1, 100)));
        s.on("/fcmatrix/client/getHrRecommends", req -> StubServer.ok(pageOf(map(filter("accounts", a -> !follows(member(req), id(a))),
                a -> hrAtten(a, member(req)), 100), req.intParam("page", 1), 6)));
        s.on("/fcmatrix/appmatrix/getFollows", req -> {
            int matrix = req.intParam("matrix_id", 0);
            JsonArray fans = new JsonArray();
            for (JsonElement e : s.data.array("news/follows")) {
                JsonObject f = e.getAsJsonObject();
                if (str(f, "matrix_id").equals(String.valueOf(matrix))) {
                    int fan = Integer.parseInt(str(f, "member_id"));
                    JsonObject o = new JsonObject();
                    o.addProperty("member_id", fan);
                    JsonObject user = user(fan);
                    o.addProperty("member_nickname", user == null ? "用户" + fan : str(user, "member_nickname"));
                    o.addProperty("head_pic", user == null ? "" : str(user, "head_pic"));
                    fans.add(o);
                }
            }
            return StubServer.ok(Data.page(fans, req.intParam("page", 1), 20));
        });
        s.on("/fcmatrix/client/addComplaint", req -> {
            list("complaints").add(fields(req));
            return StubServer.error(200, "投诉已提交");
        });
        s.on("/fcmatrix/client/addContentScan", req -> {
            JsonObject c = contentById(req.intParam("content_id", 0));
            if (c != null) {
                c.addProperty("scan_num", c.get("scan_num").getAsInt() + 1);
            }
            return StubServer.error(200, "success");
        });
        s.on("/fcmatrix/client/deletContent", req -> StubServer.error(200, "已不感兴趣"));

        // areas and the map
        s.on("/fcmatrix/apparea/getAreaList", req -> StubServer.ok(list("areas")));
        s.on("/fcmatrix/apparea/getAreaMatrixs", req -> {
            int member = member(req);
            String code = req.param("area_code", "");
            String key = req.param("keywords", "");
            boolean onlyFollowed = req.intParam("is_follow", 0) == 1;
            JsonArray items = new JsonArray();
            for (JsonObject a : filter("accounts", a -> str(a, "area_code").startsWith(trimCode(code))
                    && str(a, "matrix_name").contains(key) && (!onlyFollowed || follows(member, id(a))))) {
                JsonObject o = new JsonObject();
                o.addProperty("matrix_id", id(a));
                o.addProperty("matrix_name", str(a, "matrix_name"));
                o.addProperty("matrix_logo", str(a, "matrix_logo"));
                o.addProperty("follow_num", fans(id(a)));
                o.addProperty("is_follow", follows(member, id(a)) ? 1 : 0);
                items.add(o);
            }
            JsonObject page = pageOf(items, req.intParam("page", 1), 10);
            return page.getAsJsonArray("data").size() == 0 ? StubServer.error(200, "no more") : StubServer.ok(page);
        });
        s.on("/fcmatrix/apparea/getAreaMatrix", req -> {
            String code = String.valueOf(req.intParam("area_id", 0));
            JsonObject area = null;
            for (JsonElement e : list("areas")) {
                if (str(e.getAsJsonObject(), "code").equals(code)) {
                    area = e.getAsJsonObject();
                }
            }
            if (area == null) {
                return StubServer.error(404, "没有该地区");
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", Integer.parseInt(code));
            a.addProperty("pid", 150000);
            a.addProperty("name", str(area, "name"));
            a.addProperty("code", code);
            JsonArray accounts = map(filter("accounts", x -> str(x, "area_code").startsWith(trimCode(code))), x -> accountItem(x, 0), 100);
            a.addProperty("desc", str(area, "name") + "共有" + accounts.size() + "个媒体号");
            JsonObject data = new JsonObject();
            data.add("area", a);
            data.add("list", accounts);
            return StubServer.ok(data);
        });
        s.on("/fcmatrix/apparea/getAreaCodeByCode", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : list("areas")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.remove("children");
                out.add(o);
            }
            return StubServer.ok(out);
        });
        s.on("/fcmatrix/apparea/getAreaMedia", req -> {
            String code = trimCode(req.param("code", ""));
            JsonArray out = new JsonArray();
            for (JsonElement f : list("fields")) {
                JsonObject field = f.getAsJsonObject();
                JsonArray media = new JsonArray();
                for (JsonObject a : filter("accounts", a -> str(a, "area_code").startsWith(code)
                        && a.get("field_id").getAsInt() == field.get("field_id").getAsInt())) {
                    JsonObject m = new JsonObject();
                    m.addProperty("matrix_id", id(a));
                    m.addProperty("matrix_name", str(a, "matrix_name"));
                    m.addProperty("matrix_logo", str(a, "matrix_logo"));
                    media.add(m);
                }
                if (media.size() > 0) {
                    JsonObject group = new JsonObject();
                    group.addProperty("type_id", field.get("field_id").getAsInt());
                    group.addProperty("type_name", str(field, "name"));
                    group.addProperty("type_icon", str(field, "logo"));
                    group.add("list", media);
                    out.add(group);
                }
            }
            return StubServer.ok(out);
        });

        // an account's home page, logo and money
        s.on("/fcmatrix/appmatrix/getInfomation", req -> {
            int member = member(req);
            JsonObject a = account(req.intParam("matrix_id", 0));
            if (a == null) {
                return StubServer.error(404, "媒体号不存在");
            }
            int matrix = id(a);
            JsonObject d = new JsonObject();
            for (String k : new String[]{"matrix_id", "matrix_name", "matrix_logo", "matrix_intro", "matrix_type", "identify", "identify_notes",
                    "coin_number", "matrix_background", "plate_type", "type_icon"}) {
                d.add(k, a.get(k));
            }
            d.addProperty("field_id", String.valueOf(a.get("field_id").getAsInt()));
            d.addProperty("publish_num", filter("contents", c -> published(c) && c.get("matrix_id").getAsInt() == matrix).size());
            d.addProperty("follow_num", fans(matrix));
            d.addProperty("focus_num", 0);
            int likes = 0;
            for (JsonObject c : filter("contents", c -> c.get("matrix_id").getAsInt() == matrix)) {
                likes += c.get("like_num").getAsInt();
            }
            d.addProperty("like_num", likes);
            d.addProperty("follow", follows(member, matrix) ? 1 : 0);
            d.addProperty("member_identify", a.get("member_id").getAsInt() == member && member != 0 ? 1 : 0);
            d.addProperty("show_statistics", 1);
            d.addProperty("qa_icon", HOST + "/matrix/img/12.png");
            JsonArray tabs = new JsonArray();
            String[][] types = {{"0", "全部"}, {"1", "文章"}, {"4", "视频"}, {"6", "直播"}, {"11", "问答"}};
            for (String[] t : types) {
                JsonObject tab = new JsonObject();
                tab.addProperty("id", Integer.parseInt(t[0]));
                tab.addProperty("title", t[1]);
                tabs.add(tab);
            }
            d.add("type_list", tabs);
            d.add("related_matrix", map(filter("accounts", x -> id(x) != matrix && x.get("field_id").getAsInt() == a.get("field_id").getAsInt()),
                    x -> accountItem(x, member), 5));
            return StubServer.ok(d);
        });
        s.on("/fcmatrix/appmatrix/updateLogo", req -> {
            JsonObject body = body(req);
            JsonObject a = account(body.get("matrix_id").getAsInt());
            a.addProperty("matrix_logo", str(body, "matrix_logo"));
            return StubServer.error(200, "修改成功");
        });
        s.on("/fcmatrix/appmatrix/getMatrixId", req -> {
            JsonObject a = ownAccount(member(req));
            JsonObject data = new JsonObject();
            data.addProperty("matrix_id", a == null ? 0 : id(a));
            return StubServer.ok(data);
        });
        // the account of the member's media-account identity (0 while it has none), for moderating its items' comments
        s.on("/fcmatrix/appmatrix/getIdentityMatrix", req -> {
            JsonObject a = ownAccount(member(req));
            JsonObject data = new JsonObject();
            data.addProperty("matrix_id", a == null ? 0 : id(a));
            return StubServer.ok(data);
        });
        s.on("/fcmatrix/appmatrix/getCoinList", req -> StubServer.ok(Data.page(coins(req, r -> true), req.intParam("page", 1), 20)));
        s.on("/fcmatrix/appmatrix/getTixianList", req -> coinMonth(req, r -> r.get("type").getAsInt() < 0));
        s.on("/fcmatrix/appmatrix/getIncomeList", req -> coinMonth(req, r -> r.get("type").getAsInt() > 0));

        // publishing and own manuscripts
        s.on("/fcmatrix/appinfo/addArticle", req -> {
            JsonObject body = body(req);
            if (str(body, "title").trim().isEmpty()) {
                return StubServer.error(400, "标题不能为空");
            }
            JsonObject a = ownAccount(body.get("member_id").getAsInt());
            if (a == null) {
                return StubServer.error(403, "请先申请媒体号");
            }
            String img = str(body, "img");
            if (body.has("img_arr") && img.isEmpty()) {
                JsonArray arr = body.getAsJsonArray("img_arr");
                img = arr.size() > 0 ? str(arr.get(0).getAsJsonObject(), "img_path") : "";
            }
            JsonObject c = newContent(id(a), body.has("type") ? body.get("type").getAsInt() : 1, str(body, "title"), img);
            c.addProperty("content", str(body, "content"));
            c.addProperty("tag_ids", str(body, "tag_ids"));
            if (body.has("img_arr")) {
                c.add("img_arr", body.get("img_arr"));
            }
            return StubServer.error(200, "提交成功，等待审核");
        });
        s.on("/fcmatrix/appinfo/updataManusInfo", req -> {
            JsonObject body = body(req);
            JsonObject c = contentById(body.get("information_id").getAsInt());
            if (c == null) {
                return StubServer.error(404, "稿件不存在");
            }
            c.addProperty("title", str(body, "information_title"));
            if (body.has("img")) {
                c.addProperty("img", str(body, "img"));
            }
            if (body.has("content")) {
                c.addProperty("content", str(body, "content"));
            }
            c.addProperty("status", 1);
            return StubServer.error(200, "修改成功，等待审核");
        });
        s.on("/fcmatrix/appinfo/getManusInformation", req -> {
            JsonObject c = contentById(req.intParam("content_id", 0));
            if (c == null) {
                return StubServer.error(404, "稿件不存在");
            }
            JsonObject i = new JsonObject();
            i.addProperty("information_id", c.get("content_id").getAsInt());
            i.addProperty("information_title", str(c, "title"));
            i.addProperty("img", str(c, "img"));
            i.addProperty("content", str(c, "content"));
            i.addProperty("type", c.get("type").getAsInt());
            i.addProperty("create_time", str(c, "create_time"));
            i.addProperty("tag_ids", str(c, "tag_ids"));
            i.add("tag_list", tags(str(c, "tag_ids")));
            i.addProperty("is_comment", 1);
            i.addProperty("is_check_comment", 0);
            i.addProperty("is_original", 1);
            i.add("img_arr", c.has("img_arr") ? c.get("img_arr") : new JsonArray());
            return StubServer.ok(i);
        });
        s.on("/fcmatrix/appinfo/addVideo", req -> {
            JsonObject a = ownAccount(member(req));
            if (a == null) {
                return StubServer.error(403, "请先申请媒体号");
            }
            JsonObject c = newContent(id(a), 4, req.param("video_title", ""), req.param("video_img", ""));
            c.addProperty("video_src", req.param("video_src", ""));
            c.addProperty("content", req.param("video_intro", ""));
            return StubServer.error(200, "提交成功，等待审核");
        });
        s.on("/fcmatrix/appinfo/updateVideo", req -> {
            JsonObject c = contentById(req.intParam("video_id", 0));
            if (c == null) {
                return StubServer.error(404, "稿件不存在");
            }
            c.addProperty("title", req.param("video_title", ""));
            c.addProperty("content", req.param("video_intro", ""));
            c.addProperty("status", 1);
            return StubServer.error(200, "修改成功，等待审核");
        });
        s.on("/fcmatrix/appinfo/getManusVideo", req -> {
            JsonObject c = contentById(req.intParam("content_id", 0));
            if (c == null) {
                return StubServer.error(404, "稿件不存在");
            }
            JsonObject v = new JsonObject();
            v.addProperty("video_id", c.get("content_id").getAsInt());
            v.addProperty("video_title", str(c, "title"));
            v.addProperty("video_intro", str(c, "content"));
            v.addProperty("video_src", str(c, "video_src"));
            v.addProperty("video_img", str(c, "img"));
            v.addProperty("video_width", "720");
            v.addProperty("video_height", "1280");
            v.addProperty("is_comment", 1);
            v.addProperty("is_check_comment", 0);
            v.addProperty("is_original", 1);
            v.add("tag_list", tags(str(c, "tag_ids")));
            return StubServer.ok(v);
        });
        s.on("/fcmatrix/appinfo/getPlats", req -> StubServer.ok(list("plats")));
        s.on("/fcmatrix/appinfo/getTagResp", req -> StubServer.ok(list("tags")));
        s.on("/fcmatrix/appinfo/myContentList", req -> {
            JsonObject a = ownAccount(member(req));
            int status = req.intParam("status", 0);
            int state = req.intParam("state", 0);
            JsonArray items = new JsonArray();
            if (a != null) {
                for (JsonObject c : latest(c -> c.get("matrix_id").getAsInt() == id(a) && (status == 0 || c.get("status").getAsInt() == status)
                        && (status != 2 || c.get("state").getAsInt() == state))) {
                    JsonObject m = new JsonObject();
                    for (String k : new String[]{"content_id", "type", "status", "state", "create_time", "title", "img", "url", "img_num", "answer",
                            "note", "destination", "destination_note"}) {
                        m.add(k, c.get(k));
                    }
                    items.add(m);
                }
            }
            return StubServer.ok(pageOf(items, req.intParam("page", 1), 10));
        });
        s.on("/fcmatrix/appinfo/deleteContent", req -> {
            JsonObject c = contentById(req.intParam("content_id", 0));
            if (c == null) {
                return StubServer.error(404, "稿件不存在");
            }
            list("contents").remove(c);
            return StubServer.error(200, "删除成功");
        });

        // questions and answers
        s.on("/fcmatrix/appqa/addQa", req -> {
            String title = req.param("title", "").trim();
            if (title.isEmpty()) {
                return StubServer.error(400, "问题不能为空");
            }
            JsonObject q = new JsonObject();
            q.addProperty("qa_id", nextId(list("qa"), "qa_id"));
            q.addProperty("matrix_id", req.intParam("matrix_id", 0));
            q.addProperty("member_id", member(req));
            q.addProperty("question", title);
            q.addProperty("content", req.param("content", ""));
            JsonArray imgs = new JsonArray();
            if (!req.param("img[]", "").isEmpty()) {
                imgs.add(req.param("img[]"));
            }
            q.add("qa_img", imgs);
            q.addProperty("answer", "");
            q.addProperty("anonymous", req.intParam("anonymous", 0));
            q.addProperty("create_time", now());
            q.addProperty("status", 1);
            q.addProperty("description", "");
            q.addProperty("tag_ids", "");
            q.addProperty("kind", account(req.intParam("matrix_id", 0)) != null
                    && str(account(req.intParam("matrix_id", 0)), "plate_type").matches("govermentPlate|affairsPlate") ? "politic" : "qa");
            list("qa").add(q);
            return StubServer.error(200, "提问成功");
        });
        s.on("/fcmatrix/appqa/getQaList", req -> {
            int member = member(req);
            int matrix = req.intParam("matrix_id", 0);
            JsonArray items = new JsonArray();
            // the account's owner also sees the questions still waiting for an answer
            JsonObject own = ownAccount(member);
            boolean owner = own != null && id(own) == matrix;
            for (JsonObject q : filter("qa", q -> q.get("matrix_id").getAsInt() == matrix && (owner || q.get("status").getAsInt() == 2))) {
                items.add(question(q, member));
            }
            return StubServer.ok(Data.page(items, req.intParam("page", 1), 10));
        });
        s.on("/fcmatrix/appqa/likeQa", req -> {
            JsonArray likes = list("qa_likes");
            JsonObject like = new JsonObject();
            like.addProperty("qa_id", req.intParam("qa_id", 0));
            like.addProperty("member_id", member(req));
            boolean liked = likes.remove(like);
            if (!liked) {
                likes.add(like);
            }
            return StubServer.error(200, liked ? "已取消" : "点赞成功");
        });
        s.on("/fcmatrix/appqa/getQaInfo", req -> {
            JsonObject q = qa(req.intParam("qa_id", 0));
            if (q == null) {
                return StubServer.error(404, "问题不存在");
            }
            JsonObject i = new JsonObject();
            i.addProperty("id", q.get("qa_id").getAsInt());
            i.addProperty("question", str(q, "question"));
            i.addProperty("answer", str(q, "answer"));
            i.addProperty("anonymous", q.get("anonymous").getAsInt());
            i.addProperty("matrix_id", q.get("matrix_id").getAsInt());
            i.addProperty("matrix_name", str(account(q.get("matrix_id").getAsInt()), "matrix_name"));
            i.addProperty("img", q.getAsJsonArray("qa_img").size() > 0 ? q.getAsJsonArray("qa_img").get(0).getAsString() : "");
            i.addProperty("description", str(q, "content"));
            i.addProperty("create_time", str(q, "create_time"));
            i.add("tag_list", tags(str(q, "tag_ids")));
            return StubServer.ok(i);
        });
        s.on("/fcmatrix/appqa/replyAnswer", req -> {
            JsonObject q = qa(req.intParam("qa_id", 0));
            String answer = req.param("answer", "").trim();
            if (q == null) {
                return StubServer.error(404, "问题不存在");
            }
            if (answer.isEmpty()) {
                return StubServer.error(400, "回答不能为空");
            }
            q.addProperty("answer", answer);
            q.addProperty("tag_ids", req.param("tag_ids", ""));
            q.addProperty("status", 2);
            q.addProperty("answer_time", now());
            return StubServer.error(200, "回答成功");
        });

        // government affairs
        s.on("/fcmatrix/apppolitics/getPoliticalConfig", req -> StubServer.ok(s.data.object("matrix/politics").get("config")));
        s.on("/fcmatrix/apppolitics/getBandList", req -> StubServer.ok(s.data.object("matrix/politics").get("band")));
        // the home's 最新发布 tab asks getLatestReply (the questions as sent), its 最新回复 tab getNewReply (the answered)
        s.on("/fcmatrix/apppolitics/getLatestReply", req -> politicReplies(req, false, Comparator.comparing(q -> str(q, "create_time"))));
        s.on("/fcmatrix/apppolitics/getNewReply", req -> politicReplies(req, true, Comparator.comparing(q -> str(q, "answer_time"))));

        // media-account verification (sent encrypted)
        s.on("/fcmatrix/appmatrix/addIdentity", req -> identity(req));
        s.on("/fcmatrix/appmatrix/addIdentity2", req -> identity(req));

        // short videos, circles, topics
        s.on("/fcmatrix/appvideo/getColumnPage", req -> {
            JsonObject shortData = s.data.object("matrix/short");
            JsonObject data = new JsonObject();
            data.add("column_list", shortData.get("columns"));
            JsonObject community = community(member(req));
            data.addProperty("matrix_id", community == null ? 0 : community.get("matrix_id").getAsLong());
            data.addProperty("matrix_attr", community == null ? 0 : community.get("matrix_attr").getAsInt());
            data.add("groups", shortData.get("groups"));
            data.add("topic_list", shortData.get("topics"));
            return StubServer.ok(data);
        });
        s.on("/fcmatrix/appvideo/getMatrixStates", req -> {
            JsonObject a = account(req.intParam("matrix_id", 0));
            return a != null && a.has("frozen") ? StubServer.error(200, "账号已被冻结") : StubServer.error(200, "");
        });
        s.on("/fcmatrix/appvideo/regCommunity", req -> {
            int member = member(req);
            JsonObject community = community(member);
            if (community == null) {
                community = new JsonObject();
                community.addProperty("member_id", member);
                community.addProperty("matrix_id", nextId(list("accounts"), "matrix_id") + 100);
                community.addProperty("matrix_attr", 2);
                s.data.object("matrix/short").getAsJsonArray("communities").add(community);
            }
            JsonObject data = new JsonObject();
            data.addProperty("matrix_id", String.valueOf(community.get("matrix_id").getAsLong()));
            return StubServer.ok(data);
        });
        s.on("/fcmatrix/appvideo/shortVideos", req -> {
            JsonObject data = new JsonObject();
            data.add("data", Data.page(videos(v -> true), req.intParam("page", 1), req.intParam("per_page", 10)));
            return StubServer.ok(data);
        });
        s.on("/fcmatrix/appvideo/getShortVideoByMatrix", req -> StubServer.ok(Data.page(
                videos(v -> v.get("matrix_id").getAsInt() == req.intParam("matrix_id", 0)), req.intParam("page", 1), 10)));
        s.on("/fcmatrix/appvideo/getShotVideoList", req -> {
            int cls = req.intParam("cls_type", 1);
            int id = req.intParam("id", 0);
            int member = member(req);
            JsonObject data = new JsonObject();
            data.addProperty("is_follow", cls == 1 && inGroup(id, member) ? 1 : 0);
            data.addProperty("join_num", cls == 1 ? groupMembers(id).size() : countTopic(id));
            data.add("list", Data.page(videos(v -> (cls == 1 ? v.get("group_id") : v.get("topic_id")).getAsInt() == id), req.intParam("page", 1), 10));
            return StubServer.ok(data);
        });
        s.on("/fcmatrix/appvideo/followGroup", req -> {
            JsonArray members = s.data.object("matrix/short").getAsJsonArray("group_members");
            JsonObject m = new JsonObject();
            m.addProperty("group_id", req.intParam("group_id", 0));
            m.addProperty("member_id", member(req));
            boolean left = members.remove(m);
            if (!left) {
                members.add(m);
            }
            return StubServer.error(200, left ? "已退出" : "已加入");
        });
        s.on("/fcmatrix/appvideo/getCircle", req -> StubServer.ok(pageOf(s.data.object("matrix/short").getAsJsonArray("groups"), req.intParam("page", 1), 20)));
        s.on("/fcmatrix/appvideo/getTopic", req -> StubServer.ok(pageOf(s.data.object("matrix/short").getAsJsonArray("topics"), req.intParam("page", 1), 20)));
        s.on("/fcmatrix/appvideo/addShortVideo", req -> {
            if (req.param("video_src", "").isEmpty()) {
                return StubServer.error(400, "请上传视频");
            }
            JsonArray all = s.data.object("matrix/short").getAsJsonArray("videos");
            JsonObject v = new JsonObject();
            v.addProperty("id", nextId(all, "id"));
            JsonObject community = community(member(req));
            v.addProperty("matrix_id", community == null ? 0 : community.get("matrix_id").getAsInt());
            v.addProperty("name", req.param("video_title", ""));
            v.addProperty("video_img", req.param("video_img", ""));
            v.addProperty("video_src", req.param("video_src", ""));
            v.addProperty("video_width", req.param("video_width", ""));
            v.addProperty("video_height", req.param("video_height", ""));
            v.addProperty("matrix_img", "");
            v.addProperty("scan_num", 0);
            v.addProperty("topic_id", req.intParam("topic_id", 0));
            v.addProperty("topic_name", topicName(req.intParam("topic_id", 0)));
            v.addProperty("group_id", req.intParam("group_id", 0));
            v.addProperty("position", req.param("position", ""));
            v.addProperty("status", 1);
            all.add(v);
            return StubServer.error(200, "发布成功，等待审核");
        });
        s.on("/fcmatrix/appvideo/updateShortVideo", req -> {
            for (JsonElement e : s.data.object("matrix/short").getAsJsonArray("videos")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("id").getAsInt() == req.intParam("video_id", 0)) {
                    v.addProperty("name", req.param("video_title", ""));
                    v.addProperty("status", 1);
                    return StubServer.error(200, "修改成功，等待审核");
                }
            }
            return StubServer.error(404, "视频不存在");
        });

        // micro-posts
        s.on("/fcmatrix/appmic/micInfoList", req -> {
            int member = member(req);
            long matrix = Long.parseLong(req.param("matrix_id", "0"));
            int cls = req.intParam("cls_type", 0);
            int id = req.intParam("id", 0);
            JsonArray items = new JsonArray();
            for (JsonObject m : filter("mics", m -> m.get("status").getAsInt() == 2 && (matrix == 0 || m.get("matrix_id").getAsLong() == matrix)
                    && (cls == 0 || (cls == 1 ? m.get("group_id") : m.get("topic_id")).getAsInt() == id))) {
                items.add(mic(m, member));
            }
            return StubServer.ok(pageOf(items, req.intParam("page", 1), 10));
        });
        s.on("/fcmatrix/appmic/micDetails", req -> {
            JsonObject m = micById(Long.parseLong(req.param("mic_id", "0")));
            if (m == null) {
                return StubServer.error(404, "内容不存在");
            }
            JsonObject d = mic(m, Integer.parseInt(req.param("member_id", "0")));
            d.addProperty("scan_num", m.get("scan_num").getAsInt());
            d.addProperty("group_id", m.get("group_id").getAsInt());
            d.addProperty("group_name", str(m, "group_name"));
            d.add("tag_list", tags(str(m, "tag_ids")));
            return StubServer.ok(d);
        });
        s.on("/fcmatrix/appmic/getMicComments", req -> {
            long mic = Long.parseLong(req.param("mic_id", "0"));
            JsonArray items = new JsonArray();
            for (JsonObject c : filter("mic_comments", c -> c.get("mic_id").getAsLong() == mic)) {
                items.add(c);
            }
            JsonObject page = pageOf(reversed(items), req.intParam("page", 1), 10);
            page.addProperty("comment_num", items.size());
            return StubServer.ok(page);
        });
        s.on("/fcmatrix/appmic/likeMic", req -> {
            JsonArray likes = list("mic_likes");
            JsonObject like = new JsonObject();
            like.addProperty("mic_id", Long.parseLong(req.param("mic_id", "0")));
            like.addProperty("member_id", member(req));
            like.addProperty("like_id", 1);
            boolean unliked = likes.remove(like);
            if (!unliked) {
                likes.add(like);
            }
            JsonObject data = new JsonObject();
            data.addProperty("like_id", unliked ? 0 : 1);
            return StubServer.ok(data);
        });
        s.on("/fcmatrix/appmic/micinfoScan", req -> {
            JsonObject m = micById(Long.parseLong(req.param("mic_id", "0")));
            if (m != null) {
                m.addProperty("scan_num", m.get("scan_num").getAsInt() + 1);
            }
            return StubServer.error(200, "success");
        });
        s.on("/fcmatrix/appmic/commentMic", req -> {
            String content = req.param("content", "").trim();
            if (content.isEmpty()) {
                return StubServer.error(400, "评论内容不能为空");
            }
            JsonArray all = list("mic_comments");
            int member = member(req);
            long pid = Long.parseLong(req.param("pid", "0"));
            JsonObject c = new JsonObject();
            c.addProperty("comment_id", nextId(all, "comment_id"));
            c.addProperty("mic_id", Long.parseLong(req.param("mic_id", "0")));
            c.addProperty("member_id", member);
            JsonObject user = user(member);
            c.addProperty("member_name", user == null ? "用户" + member : str(user, "member_nickname"));
            c.addProperty("head_pic", user == null ? "" : str(user, "head_pic"));
            c.addProperty("content", content);
            c.addProperty("pid", pid);
            String object = "";
            for (JsonObject p : filter("mic_comments", p -> p.get("comment_id").getAsLong() == pid)) {
                object = str(p, "member_name");
            }
            c.addProperty("object_name", object);
            c.addProperty("create_time", now());
            all.add(c);
            return StubServer.error(200, "评论成功");
        });
        s.on("/fcmatrix/appmic/addMicinfo", req -> {
            String content = req.param("content", "").trim();
            if (content.isEmpty() && req.param("img", "").isEmpty()) {
                return StubServer.error(400, "内容不能为空");
            }
            int member = member(req);
            JsonObject community = community(member);
            JsonObject user = user(member);
            JsonObject m = new JsonObject();
            m.addProperty("id", nextId(list("mics"), "id"));
            m.addProperty("matrix_id", community == null ? 0 : community.get("matrix_id").getAsInt());
            m.addProperty("member_id", member);
            m.addProperty("member_name", user == null ? "用户" + member : str(user, "member_nickname"));
            m.addProperty("head_pic", user == null ? "" : str(user, "head_pic"));
            m.addProperty("topic_id", req.intParam("topic_id", 0));
            m.addProperty("topic_name", topicName(req.intParam("topic_id", 0)));
            m.addProperty("group_id", req.intParam("group_id", 0));
            m.addProperty("group_name", "");
            m.addProperty("content", content);
            m.addProperty("img", req.param("img", ""));
            m.addProperty("position", req.param("position", ""));
            m.addProperty("create_time", now());
            m.addProperty("scan_num", 0);
            m.addProperty("status", 1);
            m.addProperty("state", 0);
            m.addProperty("tag_ids", req.param("tag_ids", ""));
            list("mics").add(m);
            return StubServer.error(200, "发布成功，等待审核");
        });
        s.on("/fcmatrix/appmic/updateMicrographic", req -> {
            JsonObject m = micById(Long.parseLong(req.param("mic_id", "0")));
            if (m == null) {
                return StubServer.error(404, "内容不存在");
            }
            m.addProperty("content", req.param("content", ""));
            m.addProperty("img", req.param("img", ""));
            m.addProperty("position", req.param("position", ""));
            m.addProperty("status", 1);
            return StubServer.error(200, "修改成功，等待审核");
        });

        // live broadcasts of an account (the live service on its own host)
        s.on(LIVE + "UserLive/addLive", req -> {
            JsonArray lives = list("lives");
            JsonObject live = new JsonObject();
            int id = nextId(lives, "live_id");
            live.addProperty("live_id", id);
            live.addProperty("matrix_id", req.intParam("matrixid", 0));
            live.addProperty("title", req.param("title", ""));
            live.addProperty("view_count", 0);
            live.addProperty("start_time", now());
            live.addProperty("live_status", 1);
            live.addProperty("h5_url", HOST + "/live/" + id + ".html");
            JsonArray cover = new JsonArray();
            live.add("attchments", cover);
            if (!req.files.isEmpty()) {
                String name = req.fileNames.values().iterator().next();
                JsonObject url = new JsonObject();
                url.addProperty("url", s.data.save(name, req.files.values().iterator().next()).getPath());
                cover.add(url);
            }
            lives.add(live);
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            data.addProperty("push_url", "rtmp://127.0.0.1/live/" + id);
            JsonObject out = new JsonObject();
            out.addProperty("ret", true);
            out.add("data", data);
            return out;
        });
        s.on(LIVE + "UserLive/liveonoff", req -> {
            JsonObject out = new JsonObject();
            for (JsonObject live : filter("lives", l -> l.get("live_id").getAsInt() == req.intParam("live_id", 0))) {
                live.addProperty("live_status", req.intParam("status", 0));
                out.addProperty("ret", true);
                out.addProperty("count", String.valueOf(live.get("view_count").getAsInt()));
                return out;
            }
            out.addProperty("ret", false);
            return out;
        });
        s.on(LIVE + "index/matrixList", req -> {
            JsonObject out = new JsonObject();
            out.add("data", Data.page(map(filter("lives", l -> l.get("matrix_id").getAsInt() == req.intParam("matrixid", 0)), l -> l, 100),
                    req.intParam("page", 1), 10));
            return out;
        });
        s.on(LIVE + "userLive/delLive", req -> {
            for (JsonObject live : filter("lives", l -> l.get("live_id").getAsInt() == req.intParam("live_id", 0))) {
                list("lives").remove(live);
            }
            return StubServer.error(200, "删除成功");
        });
    }

    // ---- the store

    private JsonArray list(String name) {
        return s.data.array("matrix/" + name);
    }

    private List<JsonObject> filter(String name, Predicate<JsonObject> which) {
        return filter(list(name), which);
    }

    private static List<JsonObject> filter(JsonArray all, Predicate<JsonObject> which) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : all) {
            if (which.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonArray map(List<JsonObject> items, java.util.function.Function<JsonObject, JsonObject> f, int limit) {
        JsonArray out = new JsonArray();
        for (JsonObject o : items) {
            if (out.size() < limit) {
                out.add(f.apply(o));
            }
        }
        return out;
    }

    private static JsonArray reversed(JsonArray a) {
        JsonArray out = new JsonArray();
        for (int i = a.size() - 1; i >= 0; i--) {
            out.add(a.get(i));
        }
        return out;
    }

    /** Contents that pass, newest first. */
    private List<JsonObject> latest(Predicate<JsonObject> which) {
        List<JsonObject> out = filter("contents", which);
        out.sort(Comparator.comparing((JsonObject c) -> str(c, "create_time")).reversed());
        return out;
    }

    /** {current_page, last_page, total, total_num, per_page, data}: a page of a list, page from 1. */
    private static JsonObject pageOf(JsonArray all, int page, int size) {
        JsonObject o = new JsonObject();
        o.addProperty("current_page", page);
        o.addProperty("last_page", Math.max(1, (all.size() + size - 1) / size));
        o.addProperty("total", all.size());
        o.addProperty("total_num", all.size());
        o.addProperty("total_page", Math.max(1, (all.size() + size - 1) / size));
        o.addProperty("per_page", size);
        o.add("data", Data.page(all, page, size));
        return o;
    }

    private static String str(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static int id(JsonObject account) {
        return account.get("matrix_id").getAsInt();
    }

    private static int member(Req req) {
        return req.intParam("member_id", 0);
    }

    private static int nextId(JsonArray all, String key) {
        int id = 1;
        for (JsonElement e : all) {
            id = Math.max(id, e.getAsJsonObject().get(key).getAsInt() + 1);
        }
        return id;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * The request's fields. After the verification screens switch encryption on, the app's media
     * client marks its requests encrypted (tmencrypt=1) but sends them plain: those are read as sent.
     */
    private static JsonObject body(Req req) {
        try {
            return CoreRoutes.body(req);
        } catch (Exception plain) {
            return req.json() != null ? req.json() : StubServer.GSON.toJsonTree(req.params).getAsJsonObject();
        }
    }

    private static JsonObject fields(Req req) {
        JsonObject o = new JsonObject();
        req.params.forEach(o::addProperty);
        return o;
    }

    /** The city part of an area code ("150100" covers "1501xx"); a district code stays whole. */
    private static String trimCode(String code) {
        return code.endsWith("00") ? code.substring(0, code.length() - 2) : code;
    }

    private JsonObject account(int matrixId) {
        for (JsonObject a : filter("accounts", a -> id(a) == matrixId)) {
            return a;
        }
        return null;
    }

    private JsonObject ownAccount(int member) {
        if (member == 0) {
            return null;
        }
        for (JsonObject a : filter("accounts", a -> a.get("member_id").getAsInt() == member)) {
            return a;
        }
        return null;
    }

    private JsonObject user(int member) {
        for (JsonObject u : filter(s.data.array("core/users"), u -> u.get("member_id").getAsInt() == member)) {
            return u;
        }
        return null;
    }

    /** Follows are kept by the news part's follow endpoint: {matrix_id, member_id} as sent. */
    private boolean follows(int member, int matrix) {
        if (member == 0) {
            return false;
        }
        for (JsonElement e : s.data.array("news/follows")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "matrix_id").equals(String.valueOf(matrix)) && str(f, "member_id").equals(String.valueOf(member))) {
                return true;
            }
        }
        return false;
    }

    private int fans(int matrix) {
        int n = 0;
        for (JsonElement e : s.data.array("news/follows")) {
            if (str(e.getAsJsonObject(), "matrix_id").equals(String.valueOf(matrix))) {
                n++;
            }
        }
        return n;
    }

    private JsonObject contentById(int id) {
        for (JsonObject c : filter("contents", c -> c.get("content_id").getAsInt() == id)) {
            return c;
        }
        return null;
    }

    private static boolean published(JsonObject c) {
        return c.get("status").getAsInt() == 2 && c.get("state").getAsInt() == 1;
    }

    /** The feed of a plate type holds its accounts' items; the plain feed (no type) holds all. */
    private static boolean inPlate(String plate, String wanted) {
        return wanted.isEmpty() || wanted.equals(plate);
    }

    private String plateOf(JsonObject c) {
        return str(account(c.get("matrix_id").getAsInt()), "plate_type");
    }

    private JsonObject newContent(int matrix, int type, String title, String img) {
        JsonArray all = list("contents");
        JsonObject c = new JsonObject();
        // the app opens a video by video_id and an atlas by information_id: past the live videos' and articles' ids too
        int id = Math.max(nextId(all, "content_id"), Math.max(nextId(s.data.array("live/videos"), "video_id"),
                nextId(s.data.array("news/articles"), "information_id")));
        c.addProperty("content_id", id);
        c.addProperty("matrix_id", matrix);
        c.addProperty("type", type);
        c.addProperty("title", title);
        c.addProperty("img", img);
        c.addProperty("url", HOST + "/application/fcmatrix/content/" + id + ".html");
        c.addProperty("create_time", now());
        c.addProperty("status", 1);
        c.addProperty("state", 0);
        c.addProperty("note", "");
        c.addProperty("answer", "");
        for (String k : new String[]{"comment_num", "like_num", "share_num", "scan_num"}) {
            c.addProperty(k, 0);
        }
        c.addProperty("img_num", img.isEmpty() ? 0 : img.split(",").length);
        c.addProperty("destination", "");
        c.addProperty("destination_note", "");
        all.add(c);
        page(c);
        return c;
    }

    /** Serves the content's page at its url, also with the member id the app appends ("/0" signed out). */
    private void page(JsonObject c) {
        String path = str(c, "url").replace(HOST, "");
        // the page reports its article to the app's bridge on load (the star of the member the path ends with; sharing allowed)
        StubServer.Handler html = req -> {
            String member = req.path.substring(req.path.lastIndexOf('/') + 1);
            JsonObject info = new JsonObject();
            info.add("information_id", c.get("content_id"));
            info.addProperty("star_id", 0);
            for (JsonElement e : s.data.array("news/stars")) {
                JsonObject star = e.getAsJsonObject();
                if (str(star, "member_id").equals(member) && star.get("information_id").getAsInt() == c.get("content_id").getAsInt()) {
                    info.add("star_id", star.get("star_id"));
                }
            }
            info.add("type", c.get("type"));
            info.addProperty("is_show_star", 1);
            info.addProperty("is_show_share", 1);
            info.addProperty("is_reprint", 1);
            info.addProperty("title", str(c, "title"));
            return "<html><body onload='tmObj.informationCallback(\"" + info.toString().replace("\"", "\\\"") + "\")'><h1>" + str(c, "title")
                    + "</h1><p>" + str(c, "content") + "</p></body></html>";
        };
        s.on(path, html);
        s.on(path + "/0", html);
        for (JsonElement u : s.data.array("core/users")) {
            s.on(path + "/" + u.getAsJsonObject().get("member_id").getAsInt(), html);
        }
    }

    private JsonArray tags(String ids) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("tags")) {
            if (("," + ids).contains("," + e.getAsJsonObject().get("id").getAsInt() + ",")) {
                out.add(e);
            }
        }
        return out;
    }

    private JsonObject qa(int id) {
        for (JsonObject q : filter("qa", q -> q.get("qa_id").getAsInt() == id)) {
            return q;
        }
        return null;
    }

    private JsonObject micById(long id) {
        for (JsonObject m : filter("mics", m -> m.get("id").getAsLong() == id)) {
            return m;
        }
        return null;
    }

    private JsonObject community(int member) {
        for (JsonObject c : filter(s.data.object("matrix/short").getAsJsonArray("communities"), c -> c.get("member_id").getAsInt() == member)) {
            return c;
        }
        return null;
    }

    private JsonArray groupMembers(int group) {
        JsonArray out = new JsonArray();
        filter(s.data.object("matrix/short").getAsJsonArray("group_members"), m -> m.get("group_id").getAsInt() == group).forEach(out::add);
        return out;
    }

    private boolean inGroup(int group, int member) {
        for (JsonElement e : groupMembers(group)) {
            if (e.getAsJsonObject().get("member_id").getAsInt() == member) {
                return true;
            }
        }
        return false;
    }

    private int countTopic(int topic) {
        return filter(s.data.object("matrix/short").getAsJsonArray("videos"), v -> v.get("topic_id").getAsInt() == topic).size();
    }

    private String topicName(int topic) {
        for (JsonObject t : filter(s.data.object("matrix/short").getAsJsonArray("topics"), t -> t.get("id").getAsInt() == topic)) {
            return str(t, "name");
        }
        return "";
    }

    private JsonArray videos(Predicate<JsonObject> which) {
        JsonArray out = new JsonArray();
        for (JsonObject v : filter(s.data.object("matrix/short").getAsJsonArray("videos"), v -> v.get("status").getAsInt() == 2 && which.test(v))) {
            out.add(v);
        }
        return out;
    }

    private JsonArray coins(Req req, Predicate<JsonObject> which) {
        JsonArray out = new JsonArray();
        for (JsonObject r : filter("coins", r -> r.get("matrix_id").getAsInt() == req.intParam("matrix_id", 0) && which.test(r))) {
            out.add(r);
        }
        return out;
    }

    /** A month's records ("yyyy-MM", all when empty) with the account's coin balance. */
    private Object coinMonth(Req req, Predicate<JsonObject> which) {
        String month = req.param("month", "");
        JsonObject data = new JsonObject();
        JsonObject a = account(req.intParam("matrix_id", 0));
        data.addProperty("coin_number", a == null ? "0" : String.valueOf(a.get("coin_number").getAsInt()));
        data.add("list", Data.page(coins(req, r -> which.test(r) && str(r, "create_time").startsWith(month)), req.intParam("page", 1), 20));
        return StubServer.ok(data);
    }

    /** Questions to government accounts, newest first: all of them, or only the answered ones. */
    private Object politicReplies(Req req, boolean onlyAnswered, Comparator<JsonObject> order) {
        List<JsonObject> answered = filter("qa", q -> "politic".equals(str(q, "kind")) && (!onlyAnswered || q.get("status").getAsInt() == 2));
        answered.sort(order.reversed());
        JsonArray items = new JsonArray();
        for (JsonObject q : answered) {
            JsonObject a = account(q.get("matrix_id").getAsInt());
            JsonObject user = user(q.get("member_id").getAsInt());
            JsonObject p = new JsonObject();
            p.addProperty("id", q.get("qa_id").getAsLong());
            p.addProperty("matrix_id", id(a));
            p.addProperty("question", str(q, "question"));
            p.addProperty("answer", str(q, "answer"));
            p.addProperty("answer_time", str(q, "answer_time"));
            p.add("img", q.get("qa_img"));
            p.addProperty("member_id", q.get("member_id").getAsInt());
            p.addProperty("member_nickname", q.get("anonymous").getAsInt() == 1 ? "匿名用户" : user == null ? "网友" : str(user, "member_nickname"));
            p.addProperty("head_pic", user == null ? "" : str(user, "head_pic"));
            p.addProperty("matrix_name", str(a, "matrix_name"));
            p.addProperty("matrix_logo", str(a, "matrix_logo"));
            p.addProperty("create_time", str(q, "create_time"));
            items.add(p);
        }
        return StubServer.ok(pageOf(items, req.intParam("page", 1), req.intParam("per_page", 10)));
    }

    private Object identity(Req req) throws Exception {
        JsonObject body = body(req);
        String name = str(body, "matrix_name").trim();
        if (name.isEmpty() || str(body, "mobile").isEmpty()) {
            return StubServer.error(400, "请填写完整信息");
        }
        for (JsonObject a : filter("accounts", a -> str(a, "matrix_name").equals(name))) {
            return StubServer.error(400, "媒体号名称已存在");
        }
        body.addProperty("status", 1);
        body.addProperty("create_time", now());
        list("identities").add(body);
        return StubServer.error(200, "提交成功，请等待审核");
    }

    // ---- the shapes the app reads

    private static JsonObject block(int plateId, String name, String style, JsonArray items) {
        JsonObject b = new JsonObject();
        b.addProperty("plateId", plateId);
        b.addProperty("plate_name", name);
        JsonObject conf = new JsonObject();
        conf.addProperty("style", style);
        b.add("template_conf", conf);
        b.add("list", items);
        return b;
    }

    private JsonArray fieldItems() {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("fields")) {
            JsonObject f = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("matrix_id", f.get("field_id").getAsInt());
            o.addProperty("matrix_name", str(f, "name"));
            o.addProperty("matrix_logo", str(f, "logo"));
            o.addProperty("plate_style", 1);
            out.add(o);
        }
        return out;
    }

    /** An account as a list item (Matrixlist). */
    private JsonObject accountItem(JsonObject a, int member) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"matrix_id", "matrix_name", "matrix_logo", "identify", "identify_notes", "type_icon", "scan_num"}) {
            o.add(k, a.get(k));
        }
        o.addProperty("title", str(a, "matrix_intro"));
        o.addProperty("follow", follows(member, id(a)) ? 1 : 0);
        o.addProperty("type", 30);
        o.addProperty("publish_num", filter("contents", c -> published(c) && c.get("matrix_id").getAsInt() == id(a)).size());
        return o;
    }

    private JsonObject matrixInfo(JsonObject a, int member) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"matrix_id", "matrix_name", "matrix_logo", "identify", "identify_notes", "scan_num", "matrix_intro", "type_icon"}) {
            o.add(k, a.get(k));
        }
        o.addProperty("follow", follows(member, id(a)) ? 1 : 0);
        o.addProperty("follow_num", fans(id(a)));
        return o;
    }

    private Object accountPage(Req req, Predicate<JsonObject> which) {
        JsonArray items = map(filter("accounts", which), a -> matrixInfo(a, member(req)), 1000);
        return StubServer.ok(pageOf(items, req.intParam("page", 1), req.intParam("per_page", 10)));
    }

    private JsonObject hrAtten(JsonObject a, int member) {
        JsonObject o = new JsonObject();
        o.addProperty("matrix_id", id(a));
        o.addProperty("matrix_name", str(a, "matrix_name"));
        o.addProperty("matrix_logo", str(a, "matrix_logo"));
        o.addProperty("followed", follows(member, id(a)) ? 1 : 0);
        return o;
    }

    /** A content as a list item (Matrixlist), with its account. */
    private JsonObject content(JsonObject c, int member) {
        JsonObject a = account(c.get("matrix_id").getAsInt());
        JsonObject o = new JsonObject();
        for (String k : new String[]{"content_id", "matrix_id", "title", "img", "comment_num", "share_num", "like_num", "scan_num", "type",
                "create_time", "url", "status", "state", "note", "answer"}) {
            o.add(k, c.get(k));
        }
        for (String k : new String[]{"matrix_name", "matrix_logo", "identify", "identify_notes", "type_icon"}) {
            o.add(k, a.get(k));
        }
        o.addProperty("follow", follows(member, id(a)) ? 1 : 0);
        return o;
    }

    private JsonObject question(JsonObject q, int member) {
        JsonObject a = account(q.get("matrix_id").getAsInt());
        JsonObject o = new JsonObject();
        o.addProperty("qa_id", q.get("qa_id").getAsInt());
        o.addProperty("matrix_id", id(a));
        o.addProperty("matrix_name", str(a, "matrix_name"));
        o.addProperty("matrix_logo", str(a, "matrix_logo"));
        o.addProperty("type_icon", str(a, "type_icon"));
        o.addProperty("identify", a.get("identify").getAsInt());
        o.addProperty("question", str(q, "question"));
        o.add("qa_img", q.get("qa_img"));
        o.addProperty("answer", str(q, "answer"));
        o.addProperty("create_time", str(q, "create_time"));
        o.addProperty("status", q.get("status").getAsInt());
        int likes = 0;
        boolean liked = false;
        for (JsonObject l : filter("qa_likes", l -> l.get("qa_id").getAsInt() == q.get("qa_id").getAsInt())) {
            likes++;
            liked |= l.get("member_id").getAsInt() == member;
        }
        o.addProperty("like_num", likes);
        o.addProperty("is_like", liked ? 1 : 0);
        o.addProperty("is_follow", follows(member, id(a)) ? 1 : 0);
        o.addProperty("url", HOST + "/application/fcmatrix/qa/" + q.get("qa_id").getAsInt() + ".html");
        return o;
    }

    private JsonObject mic(JsonObject m, int member) {
        long id = m.get("id").getAsLong();
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "member_id", "member_name", "head_pic", "topic_id", "topic_name", "content", "img", "position",
                "create_time", "status", "state"}) {
            o.add(k, m.get(k));
        }
        JsonArray likers = new JsonArray();
        boolean liked = false;
        for (JsonObject l : filter("mic_likes", l -> l.get("mic_id").getAsLong() == id)) {
            liked |= l.get("member_id").getAsInt() == member;
            JsonObject u = user(l.get("member_id").getAsInt());
            JsonObject like = new JsonObject();
            like.addProperty("member_id", l.get("member_id").getAsInt());
            like.addProperty("head_pic", u == null ? "" : str(u, "head_pic"));
            likers.add(like);
        }
        o.addProperty("like_num", likers.size());
        o.addProperty("is_like", liked ? 1 : 0);
        o.add("like_users", likers);
        JsonArray comments = new JsonArray();
        for (JsonObject c : filter("mic_comments", c -> c.get("mic_id").getAsLong() == id)) {
            comments.add(c);
        }
        o.add("comments", comments);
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
