/* Stand-in server: the TV and radio part's endpoints (stations by class and status, programme guides made per day from each station's daily schedule, replays of past programmes, albums by station, play counts, the guide's day count, station images, chat pages with recording, the TV and radio web pages). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.imageio.ImageIO;

public final class TvLiveRoutes implements StubServer.Routes {
    private static final String HOST = "http://203.0.113.1";
    /** Programmes of one day's guide per page. */
    private static final int GUIDE_PAGE = 10;

    private StubServer s;

    @Override
    public void register(StubServer server) {
        s = server;
        s.on("/tvradio/Frontapi/tvList", req -> stations("tv", req));
        s.on("/tvradio/Frontapi/radioList", req -> stations("radio", req));
        s.on("/tvradio/Frontapi/tvProgramList", req -> guide("tv", req.intParam("tv_id", 0), req));
        s.on("/tvradio/Frontapi/radioProgramList", req -> guide("radio", req.intParam("radio_id", 0), req));
        s.on("/tvradio/tvfront/incnum", req -> count("tv", req.intParam("tv_id", 0)));
        s.on("/tvradio/radiofront/incnum", req -> count("radio", req.intParam("radio_id", 0)));
        s.on("/tvradio/api/getLiveConfig", req -> StubServer.ok(s.data.object("tvlive/live_config")));
        s.on("/tvRadio/Api/getAlbum", req -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : s.data.array("tvlive/albums")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("type").getAsString().equals(req.param("type", "")) && a.get("type_id").getAsInt() == req.intParam("type_id", 0)) {
                    mine.add(a);
                }
            }
            int page = req.intParam("page", 1);
            int size = Math.max(1, req.intParam("pageSize", 10));
            JsonObject o = new JsonObject();
            o.addProperty("current_page", page);
            o.add("list", Data.page(mine, page, size));
            o.addProperty("per_page", size);
            o.addProperty("total", mine.size());
            o.addProperty("last_page", Math.max(1, (mine.size() + size - 1) / size));
            return StubServer.ok(o);
        });
        // a station's chat page: its buttons record a voice message over the page's tmObj bridge
        s.on("/tvradio/h5/chat.html", req -> "<html><body><h3>互动</h3><p>" + req.param("type", "") + " " + req.param("id", "")
                + " 的互动页</p><button onclick='tmObj.fcJsStartRecord()'>开始录音</button>"
                + "<button onclick='tmObj.fcJsStopRecord()'>结束录音</button></body></html>");
        // the TV and radio web pages: the lists, whose buttons play a station over the page (its "android" object), and the stations' pages
        s.on("/application/tvradio/h5/tvList.html", req -> stationPage("tv", "电视直播", "tvList"));
        s.on("/application/tvradio/h5/gbList.html", req -> stationPage("radio", "广播直播", "gbList"));
        s.on("/application/tvradio/h5/tv.html", req -> stationPage("tv", "电视直播", null));
        s.on("/application/tvradio/h5/radio.html", req -> stationPage("radio", "广播直播", null));
        s.on("/tvradio/h5/share.html", req -> "<html><body><h3>直播分享</h3></body></html>");
        // every station and album picture named in the data
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(HOST + "(/tvradio/img/[A-Za-z0-9]+\\.png)").matcher(
                s.data.get("tvlive/tv_stations") + " " + s.data.get("tvlive/radio_stations") + " " + s.data.get("tvlive/albums"));
        while (m.find()) {
            byte[] png = png(m.group(1).hashCode());
            s.on(m.group(1), req -> png);
        }
    }

    /** A page of the stations on air with the programme now on; on a list page (list: its name) a button plays each one's stream. */
    private String stationPage(String kind, String title, String list) {
        StringBuilder html = new StringBuilder("<html><body><h1>" + title + "</h1>");
        for (JsonElement e : s.data.array("tvlive/" + kind + "_stations")) {
            JsonObject st = e.getAsJsonObject();
            String name = st.get(kind + "_name").getAsString();
            String stream = st.has("radio_url") && !st.get("radio_url").getAsString().isEmpty() ? st.get("radio_url").getAsString() : st.get("url").getAsString();
            if (st.get("status").getAsInt() != 2 || stream.isEmpty()) {
                continue;
            }
            html.append("<h3>").append(name).append("</h3><p>正在播出：").append(nowOnAir(kind, st.get(kind + "_id").getAsInt())).append("</p>");
            if (list != null) {
                html.append("<button onclick='android.playVideo(\"").append(stream).append("\", \"").append(list).append("\")'>")
                        .append(kind.equals("tv") ? "收看" : "收听").append(name).append("</button>");
            }
        }
        return html.append("</body></html>").toString();
    }

    /** The stations of a class (0: all) with the given status, with the programme now on air. */
    private JsonObject stations(String kind, Req req) {
        int classId = req.intParam("class_id", 0);
        int status = req.intParam("status", 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : s.data.array("tvlive/" + kind + "_stations")) {
            JsonObject st = e.getAsJsonObject();
            if ((classId == 0 || st.get("class_id").getAsInt() == classId) && (status == 0 || st.get("status").getAsInt() == status)) {
                JsonObject copy = st.deepCopy();
                copy.addProperty("now_" + kind + "_program_name", nowOnAir(kind, st.get(kind + "_id").getAsInt()));
                out.add(copy);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", Data.page(out, req.intParam("index", 1), 20));
        data.addProperty("total", out.size());
        return StubServer.ok(data);
    }

    /** One page of a station's guide for a day ("yyyy-MM-dd", empty: today); days older than the guide keeps have none. */
    private JsonObject guide(String kind, int id, Req req) throws ParseException {
        Calendar day = Calendar.getInstance();
        String date = req.param("start_time", "");
        if (!date.isEmpty()) {
            day.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        }
        JsonArray list = programmes(kind, id, day);
        Calendar oldest = midnight(Calendar.getInstance());
        oldest.add(Calendar.DAY_OF_MONTH, 1 - s.data.object("tvlive/live_config").get("recentDays").getAsInt());
        if (midnight(day).before(oldest) || midnight(day).after(midnight(Calendar.getInstance()))) {
            list = new JsonArray();
        }
        JsonObject data = new JsonObject();
        data.add("list", Data.page(list, req.intParam("index", 1), GUIDE_PAGE));
        data.addProperty("total", list.size());
        return StubServer.ok(data);
    }

    /** A day's programmes from the station's daily schedule; those already over have a replay. */
    private JsonArray programmes(String kind, int id, Calendar day) {
        JsonArray out = new JsonArray();
        JsonElement schedule = s.data.object("tvlive/schedules").getAsJsonObject(kind).get(String.valueOf(id));
        JsonObject station = station(kind, id);
        if (schedule == null || station == null) {
            return out;
        }
        JsonArray slots = schedule.getAsJsonArray();
        long now = System.currentTimeMillis();
        int epochDay = (int) (midnight(day).getTimeInMillis() / 86400000L);
        for (int i = 0; i < slots.size(); i++) {
            long start = startOf(day, slots.get(i).getAsJsonArray().get(0).getAsString());
            long end = i + 1 < slots.size() ? startOf(day, slots.get(i + 1).getAsJsonArray().get(0).getAsString()) : midnight(day).getTimeInMillis() + 86400000L;
            int programId = epochDay * 1000 + id * 50 + i;
            JsonObject p = new JsonObject();
            p.addProperty(kind + "_id", id);
            p.addProperty(kind + "_program_id", programId);
            p.addProperty(kind + "_program_name", slots.get(i).getAsJsonArray().get(1).getAsString());
            p.addProperty("start_time", String.valueOf(start / 1000));
            p.addProperty("replay_url", end <= now ? HOST + "/tvradio/replay/" + kind + "/" + id + "/" + programId + (kind.equals("tv") ? ".m3u8" : ".mp3") : "");
            p.addProperty("is_app_auth", station.get("is_app_auth").getAsInt());
            out.add(p);
        }
        return out;
    }

    private String nowOnAir(String kind, int id) {
        String name = "";
        for (JsonElement p : programmes(kind, id, Calendar.getInstance())) {
            if (Long.parseLong(p.getAsJsonObject().get("start_time").getAsString()) * 1000 <= System.currentTimeMillis()) {
                name = p.getAsJsonObject().get(kind + "_program_name").getAsString();
            }
        }
        return name;
    }

    private JsonObject count(String kind, int id) {
        JsonObject st = station(kind, id);
        if (st == null) {
            return StubServer.error(400, "电台不存在");
        }
        st.addProperty("num", st.get("num").getAsInt() + 1);
        return StubServer.ok(new JsonObject());
    }

    private JsonObject station(String kind, int id) {
        for (JsonElement e : s.data.array("tvlive/" + kind + "_stations")) {
            if (e.getAsJsonObject().get(kind + "_id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static long startOf(Calendar day, String hhmm) {
        String[] hm = hhmm.split(":");
        return midnight(day).getTimeInMillis() + (Integer.parseInt(hm[0]) * 60L + Integer.parseInt(hm[1])) * 60000L;
    }

    private static Calendar midnight(Calendar day) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static byte[] png(int seed) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(Color.getHSBColor((seed & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
