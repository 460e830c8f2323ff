/* Stand-in server: the user centre's endpoints (member info, profile edits, follows, favourites, history, messages, addresses, invite, sign-in, coupons). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public final class UserCenterRoutes implements StubServer.Routes {
    private final AtomicInteger ids = new AtomicInteger(9000);
    /** Sessions of the operations server: token to member id. */
    private final Map<String, Integer> operationTokens = new HashMap<>();
    /** Access tokens WeChat's open API gave for a sign-in code. */
    private final java.util.Set<String> weChatTokens = new java.util.HashSet<>();
    private StubServer s;

    @Override
    public void register(StubServer server) {
        s = server;
        // ---- "Me" tab
        s.on("/api/Memberpage/getMemberpageOne", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("id", 1);
            data.addProperty("value", StubServer.GSON.toJson(s.data.array("usercenter/member_page")));
            return StubServer.ok(data);
        });
        s.on("/member/adv/getAdvList", req -> StubServer.ok(s.data.array("usercenter/adv")));
        s.on("/api/system/getBackGroupPic", req -> StubServer.ok(new JsonObject()));
        s.on("/member/memberstar/countStarAndFootprint", req -> {
            JsonObject u = user(req);
            if (u == null) {
                return expired();
            }
            JsonObject data = new JsonObject();
            data.addProperty("starNum", mine(s.data.array("news/stars"), u).size());
            data.addProperty("footprintNum", mine(s.data.array("usercenter/footprints"), u).size());
            data.addProperty("focus_count", following(id(u)).size());
            data.addProperty("follow_count", fans(id(u)).size());
            return StubServer.ok(data);
        });
        s.on("/member/Member/getMemberInfo", req -> {
            JsonObject u = user(req);
            if (u == null) {
                return expired();
            }
            return StubServer.ok(publicUser(s, u));
        });
        // ---- login helpers: image captcha, SMS with captcha, register, third parties, logout
        s.on("/member/member/getVerify", req -> new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        s.on("/member/member/sendMsgV2", req -> {
            JsonObject body = CoreRoutes.body(req);
            if (str(body, "verify") == null || str(body, "verify").isEmpty()) {
                return StubServer.error(400, "请输入图形验证码");
            }
            return s.forward("/member/member/sendMsg", req);
        });
        s.on("/member/login/register", req -> {
            JsonObject body = CoreRoutes.body(req);
            String mobile = str(body, "mobile");
            if (!codeOk(mobile, str(body, "code"))) {
                return StubServer.error(400, "验证码错误");
            }
            if (byMobile(mobile) != null) {
                return StubServer.error(400, "该手机号已注册");
            }
            JsonObject u = newUser(mobile, str(body, "password"));
            return StubServer.ok(publicUser(s, u));
        });
        s.on("/member/oauth2/login", req -> thirdLogin(CoreRoutes.body(req)));
        s.on("/Member/login/anotherLoginV2", req -> thirdLogin(CoreRoutes.body(req)));
        s.on("/Member/login/anotherLogin", req -> thirdLogin(CoreRoutes.body(req)));
        // WeChat's and Weibo's open APIs: the sign-in apps' accounts of usercenter/third_login (a code becomes a token)
        s.on("api.weixin.qq.com/sns/oauth2/access_token", req -> {
            JsonElement wx = s.data.object("usercenter/third_login").get("wechat");
            // The code only has to equal the fixed one under "wechat" in usercenter/third_login,
            // so the same code can be exchanged again and again; WeChat's API accepts each code
            // once.
            if (wx == null || !wx.isJsonObject() || !req.param("code", "").equals(str(wx.getAsJsonObject(), "code"))) {
                return StubServer.GSON.fromJson("{\"errcode\":40029,\"errmsg\":\"invalid code\"}", JsonObject.class);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            // Tokens stay in this set for the life of the routes and are never removed. The answer
            // says they last 7200 seconds, as WeChat's do, but WeChat stops accepting a token once
            // it has expired.
            weChatTokens.add(token);
            JsonObject out = new JsonObject();
            out.addProperty("access_token", token);
            out.addProperty("expires_in", 7200);
            out.addProperty("openid", str(wx.getAsJsonObject(), "openid"));
            out.addProperty("scope", "snsapi_userinfo");
            out.addProperty("unionid", str(wx.getAsJsonObject(), "unionid"));
            return out;
        });
        s.on("api.weixin.qq.com/sns/userinfo", req -> {
            JsonElement wx = s.data.object("usercenter/third_login").get("wechat");
            if (!weChatTokens.contains(req.param("access_token", "")) || wx == null || !wx.isJsonObject()
                    || !req.param("openid", "").equals(str(wx.getAsJsonObject(), "openid"))) {
                return StubServer.GSON.fromJson("{\"errcode\":40001,\"errmsg\":\"invalid credential\"}", JsonObject.class);
            }
            JsonObject profile = wx.getAsJsonObject().deepCopy();
            profile.remove("code");
            return profile;
        });
        s.on("api.weibo.com/2/users/show.json", req -> {
            JsonElement wb = s.data.object("usercenter/third_login").get("weibo");
            // Only the access token is checked, against a fixed one in the data, and the same
            // profile comes back every time. Weibo's users/show requires a uid or screen_name and
            // returns that user, but this stub never reads either parameter.
            if (wb == null || !wb.isJsonObject() || !req.param("access_token", "").equals(str(wb.getAsJsonObject(), "access_token"))) {
                return StubServer.GSON.fromJson("{\"error_code\":21332,\"error\":\"invalid_access_token\"}", JsonObject.class);
            }
            JsonObject profile = wb.getAsJsonObject().deepCopy();
            profile.remove("access_token");
            return profile;
        });
        s.on("/member/oauth2/bind", req -> bindThird(req));
        s.on("/Member/login/bindOtherLoginInfo", req -> bindThird(req));
        s.on("/Member/Login/cancelBindInfo", req -> {
            JsonObject u = user(req);
            if (u == null) {
                return expired();
            }
            String type = third(str(CoreRoutes.body(req), "type"));
            u.remove(type);
            if (u.has("other_info")) {
                u.getAsJsonObject("other_info").remove(type);
            }
            return StubServer.error(200, "解绑成功");
        });
        s.on("/member/login/memberLogout", req -> {
            JsonObject u = user(req);
            if (u != null) {
                u.remove("token");
            }
            return StubServer.error(200, "退出成功");
        });
        s.on("/member/login/memberCancel", req -> {
            JsonObject u = user(req);
            if (u == null) {
                return expired();
            }
            s.data.array("core/users").remove(u);
            return StubServer.error(200, "注销成功");
        });
        // the operations server (a second backend, by host): a session for a signed member id, then cancellation checks
        s.on("api.sample-backend.example/v1/api/index.lua", req -> {
            JsonObject f = CoreRoutes.body(req);
            String method = req.param("method", "");
            if ("user.anotherLoginV2".equals(method)) {
                JsonObject u = member(f.get("member_id").getAsInt());
                String sign = md5("member_id=" + str(f, "member_id") + "&member_from=" + str(f, "member_from")
                        + "&user_name=" + str(f, "user_name") + "&login_time=" + str(f, "login_time"));
                if (u == null || !sign.equals(str(f, "sign"))) {
                    return operations(22001, "签名错误", null);
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                operationTokens.put(token, id(u));
                JsonObject info = new JsonObject();
                info.addProperty("point", u.has("point") ? u.get("point").getAsString() : "0");
                JsonObject result = new JsonObject();
                result.add("user_info", info);
                result.addProperty("token", token);
                return operations(22000, "", result);
            }
            if ("user.userCancel".equals(method)) {
                Integer id = operationTokens.get(str(f, "token"));
                if (id == null || member(id) == null) {
                    return operations(22001, "请先登录", null);
                }
                JsonObject result = new JsonObject();
                result.addProperty("account_delete", 1);
                result.addProperty("order_delete", 1);
                return operations(22000, "", result);
            }
            return operations(40004, "未知方法", null);
        });
        // ---- password and mobile
        s.on("/member/member/checkCode", req -> {
            JsonObject body = CoreRoutes.body(req);
            return codeOk(str(body, "mobile"), str(body, "code")) ? StubServer.error(200, "验证成功") : StubServer.error(400, "验证码错误");
        });
        s.on("/member/member/updatePass", req -> {
            JsonObject body = CoreRoutes.body(req);
            JsonObject u = byMobile(str(body, "mobile"));
            if (u == null) {
                u = user(req);
            }
            if (u == null) {
                return StubServer.error(400, "用户不存在");
            }
            String code = str(body, "code");
            if (code != null && !code.isEmpty() && !codeOk(str(u, "mobile"), code)) {
                return StubServer.error(400, "验证码错误");
            }
            u.addProperty("password", str(body, "password"));
            return StubServer.error(200, "修改成功");
        });
        s.on("/member/Member/updatePass", req -> {
            JsonObject u = user(req);
            if (u == null) {
                return expired();
            }
            JsonObject body = CoreRoutes.body(req);
            String code = str(body, "code");
            if (code != null && !code.isEmpty() && !codeOk(str(u, "mobile"), code)) {
                return StubServer.error(400, "验证码错误");
            }
            String old = str(body, "old_password");
            if (old != null && !old.equals(str(u, "password"))) {
                return StubServer.error(400, "原密码错误");
            }
            u.addProperty("password", first(str(body, "password"), str(body, "new_password")));
            return StubServer.error(200, "修改成功");
        });
        s.on("/member/member/checkPass", req -> {
            JsonObject u = user(req);
            if (u == null) {
                return expired();
            }
            return String.valueOf(str(CoreRoutes.body(req), "password")).equals(str(u, "password"))
                    ? StubServer.error(200, "验证成功") : StubServer.error(400, "密码错误");
        });
        s.on("/member/member/bindMobile", req -> changeMobile(req));
        s.on("/Member/member/changeMobile", req -> changeMobile(req));
        // ---- profile
        s.on("/member/member/updateMember", req -> {
            JsonObject u = user(req);
            if (u == null) {
                return expired();
            }
            JsonObject body = CoreRoutes.body(req);
            for (String key : new String[]{"member_nickname", "head_pic", "sex", "birthday", "province", "city", "district",
                    "desc", "signature", "channel_sources", "province_code", "city_code", "district_code"}) {
                if (body.has(key) && !body.get(key).isJsonNull()) {
                    u.add(key, body.get(key));
                }
            }
            return StubServer.ok(publicUser(s, u));
        });
        // avatar and nickname changes pass without review (value 2 would hold them for review); none is pending
        s.on("/api/system/getMemberCheck", req -> StubServer.ok(StubServer.GSON.fromJson(
                "{\"head_pic_check\":{\"value\":1},\"member_nickname_check\":{\"value\":1}}", JsonObject.class)));
        s.on("/member/Member/getMemberCheck", req -> StubServer.ok(new JsonObject()));
        s.on("/member/Member/updateMemberCheckStatus", req -> StubServer.error(200, "success"));
        s.on("/public/jsonData/region.json", req -> s.data.array("usercenter/region"));
        s.on("/api/Upload/imgUpload", req -> upload(req));
        s.on("/member/member/putCertificationdata", req -> {
            JsonObject u = user(req);
            if (u == null) {
                return expired();
            }
            JsonObject body = CoreRoutes.body(req);
            for (String key : new String[]{"member_real_name", "idcard_number", "pic_idcard_z", "pic_idcard_f"}) {
                u.add(key, body.get(key));
            }
            u.addProperty("is_certification", 2);
            return StubServer.error(200, "提交成功");
        });
        // ---- member home page and follows
        s.on("/member/Member/getOtherMemberInfo", req -> {
            JsonObject m = member(req.intParam("member_id", 0));
            if (m == null) {
                return StubServer.error(404, "会员不存在");
            }
            JsonObject u = user(req);
            JsonObject out = new JsonObject();
            for (String key : new String[]{"member_id", "member_nickname", "head_pic", "sex", "desc", "birthday", "province", "city"}) {
                if (m.has(key)) {
                    out.add(key, m.get(key));
                }
            }
            int id = id(m);
            out.addProperty("is_focus", u != null && following(id(u)).contains(new JsonPrimitive(id)) ? 1 : 0);
            out.addProperty("follow_count", fans(id).size());
            out.addProperty("focus_count", following(id).size());
            out.addProperty("deleted", 0);
            return StubServer.ok(regionNames(s, out));
        });
        s.on("/member/Personal/getConfigList", req -> StubServer.ok(s.data.object("usercenter/personal_config")));
        // the web pages of the home page's tabs
        for (JsonElement e : s.data.object("usercenter/personal_config").getAsJsonArray("list")) {
            JsonObject tab = e.getAsJsonObject();
            s.on(str(tab, "web_info").replaceFirst("^https?://", ""), req -> "<html><body><h3>" + str(tab, "name") + "</h3><p>暂无内容</p></body></html>");
        }
        s.on("/member/Focus/focusOn", req -> focus(req, true));
        s.on("/member/Focus/focusOff", req -> focus(req, false));
        s.on("/member/Focus/getFocusList", req -> {
            JsonObject u = user(req);
            if (u == null) {
                return expired();
            }
            JsonArray ids = req.intParam("type", 1) == 1 ? following(id(u)) : fans(id(u));
            JsonArray list = new JsonArray();
            for (JsonElement e : Data.page(ids, req.intParam("page", 1), req.intParam("size", 20))) {
                JsonObject m = member(e.getAsInt());
                JsonObject item = new JsonObject();
                item.addProperty("focus_id", e.getAsInt());
                item.addProperty("member_nickname", m == null ? "" : str(m, "member_nickname"));
                item.addProperty("head_pic", m == null ? "" : str(m, "head_pic"));
                item.addProperty("follow", following(id(u)).contains(e));
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return StubServer.ok(data);
        });
        // ---- sign-in and points
        s.on("/member/Member/getMemberPointSign", req -> {
            JsonObject u = user(req);
            return u == null ? expired() : StubServer.ok(signInfo(u));
        });
        s.on("/member/Member/memberPointSign", req -> {
            JsonObject u = user(req);
            if (u == null) {
                return expired();
            }
            JsonObject sign = sign(u);
            int today = today(0);
            if (sign.get("last").getAsInt() == today) {
                return StubServer.error(400, "今日已签到");
            }
            sign.addProperty("run", sign.get("last").getAsInt() == today(-1) ? sign.get("run").getAsInt() + 1 : 1);
            sign.addProperty("last", today);
            int point = 5 + 2 * ((sign.get("run").getAsInt() - 1) % 7);
            u.addProperty("point", (u.has("point") ? u.get("point").getAsInt() : 0) + point);
            JsonObject info = signInfo(u);
            info.addProperty("point", point);
            return StubServer.ok(info);
        });
        // ---- invite
        // invites: a member's inviter (member id) and unit (unit invite code) are kept on the member
        s.on("/api/Invite/getConfigs", req -> {
            JsonObject data = new JsonObject();
            data.add("data", s.data.object("usercenter/invite").get("configs"));
            return StubServer.ok(data);
        });
        s.on("/api/Invite/getMyinviteInfo", req -> {
            JsonObject u = user(req);
            if (u == null) {
                return expired();
            }
            int invited = 0;
            for (JsonElement e : s.data.array("core/users")) {
                invited += String.valueOf(id(u)).equals(str(e.getAsJsonObject(), "invited_by")) ? 1 : 0;
            }
            JsonObject data = new JsonObject();
            data.addProperty("member_id", id(u));
            data.addProperty("invitep_code", Integer.parseInt(first(str(u, "invited_by"), "0")));
            data.addProperty("invitec_code", Integer.parseInt(first(str(u, "invitec_code"), "0")));
            data.addProperty("unit_name", first(str(u, "unit_name"), ""));
            data.addProperty("real_name", first(str(u, "invite_real_name"), ""));
            data.addProperty("invite_num", invited);
            return StubServer.ok(data);
        });
        s.on("/api/Invite/addInvite", req -> {
            JsonObject u = user(req);
            if (u == null) {
                return expired();
            }
            JsonObject body = CoreRoutes.body(req);
            String inviter = str(body, "invitep_code");
            String unitCode = str(body, "invitec_code");
            if (inviter != null && (!inviter.matches("\\d+") || Integer.parseInt(inviter) == id(u) || member(Integer.parseInt(inviter)) == null)) {
                return StubServer.error(400, "邀请码无效");
            }
            if (unitCode != null && unit(unitCode) == null) {
                return StubServer.error(400, "单位邀请码不存在");
            }
            if (inviter != null) {
                u.addProperty("invited_by", inviter);
            }
            if (unitCode != null) {
                u.addProperty("invitec_code", unitCode);
                u.addProperty("unit_name", str(unit(unitCode), "unit_name"));
                u.addProperty("invite_real_name", first(str(body, "real_name"), ""));
            }
            return StubServer.error(200, "提交成功");
        });
        // units whose name holds unit_name (get_all: the whole list), or the unit of one code
        s.on("/api/Invite/getUnitInviteCode", req -> {
            JsonObject body = CoreRoutes.body(req);
            if (!body.has("get_all")) {
                JsonObject unit = unit(str(body, "invitec_code"));
                return unit == null ? StubServer.error(400, "单位邀请码不存在") : StubServer.ok(unit);
            }
            String name = first(str(body, "unit_name"), "");
            JsonArray list = new JsonArray();
            for (JsonElement e : s.data.object("usercenter/invite").getAsJsonArray("units")) {
                if (str(e.getAsJsonObject(), "unit_name").contains(name)) {
                    list.add(e);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return StubServer.ok(data);
        });
        s.on("/api/Invite/cCodes", req -> {
            String search = req.param("search", "");
            JsonArray out = new JsonArray();
            for (JsonElement e : s.data.object("usercenter/invite").getAsJsonArray("units")) {
                JsonObject unit = e.getAsJsonObject();
                if ((str(unit, "invitec_code") + " " + str(unit, "unit_name")).contains(search)
                        || str(unit, "invitec_code").startsWith(search.split(" ")[0])) {
                    out.add(unit);
                }
            }
            return StubServer.ok(out);
        });
        // ---- favourites and history
        s.on("/member/Memberstar/addStar", req -> {
            JsonObject u = user(req);
            if (u == null) {
                return expired();
            }
            JsonObject item = CoreRoutes.body(req).deepCopy();
            item.addProperty("star_id", ids.incrementAndGet());
            item.addProperty("member_code", str(u, "member_code"));
            item.addProperty("create_time", System.currentTimeMillis() / 1000);
            s.data.array("news/stars").add(item);
            return StubServer.ok(item);
        });
        s.on("/Member/Memberstar/getStarList", req -> list(req, "news/stars", "index", 10));
        s.on("/member/Memberstar/deleteStar", req -> delete(req, "news/stars", "star_id"));
        s.on("/member/Memberstar/clearStar", req -> clear(req, "news/stars"));
        s.on("/fcpublic/Memberfootprint/addfootprint", req -> {
            JsonObject u = user(req);
            if (u == null) {
                return expired();
            }
            JsonObject item = CoreRoutes.body(req).deepCopy();
            item.addProperty("footprint_id", ids.incrementAndGet());
            item.addProperty("member_code", str(u, "member_code"));
            item.addProperty("create_time", System.currentTimeMillis() / 1000);
            s.data.array("usercenter/footprints").add(item);
            return StubServer.ok(item);
        });
        s.on("/Member/Memberfootprint/getFootprintList", req -> list(req, "usercenter/footprints", "index", 20));
        s.on("/member/Memberfootprint/deleteFootprint", req -> delete(req, "usercenter/footprints", "footprint_id"));
        s.on("/member/Memberfootprint/clearFootprint", req -> clear(req, "usercenter/footprints"));
        // ---- messages
        s.on("/member/Membermessagepush/GetNoticeList", req -> pageOf(s.data.array("usercenter/notices"), req));
        s.on("/member/Membermessagepush/getRemindList", req -> {
            JsonObject u = user(req);
            return u == null ? expired() : pageOf(whereMember(s.data.array("usercenter/reminds"), id(u)), req);
        });
        s.on("/member/membermessagepush/messageList", req -> pageOf(s.data.array("usercenter/notices"), req));
        s.on("/member/Membermessagepush/MarkReadingStatus", req -> markRead(req, "usercenter/notices"));
        s.on("/member/Membermessagepush/remindReading", req -> markRead(req, "usercenter/reminds"));
        s.on("/member/Membermessagepush/readNoticeList", req -> {
            for (JsonElement e : s.data.array("usercenter/notices")) {
                e.getAsJsonObject().addProperty("status", 1);
            }
            return StubServer.error(200, "success");
        });
        s.on("/member/Membermessagepush/MessageCount", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("count", unread(s.data.array("usercenter/notices")));
            return StubServer.ok(data);
        });
        s.on("/system/Membermessagepush/setRemindMessage", req -> StubServer.error(200, "success"));
        s.on("/member/Msgcenter/getMsgsList", req -> {
            JsonObject u = user(req);
            if (u == null) {
                return expired();
            }
            int type = req.intParam("type", 3);
            JsonArray all = new JsonArray();
            for (JsonElement e : whereMember(s.data.array("usercenter/msgs"), id(u))) {
                if (e.getAsJsonObject().get("type").getAsInt() == type) {
                    all.add(e);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", Data.page(all, req.intParam("page", 1), req.intParam("size", 10)));
            return StubServer.ok(data);
        });
        s.on("/member/Msgcenter/getAllCount", req -> {
            JsonObject u = user(req);
            if (u == null) {
                return expired();
            }
            JsonArray counts = new JsonArray();
            for (int type : new int[]{3, 4, 5}) {
                int n = 0;
                for (JsonElement e : whereMember(s.data.array("usercenter/msgs"), id(u))) {
                    JsonObject m = e.getAsJsonObject();
                    n += m.get("type").getAsInt() == type && m.get("status").getAsInt() == 0 ? 1 : 0;
                }
                counts.add(count(type, n));
            }
            counts.add(count(99, unread(s.data.array("usercenter/notices"))));
            JsonObject data = new JsonObject();
            data.add("count_arr", counts);
            return StubServer.ok(data);
        });
        s.on("/member/Msgcenter/readMsgsList", req -> {
            JsonObject u = user(req);
            if (u == null) {
                return expired();
            }
            int type = CoreRoutes.body(req).get("type").getAsInt();
            JsonArray list = type == 99 ? s.data.array("usercenter/notices") : whereMember(s.data.array("usercenter/msgs"), id(u));
            for (JsonElement e : list) {
                if (type == 99 || e.getAsJsonObject().get("type").getAsInt() == type) {
                    e.getAsJsonObject().addProperty("status", 1);
                }
            }
            return StubServer.error(200, "success");
        });
        s.on("/member/Msgcenter/getStyle", req -> StubServer.ok(s.data.array("usercenter/msg_styles")));
        s.on("/member/Msgcenter/setStyle", req -> {
            JsonObject body = CoreRoutes.body(req);
            JsonArray styles = s.data.array("usercenter/msg_styles");
            for (JsonElement e : styles) {
                JsonObject style = e.getAsJsonObject();
                if (style.get("key").getAsInt() == body.get("key").getAsInt()) {
                    style.add("value", body.get("value"));
                    return StubServer.ok(style);
                }
            }
            body.addProperty("id", styles.size() + 1);
            styles.add(body);
            return StubServer.ok(body);
        });
        // ---- about, update, feedback
        s.on("/Member/Article/getAboutUsArticle", req -> StubServer.ok(s.data.object("usercenter/articles").get("about")));
        s.on("/api/system/checkUpdateClient", req -> {
            JsonObject latest = s.data.object("usercenter/articles").getAsJsonObject("update");
            String[] have = req.param("version", "0").split("\\.");
            String[] last = latest.get("version").getAsString().split("\\.");
            int cmp = 0;
            for (int i = 0; cmp == 0 && i < Math.max(have.length, last.length); i++) {
                cmp = Integer.compare(i < last.length ? Integer.parseInt(last[i]) : 0, i < have.length && have[i].matches("\\d+") ? Integer.parseInt(have[i]) : 0);
            }
            // newer than the client's version: the update; otherwise no data (up to date)
            return StubServer.ok(cmp > 0 ? latest : com.google.gson.JsonNull.INSTANCE);
        });
        s.on("/Member/Memberopinion/addOpinionInfo", req -> {
            JsonObject body = CoreRoutes.body(req);
            if (str(body, "message") == null || str(body, "message").trim().isEmpty()) {
                return StubServer.error(400, "请输入反馈内容");
            }
            JsonObject u = user(req);
            body.addProperty("member_code", u == null ? "" : str(u, "member_code"));
            s.data.array("usercenter/opinions").add(body);
            return StubServer.error(200, "提交成功");
        });
        // ---- shipping addresses
        s.on("/member/member/getShippingaddresslist", req -> {
            JsonObject u = user(req);
            if (u == null) {
                return expired();
            }
            JsonObject data = new JsonObject();
            data.add("list", whereMember(s.data.array("usercenter/addresses"), id(u)));
            return StubServer.ok(data);
        });
        s.on("/member/member/addEditaddress", req -> {
            JsonObject u = user(req);
            if (u == null) {
                return expired();
            }
            JsonObject body = CoreRoutes.body(req);
            JsonArray mine = whereMember(s.data.array("usercenter/addresses"), id(u));
            if (body.has("is_default") && body.get("is_default").getAsInt() == 1) {
                for (JsonElement e : mine) {
                    e.getAsJsonObject().addProperty("is_default", 0);
                }
            }
            String id = str(body, "id");
            for (JsonElement e : mine) {
                if (str(e.getAsJsonObject(), "id").equals(id)) {
                    for (Map.Entry<String, JsonElement> f : body.entrySet()) {
                        e.getAsJsonObject().add(f.getKey(), f.getValue());
                    }
                    return StubServer.ok(e);
                }
            }
            body.addProperty("id", String.valueOf(ids.incrementAndGet()));
            body.addProperty("member_id", id(u));
            s.data.array("usercenter/addresses").add(body);
            return StubServer.ok(body);
        });
        s.on("/member/member/addressStatus", req -> {
            JsonObject u = user(req);
            if (u == null) {
                return expired();
            }
            String id = str(CoreRoutes.body(req), "id");
            for (Iterator<JsonElement> it = s.data.array("usercenter/addresses").iterator(); it.hasNext(); ) {
                JsonObject a = it.next().getAsJsonObject();
                if (str(a, "id").equals(id) && a.get("member_id").getAsInt() == id(u)) {
                    it.remove();
                    return StubServer.error(200, "删除成功");
                }
            }
            return StubServer.error(400, "地址不存在");
        });
        // ---- discount coupons
        s.on("/cl01yhq_kusqs/category/index", req -> StubServer.ok(discount().get("categories")));
        s.on("/cl01yhq_kusqs/banners/index", req -> StubServer.ok(discount().get("banners")));
        s.on("/cl01yhq_kusqs/search/hot", req -> StubServer.ok(discount().get("hot_words")));
        s.on("/cl01yhq_kusqs/search/index", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : discount().getAsJsonArray("coupons")) {
                String title = str(e.getAsJsonObject(), "goods_name");
                if (title.contains(req.param("keyword", ""))) {
                    out.add(title);
                }
            }
            return StubServer.ok(out);
        });
        s.on("/cl01yhq_kusqs/coupons/index", req -> coupons(req));
        s.on("/cl01yhq_kusqs/coupons/click", req -> {
            for (JsonElement e : discount().getAsJsonArray("coupons")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("sku_id").getAsInt() == req.intParam("sku_id", -1)) {
                    c.addProperty("clicks", (c.has("clicks") ? c.get("clicks").getAsInt() : 0) + 1);
                }
            }
            return StubServer.error(200, "success");
        });
        // the goods pages the coupons link to
        for (JsonElement e : discount().getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            s.on(str(c, "url").replaceFirst("^https?://", ""), req -> "<html><body><h3>" + str(c, "goods_name") + "</h3><p>"
                    + str(c, "store_name") + "</p><p>券后 ￥" + str(c, "min_price") + "</p></body></html>");
        }
    }

    // ---- users

    /** The signed-in member: by the token header, else by member_code (query or body). */
    private JsonObject user(Req req) throws Exception {
        String token = req.header("token");
        for (JsonElement e : s.data.array("core/users")) {
            JsonObject u = e.getAsJsonObject();
            if (token != null && !token.isEmpty() && token.equals(str(u, "token"))) {
                return u;
            }
        }
        String code = req.param("member_code");
        return code == null || code.isEmpty() || token == null || token.isEmpty() ? null : byCode(code);
    }

    private JsonObject byMobile(String mobile) {
        for (JsonElement e : s.data.array("core/users")) {
            if (String.valueOf(mobile).equals(str(e.getAsJsonObject(), "mobile"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject byCode(String code) {
        for (JsonElement e : s.data.array("core/users")) {
            if (code.equals(str(e.getAsJsonObject(), "member_code"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A member shown on home pages and follow lists: a user or one of the seeded members. */
    private JsonObject member(int id) {
        for (String list : new String[]{"core/users", "usercenter/members"}) {
            for (JsonElement e : s.data.array(list)) {
                if (id(e.getAsJsonObject()) == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject newUser(String mobile, String password) {
        JsonArray users = s.data.array("core/users");
        int id = 1001 + users.size();
        JsonObject u = new JsonObject();
        u.addProperty("member_id", id);
        u.addProperty("member_code", "M" + id);
        u.addProperty("mobile", mobile == null ? "" : mobile);
        u.addProperty("member_nickname", "用户" + (mobile == null || mobile.length() < 4 ? id : mobile.substring(mobile.length() - 4)));
        u.addProperty("password", password);
        u.addProperty("is_first_login", true);
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        users.add(u);
        return u;
    }

    /** The member as every answer that returns it gives it: no password, the region by name. */
    static JsonObject publicUser(StubServer s, JsonObject u) {
        JsonObject out = u.deepCopy();
        out.remove("password");
        return regionNames(s, out);
    }

    /** The member's region as the pages show it: the names of the codes the profile stored (usercenter/region). */
    private static JsonObject regionNames(StubServer s, JsonObject member) {
        for (String key : new String[]{"province", "city", "district"}) {
            String name = str(member, key) != null ? regionName(s.data.array("usercenter/region"), str(member, key)) : null;
            if (name != null) {
                member.addProperty(key, name);
            }
        }
        return member;
    }

    private static String regionName(JsonArray regions, String code) {
        for (JsonElement e : regions) {
            JsonObject region = e.getAsJsonObject();
            String name = code.equals(str(region, "code")) ? str(region, "name") : regionName(region.getAsJsonArray("children"), code);
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    private static int id(JsonObject u) {
        return u.get("member_id").getAsInt();
    }

    private static boolean codeOk(String mobile, String code) {
        return mobile != null && code != null && code.equals(CoreRoutes.smsCode(mobile));
    }

    private static JsonObject expired() {
        return StubServer.error(501, "用户信息过期，请重新登录");
    }

    /** 1 QQ, 2 WeChat, 3 Weibo (the app's LoginUtil types) to the user's field. */
    private static String third(String type) {
        return "1".equals(type) || "qq".equals(type) ? "qq" : "3".equals(type) || "wb".equals(type) ? "wb" : "wx";
    }

    /** Signs in by the platform's openid; with a mobile and its SMS code the phone is bound too. */
    private JsonObject thirdLogin(JsonObject body) {
        String field = third(str(body, "type"));
        String openid = first(str(body, "openid"), str(body, "uid"));
        if (openid == null || openid.isEmpty()) {
            return StubServer.error(400, "授权失败");
        }
        JsonObject u = null;
        for (JsonElement e : s.data.array("core/users")) {
            if (openid.equals(str(e.getAsJsonObject(), field))) {
                u = e.getAsJsonObject();
            }
        }
        String mobile = str(body, "mobile");
        if (mobile != null) {
            if (!codeOk(mobile, str(body, "code"))) {
                return StubServer.error(400, "验证码错误");
            }
            JsonObject owner = byMobile(mobile);
            if (owner != null && owner != u && (u != null || str(owner, field) != null)) {
                return StubServer.error(511, "该手机号已被绑定");
            }
            u = u == null ? owner : u;
        }
        String name = first(str(body, "member_name"), str(body, "member_nickname"));
        if (u == null) {
            u = newUser(mobile, null);
            u.addProperty("member_nickname", first(name, str(u, "member_nickname")));
            u.addProperty("head_pic", first(str(body, "head_pic"), ""));
        }
        bind(u, field, openid, first(name, ""));
        if (mobile != null) {
            u.addProperty("mobile", mobile);
        }
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return signedIn(u);
    }

    /** A sign-in answer as the login screens read it: the member and its token. */
    private JsonObject signedIn(JsonObject u) {
        JsonObject data = new JsonObject();
        data.add("member_info", publicUser(s, u));
        data.addProperty("token", str(u, "token"));
        return StubServer.ok(data);
    }

    private JsonObject bindThird(Req req) throws Exception {
        JsonObject u = user(req);
        if (u == null) {
            return expired();
        }
        JsonObject body = CoreRoutes.body(req);
        bind(u, third(str(body, "type")), first(str(body, "openid"), str(body, "uid")), first(str(body, "member_name"), ""));
        return StubServer.ok(publicUser(s, u));
    }

    /** Binds the platform's account to the member: its id, and its name as the account screen reads it (other_info.<platform>.nick_name). */
    private static void bind(JsonObject u, String field, String openid, String name) {
        u.addProperty(field, openid);
        if (!u.has("other_info")) {
            u.add("other_info", new JsonObject());
        }
        JsonObject account = new JsonObject();
        account.addProperty("nick_name", name);
        u.getAsJsonObject("other_info").add(field, account);
    }

    private JsonObject changeMobile(Req req) throws Exception {
        JsonObject body = CoreRoutes.body(req);
        String mobile = str(body, "mobile");
        if (!codeOk(mobile, str(body, "code"))) {
            return StubServer.error(400, "验证码错误");
        }
        JsonObject other = byMobile(mobile);
        JsonObject u = user(req);
        if (u == null) {
            return expired();
        }
        if (other != null && other != u) {
            return StubServer.error(400, "该手机号已被绑定");
        }
        u.addProperty("mobile", mobile);
        return signedIn(u);
    }

    private JsonObject upload(Req req) throws Exception {
        if (req.files.isEmpty()) {
            return StubServer.error(400, "没有文件");
        }
        String field = req.files.keySet().iterator().next();
        java.io.File f = s.data.save(req.fileNames.get(field), req.files.get(field));
        JsonObject data = new JsonObject();
        data.addProperty("url", "/uploads/" + f.getName());
        return StubServer.ok(data);
    }

    // ---- follows: usercenter/follows holds {member_id, focus_id}

    private JsonArray following(int id) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.data.array("usercenter/follows")) {
            if (e.getAsJsonObject().get("member_id").getAsInt() == id) {
                out.add(e.getAsJsonObject().get("focus_id"));
            }
        }
        return out;
    }

    private JsonArray fans(int id) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.data.array("usercenter/follows")) {
            if (e.getAsJsonObject().get("focus_id").getAsInt() == id) {
                out.add(e.getAsJsonObject().get("member_id"));
            }
        }
        return out;
    }

    private JsonObject focus(Req req, boolean on) throws Exception {
        JsonObject u = user(req);
        if (u == null) {
            return expired();
        }
        int target = CoreRoutes.body(req).get("focus_id").getAsInt();
        if (target == id(u)) {
            return StubServer.error(400, "不能关注自己");
        }
        if (member(target) == null) {
            return StubServer.error(400, "会员不存在");
        }
        JsonArray follows = s.data.array("usercenter/follows");
        for (Iterator<JsonElement> it = follows.iterator(); it.hasNext(); ) {
            JsonObject f = it.next().getAsJsonObject();
            if (f.get("member_id").getAsInt() == id(u) && f.get("focus_id").getAsInt() == target) {
                if (on) {
                    return StubServer.error(400, "已关注");
                }
                it.remove();
                return StubServer.error(200, "已取消关注");
            }
        }
        if (!on) {
            return StubServer.error(400, "未关注");
        }
        JsonObject f = new JsonObject();
        f.addProperty("member_id", id(u));
        f.addProperty("focus_id", target);
        follows.add(f);
        return StubServer.error(200, "关注成功");
    }

    // ---- lists kept per member

    private static JsonArray mine(JsonArray all, JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (str(u, "member_code").equals(str(e.getAsJsonObject(), "member_code"))) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonArray whereMember(JsonArray all, int id) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("member_id") || o.get("member_id").getAsInt() == id) {
                out.add(e);
            }
        }
        return out;
    }

    /** A page of the member's favourites / history, newest first ("totla_page" as the app reads it). */
    private JsonObject list(Req req, String name, String pageKey, int defaultSize) throws Exception {
        JsonObject u = user(req);
        if (u == null) {
            return expired();
        }
        JsonArray mine = mine(s.data.array(name), u);
        JsonArray newest = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            newest.add(mine.get(i));
        }
        int size = req.intParam("page_size", defaultSize);
        JsonObject data = new JsonObject();
        data.addProperty("totla_page", (newest.size() + size - 1) / size);
        data.add("list", Data.page(newest, req.intParam(pageKey, 1), size));
        data.add("time_list", new JsonArray());
        return StubServer.ok(data);
    }

    private JsonObject delete(Req req, String name, String key) throws Exception {
        JsonObject u = user(req);
        if (u == null) {
            return expired();
        }
        String ids = str(CoreRoutes.body(req), key);
        int removed = 0;
        for (String id : String.valueOf(ids).split(",")) {
            for (Iterator<JsonElement> it = s.data.array(name).iterator(); it.hasNext(); ) {
                JsonObject o = it.next().getAsJsonObject();
                if (str(o, key).equals(id.trim()) && str(u, "member_code").equals(str(o, "member_code"))) {
                    it.remove();
                    removed++;
                }
            }
        }
        return removed == 0 ? StubServer.error(400, "删除失败") : StubServer.error(200, "删除成功");
    }

    private JsonObject clear(Req req, String name) throws Exception {
        JsonObject u = user(req);
        if (u == null) {
            return expired();
        }
        for (Iterator<JsonElement> it = s.data.array(name).iterator(); it.hasNext(); ) {
            if (str(u, "member_code").equals(str(it.next().getAsJsonObject(), "member_code"))) {
                it.remove();
            }
        }
        return StubServer.error(200, "清空成功");
    }

    private static JsonObject pageOf(JsonArray all, Req req) {
        int size = req.intParam("page_size", 10);
        JsonObject data = new JsonObject();
        data.addProperty("total_page", (all.size() + size - 1) / size);
        data.add("list", Data.page(all, req.intParam("page", 1), size));
        return StubServer.ok(data);
    }

    private JsonObject markRead(Req req, String name) throws Exception {
        int id = CoreRoutes.body(req).get("id").getAsInt();
        for (JsonElement e : s.data.array(name)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                e.getAsJsonObject().addProperty("status", 1);
                return StubServer.error(200, "success");
            }
        }
        return StubServer.error(400, "消息不存在");
    }

    private static int unread(JsonArray list) {
        int n = 0;
        for (JsonElement e : list) {
            n += e.getAsJsonObject().get("status").getAsInt() == 0 ? 1 : 0;
        }
        return n;
    }

    private static JsonObject count(int type, int num) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("num", num);
        return o;
    }

    // ---- sign-in: 5 points a day, 2 more for each day of a run (up to 7 days)

    private static int today(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(c.getTime()));
    }

    /** The member's sign-ins (usercenter/signs): yyyyMMdd of the last one, run length. */
    private JsonObject sign(JsonObject u) {
        for (JsonElement e : s.data.array("usercenter/signs")) {
            if (str(u, "member_code").equals(str(e.getAsJsonObject(), "member_code"))) {
                return e.getAsJsonObject();
            }
        }
        JsonObject sign = new JsonObject();
        sign.addProperty("member_code", str(u, "member_code"));
        sign.addProperty("last", 0);
        sign.addProperty("run", 0);
        s.data.array("usercenter/signs").add(sign);
        return sign;
    }

    private JsonObject signInfo(JsonObject u) {
        JsonObject sign = sign(u);
        boolean signedToday = sign.get("last").getAsInt() == today(0);
        int run = signedToday || sign.get("last").getAsInt() == today(-1) ? sign.get("run").getAsInt() : 0;
        int todayIndex = (signedToday ? run - 1 : run) % 7;
        JsonArray loop = new JsonArray();
        for (int day = 0; day < 7; day++) {
            loop.add(5 + 2 * day);
        }
        JsonObject o = new JsonObject();
        o.add("loop", loop);
        o.addProperty("sign_num", run);
        // as the app reads them: today_is_sign = today can still be signed, today_num = today's index + 2
        o.addProperty("today_is_sign", !signedToday);
        o.addProperty("today_num", todayIndex + 2);
        // the points of today's sign-in as the screen adds them: the day's 5, the run's bonus (none on its first day), their sum
        o.addProperty("sign", 5);
        o.addProperty("cycle_point", 2 * todayIndex);
        o.addProperty("extra_point", 0);
        o.addProperty("all_sign_point", 5 + 2 * todayIndex);
        o.addProperty("rule", "每日签到得5积分，连续签到每天多得2积分，7天一轮。");
        return o;
    }

    // ---- invite units and coupons

    private JsonObject unit(String code) {
        for (JsonElement e : s.data.object("usercenter/invite").getAsJsonArray("units")) {
            if (str(e.getAsJsonObject(), "invitec_code").equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject discount() {
        return s.data.object("usercenter/discount");
    }

    /** Coupons filtered by category and keyword, sorted by order_type (1 default, 2 sales, 3/4 price up/down). */
    private JsonObject coupons(Req req) {
        int category = req.intParam("category_id", 0);
        String keyword = req.param("keyword", "");
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : discount().getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if ((category == 0 || c.get("category_id").getAsInt() == category) && str(c, "goods_name").contains(keyword)) {
                list.add(c);
            }
        }
        int order = req.intParam("order_type", 1);
        if (order == 2) {
            list.sort((a, b) -> b.get("sales").getAsInt() - a.get("sales").getAsInt());
        } else if (order == 3 || order == 4) {
            list.sort((a, b) -> Double.compare(a.get("price").getAsDouble(), b.get("price").getAsDouble()) * (order == 3 ? 1 : -1));
        }
        JsonArray all = new JsonArray();
        list.forEach(all::add);
        int size = req.intParam("page_size", 10);
        int page = req.intParam("page", 1);
        JsonObject data = new JsonObject();
        data.addProperty("current_page", page);
        data.addProperty("last_page", Math.max(1, (all.size() + size - 1) / size));
        data.addProperty("per_page", size);
        data.addProperty("total", all.size());
        data.add("data", Data.page(all, page, size));
        return StubServer.ok(data);
    }

    /** The operations server's envelope. */
    private static JsonObject operations(int code, String message, JsonObject result) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error_message", message);
        if (result != null) {
            o.add("result", result);
        }
        return o;
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String str(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static String first(String a, String b) {
        return a != null && !a.isEmpty() ? a : b;
    }
}
