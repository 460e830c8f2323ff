/* Stand-in server: the web part's endpoints (upload config and the local upload, the devkit app config, the OSS STS token and buckets, location settings and reverse geocoding) and its web pages (data/web/pages). */
package stubserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class WebRoutes implements StubServer.Routes {
    /** The key the app's devkit decrypts its app config with (ServerConfig.AES_PASSWORD). */
    private static final String APP_CONFIG_KEY = "YOUR_AES_KEY_16B";

    @Override
    public void register(StubServer s) {
        StubServer.Handler uploadConfig = req -> StubServer.ok(s.data.object("web/upload_config"));
        s.on("/api/Upload/uploadConfigV3", uploadConfig);
        s.on("/api/Upload/uploadConfigV2", uploadConfig);
        s.on("/api/Upload/getUploadConfig", uploadConfig);
        // the "local" branch: the file is kept and served back under /uploads/<name>
        s.on("/api/Upload/fileUpload", req -> {
            byte[] bytes = req.files.get("file");
            if (bytes == null) {
                return StubServer.error(400, "no file");
            }
            File saved = s.data.save(req.fileNames.getOrDefault("file", "file"), bytes);
            s.on("/uploads/" + saved.getName(), r -> Files.readAllBytes(saved.toPath()));
            JsonObject data = new JsonObject();
            data.addProperty("url", "http://" + req.host + "/uploads/" + saved.getName());
            return StubServer.ok(data);
        });
        // devkit's app config: the JSON AES-encrypted with the app's key, as hex
        s.on("/fcinformation/AppConfig/getConfFront", req -> {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(APP_CONFIG_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] encrypted = cipher.doFinal(s.data.get("web/app_config").toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : encrypted) {
                hex.append(String.format("%02X", b));
            }
            return StubServer.ok(hex.toString());
        });
        s.on("/fcpublic/aliyun/getAppToken", req -> {
            JsonObject token = new JsonObject();
            token.addProperty("StatusCode", 200);
            token.addProperty("AccessKeyId", "STS.stub");
            token.addProperty("AccessKeySecret", "stub-secret");
            token.addProperty("SecurityToken", "stub-token");
            token.addProperty("Expiration", "2099-01-01T00:00:00Z");
            return token;
        });
        // Aliyun OSS buckets (the configured one and devkit's default): a PUT keeps the object, which is then served back
        for (String bucket : new String[]{"tm-media.oss-cn-beijing.aliyuncs.com", "2019030416250000z.oss-cn-beijing.aliyuncs.com"}) {
            s.on(bucket + "/*", req -> {
                if (!"PUT".equals(req.method)) {
                    return StubServer.error(404, "no object " + req.path);
                }
                File saved = s.data.save(req.path, req.body);
                s.on(req.host + req.path, r -> Files.readAllBytes(saved.toPath()));
                return "";
            });
        }
        // the web tabs' and containers' pages, whose buttons call the app's JS bridges
        File pages = new File(System.getProperty("stub.data", "stubs/server/data"), "web/pages");
        String[][] served = {{"/application/service/index.html", "service"}, {"/application/activity/index.html", "activity"},
                {"/application/tenma02xsdwmjs_woryx/view/h5/index.html", "newtime"}, {"/application/cordova/index.html", "cordova"},
                {"/application/cordova/guide.html", "guide"}, {"/application/goods/501.html", "goods"}};
        for (String[] page : served) {
            s.on(page[0], req -> new String(Files.readAllBytes(new File(pages, page[1] + ".html").toPath()), StandardCharsets.UTF_8));
        }
        // the pages of the four new-JS containers named as tabs: 爆料, the portal (plain and Cordova), the city entry
        String[][] containers = {{"/application/tenma02xbl_smdva/view/h5/index.html", "burst"}, {"portal.customer.example/hall.html", "hall"},
                {"nm.customer.example/wechat/index/show", "nm"}};
        for (String[] page : containers) {
            s.on(page[0], req -> new String(Files.readAllBytes(new File(pages, page[1] + ".html").toPath()), StandardCharsets.UTF_8));
        }
        s.on("portal.customer.example/*", req -> "/".equals(req.path)
                ? new String(Files.readAllBytes(new File(pages, "hrzw.html").toPath()), StandardCharsets.UTF_8) : StubServer.error(404, "no page " + req.path));
        // the app update the about page offers (usercenter/articles "update"), as the download manager fetches it
        s.on("/download/app-9.9.9.apk", req -> "PK update package".getBytes(StandardCharsets.UTF_8));
        s.on("/application/service/guide.png", req -> Files.readAllBytes(new File(pages, "guide.png").toPath()));
        s.on("/system/system/getLocationConfig.html", req -> StubServer.ok(s.data.object("web/location_config")));
        // reverse geocoding: the place nearest the sent lat/lng (data/web/places.json); the AMap stand-ins ask it on AMap's host
        StubServer.Handler geocoder = req -> req.param("lat") == null || req.param("lng") == null ? StubServer.error(400, "缺少经纬度")
                : StubServer.ok(Places.geocoded(Places.nearest(s.data, Double.parseDouble(req.param("lat")), Double.parseDouble(req.param("lng")))));
        s.on("/api/Lbs/geocoder", geocoder);
        // AMap's regeo takes one "location" parameter as "lng,lat", but this handler reads
        // separate "lat" and "lng" parameters and answers 400 if either is missing.
        s.on("restapi.amap.com/v3/geocode/regeo", geocoder);
    }
}
