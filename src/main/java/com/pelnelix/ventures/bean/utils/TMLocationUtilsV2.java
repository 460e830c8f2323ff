/*
 * Works out the user's area and reports it once per request through a TMLocationListener.
 * getLocation stores the context and listener, then a worker thread fetches the server's location
 * config. If that config turns auto location off, the server's default city is returned. Otherwise
 * the worker checks that a provider is enabled and that permission is granted, then posts to a
 * main-looper handler. The handler starts either the AMap client or the system GPS path, chosen by
 * the stored base config; the GPS path reverse-geocodes through the location model. Error codes
 * used here: 0 success, 1 failure, 2 no enabled provider, 3 no fine-location permission.
 */
package com.pelnelix.ventures.bean.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.ActivityCompat;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.TMLocationCallback;
import com.pelnelix.ventures.bean.TMGeocoder;
import com.pelnelix.ventures.bean.TMLocationInfo;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.inf.TMILocationModel;
import com.pelnelix.ventures.inf.impl.TMILocationModelImpl;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TMLocationUtilsV2 {

    /**
     * Created on the first getInstance call and then reused, so the context and listener fields
     * below hold whatever the latest getLocation call passed in.
     */
    private static TMLocationUtilsV2 instance;

    /**
     * Base address of the reverse-geocoding query built in getLocationGeocoder(Location,
     * TMLocationInfo), which adds output, location and key parameters.
     */
    private static final String baseUrl = "http://api.map.baidu.com/geocoder";
    private static final String key = "YOUR_BAIDU_MAP_KEY";

    /**
     * Read later by the worker thread, the handler and the location callbacks, so a second
     * getLocation before the first finishes makes the earlier request use the newer context.
     */
    private Context context;

    /**
     * Receives the final TMLocationInfo; replaced on each getLocation call, so only the latest
     * caller is notified.
     */
    private TMLocationListener locationListener;

    private TMLocationUtilsV2() {
    }

    public static TMLocationUtilsV2 getInstance() {
        if (instance == null) {
            instance = new TMLocationUtilsV2();
        }
        return instance;
    }

    /**
     * Returns at once. The result comes later through listener: from the worker thread for the
     * server default and for codes 2 and 3, or from the AMap or GPS callbacks.
     */
    public void getLocation(Context context, TMLocationUtilsV2.TMLocationListener listener) {
        this.context = context;
        this.locationListener = listener;
        getDefaultLocation();
    }

    /**
     * 判断是否有可用的定位组件
     */
    private boolean hasProvider(Context context) {
        // The service is fetched through the application context; a null LocationManager is
        // treated as having no provider.
        LocationManager lm = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        //从可用的位置提供器中，匹配以下对应的对象
        //返回true则表明有
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 检查权限（定位组件权限）
     */
    private boolean checkPermission(Context context) {
        // Only fine location is checked, so a grant limited to coarse location counts as missing
        // and ends in error code 3.
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static final String TAG = "TMLocationUtilsV2";

    /**
     * 获取GPS定位信息
     * 注意：
     * 1、权限，
     * 2、定位服务是否开启
     */
    private static Location getGPSLocation(Context context) {
        // Returns the last cached GPS fix without asking for a new one, or null when fine-location
        // permission is missing or the GPS provider is disabled.
        LocationManager lm = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        //检查定位权限
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        //判断是否有GPS
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return null;
        }
        //获取Location（位置）
        //注：可能存在null或者0，经纬度
        return lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    /**
     * 获取网络定位信息（就是根据各个小区信号塔的信号，勾画定位的范围
     */
    private Location getNetWorkLocation(Context context) {
        // Same checks as the GPS variant but uses the network provider; the result is the last
        // cached network fix or null.
        LocationManager lm = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        //检查定位权限
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        //判断是否有网络定位功能
        if (!lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return null;
        }
        //获取Location（根据网络信号进行定位
        //注：可能存在null或者0（经纬度
        return lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 根据经纬度反地址解析
     */
    private TMLocationInfo getLocationGeocoder(Location location, TMLocationInfo tmLocationInfo) {
        // Coordinates are sent as latitude, then longitude, comma-separated, after output=json.
        String url = baseUrl + "?output=json&location=" + location.getLatitude() + "," + location.getLongitude() + "&key=" + key;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        try {
            // execute() blocks until the HTTP response arrives, so this method needs a non-main
            // thread.
            Response response = call.execute();
            String body = response.body().string();
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(body, JsonObject.class);
            // Success needs status equal to "OK" and a result object; any other reply skips this
            // block and ends with error code 1.
            if (jsonObject.has("status") && jsonObject.get("status").getAsString().equals("OK") && jsonObject.has("result")) {
                tmLocationInfo.setErrorCode(0);
                tmLocationInfo.setLocation(location);
                JsonObject resultObj = jsonObject.getAsJsonObject("result");
                if (resultObj.has("addressComponent")) {
                    JsonObject addressObj = resultObj.getAsJsonObject("addressComponent");
                    TMLocationInfo.AddressComponent addressComponent = new TMLocationInfo.AddressComponent();
                    // province, city and district are read without has() checks. If one is
                    // missing, getAsString throws, the catch runs, and the caller gets error code
                    // 1 on an object that already holds the location.
                    addressComponent.setProvince(addressObj.get("province").getAsString());
                    addressComponent.setCity(addressObj.get("city").getAsString());
                    addressComponent.setDistrict(addressObj.get("district").getAsString());
                    if (addressObj.has("street")) {
                        addressComponent.setStreet(addressObj.get("street").getAsString());
                    }
                    if (addressObj.has("street_number")) {
                        addressComponent.setStreetNum(addressObj.get("street_number").getAsString());
                    }
                    tmLocationInfo.setAddressComponent(addressComponent);
                }
                // A missing or non-numeric cityCode throws in the same way, so the reply is
                // treated as a failure (code 1).
                tmLocationInfo.setCityCode(resultObj.get("cityCode").getAsInt());
                return tmLocationInfo;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        tmLocationInfo.setErrorCode(1);
        return tmLocationInfo;
    }

    /**
     * 从服务端获取默认城市信息
     */
    private void getDefaultLocation() {
        // Runs on its own thread because the config request below uses the blocking execute().
        new Thread() {
            @Override
            public void run() {
                super.run();
                final TMLocationInfo tmLocationInfo = new TMLocationInfo();
                String url = TMServerConfig.BASE_URL + "/system/system/getLocationConfig.html";
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(url).build();
                Call call = client.newCall(request);
                // Starts as true, so a network failure, a non-200 code or a missing data object
                // still leads to device location rather than the server default.
                boolean isAutoLocation = true;
                try {
                    Response response = call.execute();
                    String body = response.body().string();
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.fromJson(body, JsonObject.class);
                    // code is compared as a string, so both "200" and the number 200 in the JSON
                    // pass this check.
                    if (jsonObject.has("code") && jsonObject.get("code").getAsString().equals("200") && jsonObject.has("data")) {
                        JsonObject dataObj = jsonObject.get("data").getAsJsonObject();
                        // Only the exact string "1" turns auto location on; "0", "true" or any
                        // other value selects the server default.
                        if ("1".equals(dataObj.get("auto_location").getAsString())) {
                            isAutoLocation = true;
                        } else {
                            isAutoLocation = false;
                        }
                        TMLocationInfo.AddressComponent defaultCity = new TMLocationInfo.AddressComponent();
                        //省份
                        defaultCity.setProvince(dataObj.get("set_default_province") != null ? dataObj.get("set_default_province").getAsString() : "");
                        //城市
                        defaultCity.setCity(dataObj.get("set_default_city") != null ? dataObj.get("set_default_city").getAsString() : "");
                        //县区
                        defaultCity.setDistrict(dataObj.get("set_default_area") != null ? dataObj.get("set_default_area").getAsString() : "");
                        tmLocationInfo.setDefaultCity(defaultCity);
                        tmLocationInfo.setAutoLocation(isAutoLocation);
                        tmLocationInfo.setErrorCode(0);
                    }
                } catch (Exception ex) {
                    // Example: auto_location is "0", then set_default_province is JSON null, so
                    // getAsString throws. isAutoLocation is already false, so the listener gets
                    // this object with code 1 and no default city.
                    tmLocationInfo.setErrorCode(1);
                }
                //判断是否使用定位结果
                if (!isAutoLocation) {
                    {
                        //使用服务器的定位结果
                        locationListener.onCompleteLocation(tmLocationInfo);
                    }
                } else {
                    //使用自动定位的结果
                    //使用定位 --- 》启动定位（留给定位的判断） （权限on,定位可以工作
                    //1.判断定位服务是否开启
                    if (!hasProvider(context)) {
                        // In the auto-location branch, the config fetched above is dropped and a
                        // fresh object carries only the error code; return stops the request here.
                        TMLocationInfo errorInfo = new TMLocationInfo();
                        errorInfo.setErrorCode(2);
                        locationListener.onCompleteLocation(errorInfo);
                        return;
                    }
                    //2.权限问题
                    if (!checkPermission(context)) {
                        // Permission is checked only after the provider check, so a device with
                        // location services off reports 2 even when permission is also missing.
                        TMLocationInfo errorInfo = new TMLocationInfo();
                        errorInfo.setErrorCode(3);
                        locationListener.onCompleteLocation(errorInfo);
                        return;
                    }
                    //3.定位
                    /**
                     * 定位切到主线程开始
                     */
                    locationHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }
    /**
     * 在主线程开始定位
     */
    private final Handler locationHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper. The message code is ignored. An enableGaoDe value of 1 in the
        // stored base config picks AMap; any other value uses system GPS. When no config is
        // stored, a new TMBaseConfig is used.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //1.判断高德定位是否开启
            if (TMSharedPUtil.getTMBaseConfig(context).getEnableGaoDe() == 1) {
                //2.高德定位
                getLocationByGaoDe();
            } else {
                //系统GPS定位
                getLocationByGps();
            }
        }
    };
    private static volatile boolean hasBack = false;
    /**
     * 高德定位获取位置信息
     */
    private void getLocationByGaoDe() {
        // A new client is built for each request. Exceptions from building or starting it are
        // caught below, and the listener is not called in that case.
        try {
            hasBack = false;
            AMapLocationClient mLocationClient = new AMapLocationClient(context);
            mLocationClient.setLocationListener(aMapLocation -> {
                TMLocationInfo tmLocationInfo = new TMLocationInfo();
                // A null result or a nonzero AMap error code gives error code 1 with no address or
                // location.
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        tmLocationInfo.setErrorCode(0);
                        TMLocationInfo.AddressComponent addressComponent = new TMLocationInfo.AddressComponent();
                        addressComponent.setProvince(aMapLocation.getProvince());
                        addressComponent.setCity(aMapLocation.getCity());
                        addressComponent.setDistrict(aMapLocation.getDistrict());
                        addressComponent.setStreet(aMapLocation.getStreet());
                        addressComponent.setStreetNum(aMapLocation.getStreetNum());
                        addressComponent.setAdCode(aMapLocation.getAdCode());
                        tmLocationInfo.setAddressComponent(addressComponent);
                        // The AMapLocation is stored directly as the Location of the result.
                        tmLocationInfo.setLocation(aMapLocation);
                    } else {
                        tmLocationInfo.setErrorCode(1);
                    }
                } else {
                    tmLocationInfo.setErrorCode(1);
                }
                locationListener.onCompleteLocation(tmLocationInfo);
            });
            AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
            // Sign-in purpose, high-accuracy mode and once-location-latest together ask for one
            // fresh fix rather than continuous updates.
            aMapLocationClientOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
            aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //单次定位取最新的结果
            aMapLocationClientOption.setOnceLocationLatest(true);
            mLocationClient.setLocationOption(aMapLocationClientOption);
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        } catch (Exception ex) {

        }
    }

    /**
     * 系统GPS定位
     */
    private void getLocationByGps() {
        // A cached GPS fix from TMGpsUtils is used directly; only when none exists is a GPS
        // listener registered to wait for one.
        Location location = TMGpsUtils.getGPSLocation(context);
        if (location == null) {
            //gps模块提供商Provider提供的信息为空,则使用监听器进行信息的更新
            TMGpsUtils.addLocationListener(context, LocationManager.GPS_PROVIDER, new TMGpsUtils.ILocationListener() {
                @Override
                public void onSuccessLocation(Location location) {
                    // A null update from the listener gives error code 1 without geocoding.
                    if (location != null) {
                        getLocationGeocoder(location);
                    } else {
                        TMLocationInfo tmLocationInfo = new TMLocationInfo();
                        tmLocationInfo.setErrorCode(1);
                        locationListener.onCompleteLocation(tmLocationInfo);
                    }
                    // Unregistered after the first callback, so each request gives at most one
                    // result from this path.
                    TMGpsUtils.unRegisterListener(context);
                }
            });
        } else {
            getLocationGeocoder(location);
        }
    }
    /**
     * 获取反地址解析内容
     */
    private void getLocationGeocoder(Location location) {
        // Reverse geocoding goes through the app's location model rather than the direct query
        // above; longitude and latitude are passed as doubles under "lng" and "lat".
        TMILocationModel locationModel = TMILocationModelImpl.getInstance(context);
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("lng", location.getLongitude());
        paramMap.put("lat", location.getLatitude());
        // One object is shared by onNext, onError and onCancel, and each of them calls the
        // listener once.
        TMLocationInfo tmLocationInfo = new TMLocationInfo();
        locationModel.getLocationGeocoder(paramMap, new TMLocationCallback<TMGeocoder>() {
            @Override
            public void onNext(Object tag, int statusCode, String msg, TMGeocoder geocoder) {
                // Success needs a non-null geocoder, status 0, a result and its adInfo. Status 0
                // with null adInfo still gives code 1.
                if (geocoder != null && geocoder.getStatus() == 0 && geocoder.getResult() != null &&
                        geocoder.getResult().getAdInfo() != null) {
                    TMGeocoder.Result.AdInfo adInfo = geocoder.getResult().getAdInfo();
                    TMGeocoder.Result.AddressComponent addComponent = geocoder.getResult().getAddressComponent();
                    tmLocationInfo.setErrorCode(0);
                    TMLocationInfo.AddressComponent addressComponent = new TMLocationInfo.AddressComponent();
                    // Province, city, district and adcode come from adInfo; street and street
                    // number come from the result's addressComponent.
                    addressComponent.setProvince(adInfo.getProvince());
                    addressComponent.setCity(adInfo.getCity());
                    addressComponent.setDistrict(adInfo.getDistrict());
                    addressComponent.setStreet(addComponent.getStreet());
                    addressComponent.setStreetNum(addComponent.getStreetNumber());
                    addressComponent.setAdCode(adInfo.getAdCode());
                    tmLocationInfo.setAddressComponent(addressComponent);
                    tmLocationInfo.setLocation(location);
                    locationListener.onCompleteLocation(tmLocationInfo);
                } else {
                    tmLocationInfo.setErrorCode(1);
                    locationListener.onCompleteLocation(tmLocationInfo);
                }
            }

            @Override
            public void onError(Object tag, Throwable error) {
                // Request errors and cancellations are both reported as code 1, without a
                // location.
                tmLocationInfo.setErrorCode(1);
                locationListener.onCompleteLocation(tmLocationInfo);
            }

            @Override
            public void onCancel(Object tag, Throwable cancel) {
                tmLocationInfo.setErrorCode(1);
                locationListener.onCompleteLocation(tmLocationInfo);
            }
        });
    }
    /**
     * 定位返回回调信息
     */
    public interface TMLocationListener {
        void onCompleteLocation(final TMLocationInfo locationInfo);
    }
}
