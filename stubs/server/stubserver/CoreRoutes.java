/* Stand-in server: the core's member endpoints (SMS code, login) and the encrypted bodies of the app's TMEncryptBean. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CoreRoutes implements StubServer.Routes {
    /** The last SMS code sent to each mobile number. */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private final Random random = new Random();

    @Override
    public void register(StubServer s) {
        s.on("/member/member/sendMsg", req -> {
            String mobile = str(body(req), "mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return StubServer.error(400, "手机号码格式不正确");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            CODES.put(mobile, code);
            System.err.println("stub: SMS code for " + mobile + ": " + code);
            JsonObject sent = new JsonObject();
            sent.addProperty("code", 200);
            sent.addProperty("msg", "发送成功");
            return sent;
        });
        s.on("/member/login/memberLogin", req -> {
            JsonObject body = body(req);
            String mobile = str(body, "mobile");
            String code = str(body, "code");
            String password = str(body, "password");
            JsonObject user = null;
            for (JsonElement e : s.data.array("core/users")) {
                if (e.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                    user = e.getAsJsonObject();
                }
            }
            boolean byCode = code != null && !code.isEmpty();
            if (byCode && !code.equals(CODES.get(mobile))) {
                return StubServer.error(400, "验证码错误");
            }
            if (!byCode && (user == null || !String.valueOf(password).equals(str(user, "password")))) {
                return StubServer.error(400, "账号或密码错误");
            }
            if (user == null) {
                int id = 1001 + s.data.array("core/users").size();
                user = new JsonObject();
                user.addProperty("member_id", id);
                user.addProperty("member_code", "M" + id);
                user.addProperty("mobile", mobile);
                user.addProperty("member_nickname", "用户" + mobile.substring(mobile.length() - 4));
                user.addProperty("site_code", str(body, "site_code"));
                user.addProperty("is_first_login", true);
                s.data.array("core/users").add(user);
            }
            CODES.remove(mobile);
            user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            return StubServer.ok(UserCenterRoutes.publicUser(s, user));
        });
    }

    /** The code last sent to the mobile number (as printed to the server log). */
    public static String smsCode(String mobile) {
        return CODES.get(mobile);
    }

    /**
     * The request's JSON body (or its query/form fields). A body the app sent encrypted (header
     * tmencrypt=1; multipart bodies go plain) is checked against
     * tmencryptkey and decrypted: AES/CBC/PKCS5, key = first 16 hex digits of
     * MD5(tmtimestamp + tmrandomnum), IV = tmrandomnum, Base64 text.
     */
    public static JsonObject body(Req req) throws Exception {
        String text = new String(req.body, StandardCharsets.UTF_8);
        boolean multipart = String.valueOf(req.header("Content-Type")).startsWith("multipart/");
        if ("1".equals(req.header("tmencrypt")) && !text.trim().isEmpty() && !multipart) {
            String time = req.header("tmtimestamp");
            String random = req.header("tmrandomnum");
            String key = md5(Base64.getEncoder().encodeToString((md5(time) + random).getBytes(StandardCharsets.UTF_8)) + random);
            if (!key.equals(req.header("tmencryptkey"))) {
                throw new IllegalArgumentException("bad tmencryptkey");
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(md5(time + random).substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(random.getBytes(StandardCharsets.UTF_8)));
            text = new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        }
        return text.trim().startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : StubServer.GSON.toJsonTree(req.params).getAsJsonObject();
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
