/*
 * Stand-in for the AMap location SDK's client (com.amap.api:location): there is no AMap positioning service.
 * It answers its listener on the main thread from the device's own fix as the system LocationManager keeps it
 * (the last GPS fix, else the last network fix, else the first update within the option's httpTimeOut), with
 * the province, city, district, street, codes and address of that point as the stub server's geocoder names
 * them (GET restapi.amap.com/v3/geocode/regeo?lat=&lng=, which the JVM's proxy sends there): error code 0.
 * Without a location permission, with GPS and network off or with no fix in time: error code 12; when the
 * address lookup fails: error code 4 (getErrorInfo says why). Once, or again every interval until stopped.
 * Without the privacy consent (updatePrivacyShow and updatePrivacyAgree) no client can be made.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AMapLocationClient {
    private static final int NO_FIX = 12;
    private static final int NO_ADDRESS = 4;
    private static boolean privacyShown;
    private static boolean privacyAgreed;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private LocationListener waiting;
    private final Runnable locate = this::locate;
    private final Runnable noFix = () -> {
        stopWaiting();
        answer(new AMapLocation(NO_FIX, "no location fix within " + option.httpTimeOut + " ms"));
    };
    /** The last point looked up and what came back, so an unchanged fix is not asked about again. */
    private AMapLocation lastAnswer;

    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShown || !privacyAgreed) {
            throw new Exception("the privacy consent is not given (updatePrivacyShow / updatePrivacyAgree)");
        }
        this.context = context.getApplicationContext();
    }

    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
        privacyShown = contains && show;
    }

    public static void updatePrivacyAgree(Context context, boolean agree) {
        privacyAgreed = agree;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            main.post(locate);
        }
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacks(locate);
        main.removeCallbacks(noFix);
        stopWaiting();
    }

    public void onDestroy() {
        stopLocation();
    }

    private boolean granted(String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressWarnings("MissingPermission")
    private void locate() {
        if (!started) {
            return;
        }
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            answer(new AMapLocation(NO_FIX, "no location permission"));
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        String provider = null;
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (lm.isProviderEnabled(p)) {
                provider = provider == null ? p : provider;
                fix = fix == null ? lm.getLastKnownLocation(p) : fix;
            }
        }
        if (provider == null) {
            answer(new AMapLocation(NO_FIX, "GPS and network location are off"));
        } else if (fix != null) {
            lookUp(fix);
        } else {
            waiting = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    main.removeCallbacks(noFix);
                    stopWaiting();
                    lookUp(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            lm.requestLocationUpdates(provider, 0, 0, waiting, Looper.getMainLooper());
            main.postDelayed(noFix, option.httpTimeOut);
        }
    }

    private void stopWaiting() {
        if (waiting != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(waiting);
            waiting = null;
        }
    }

    /** The address of the fix, from the stub server's geocoder (off the main thread), then the answer. */
    private void lookUp(Location fix) {
        AMapLocation last = lastAnswer;
        if (last != null && last.getLatitude() == fix.getLatitude() && last.getLongitude() == fix.getLongitude()) {
            answer(last);
            return;
        }
        new Thread(() -> {
            AMapLocation out;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL("http://restapi.amap.com/v3/geocode/regeo?lat="
                        + fix.getLatitude() + "&lng=" + fix.getLongitude()).openConnection();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = c.getInputStream()) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        body.write(buf, 0, n);
                    }
                }
                JSONObject data = new JSONObject(body.toString(StandardCharsets.UTF_8.name())).getJSONObject("data");
                JSONObject result = data.getJSONObject("result");
                JSONObject ad = result.getJSONObject("ad_info");
                JSONObject at = result.getJSONObject("address_component");
                out = new AMapLocation(fix);
                out.province = ad.getString("province");
                out.city = ad.getString("city");
                out.district = ad.getString("district");
                out.adCode = ad.getString("adcode");
                out.cityCode = ad.optString("citycode");
                out.street = at.optString("street");
                out.streetNum = at.optString("street_number");
                out.address = result.optString("address");
                lastAnswer = out;
            } catch (Exception e) {
                out = new AMapLocation(NO_ADDRESS, "address lookup failed: " + e);
            }
            AMapLocation answer = out;
            main.post(() -> answer(answer));
        }, "AMapLocation lookup").start();
    }

    private void answer(AMapLocation location) {
        if (!started) {
            return;
        }
        if (option.onceLocation) {
            started = false;
        } else {
            main.postDelayed(locate, option.interval);
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
