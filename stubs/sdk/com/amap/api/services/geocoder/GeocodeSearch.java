/*
 * Stand-in for the AMap search SDK's geocoding (com.amap.api:search): a reverse geocoding query asks the stub
 * server's geocoder for the place nearest the point (GET restapi.amap.com/v3/geocode/regeo?lat=&lng=, which
 * the JVM's proxy sends there) off the main thread, and hands the written address to the listener on the main
 * thread with code 1000; a failed lookup gives an answer without address and code 1800.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class GeocodeSearch {
    public static final String AMAP = "amap";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    /**
     * Throws only on a null context; the AMap search SDK also throws when its privacy consent has
     * not been given.
     */
    public GeocodeSearch(Context context) throws AMapException {
        if (context == null) {
            throw new AMapException("no context");
        }
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        new Thread(() -> {
            RegeocodeAddress address = null;
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = new URL("http://restapi.amap.com/v3/geocode/regeo?lat=" + query.getPoint().getLatitude()
                        + "&lng=" + query.getPoint().getLongitude()).openStream()) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        body.write(buf, 0, n);
                    }
                }
                JSONObject data = new JSONObject(body.toString(StandardCharsets.UTF_8.name())).getJSONObject("data");
                address = new RegeocodeAddress(data.getJSONObject("result").getString("address"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            RegeocodeResult result = new RegeocodeResult(address);
            int code = address == null ? 1800 : 1000;
            main.post(() -> {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, code);
                }
            });
        }, "GeocodeSearch").start();
    }
}
