/*
 * Lets the user pick a point on a map and returns its coordinates and address to the caller. A
 * one-shot location fix (or the intent's "lat"/"lng" extras when the fix fails) sets the first map
 * center. After that, every finished camera move sends an asynchronous reverse-geocode request for
 * the map center, and the result fills the address label. Three fields tie these steps together:
 * `point`, `street` and `isGeo`. The confirm button sends `point` and `street` back as a
 * `RESULT_OK` intent with extras "lat", "lng" and "addr".
 */
package com.pelbelio.news.mobile.live_xm.lbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;

/**
 * 高德地图展示坐标对应的地址信息
 */
public class MapAddressActivity extends AppCompatActivity implements AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Must receive the activity's lifecycle calls (create, resume, pause, destroy, save state) or
     * the map does not render or release correctly.
     */
    MapView mapView;
    private AMap amap = null;
    private AMapLocationClient mLocationClient;
    /**
     * Start as the intent coordinates and are replaced by a successful location fix before
     * `init()` centers the map.
     */
    double lng = 0;
    double lat = 0;
    /**
     * Formatted address from the latest successful reverse geocode, or null until one arrives; it
     * is what the confirm button returns as "addr".
     */
    private String street;
    TextView locationTv;
    /**
     * The coordinate returned on confirm: set by `updateLocation()`, then replaced by the camera
     * target on each finished move.
     */
    LatLng point;
    GeocodeSearch geocoderSearch;
    /**
     * Gates reverse geocoding in `onCameraChangeFinish()`; it is set to true by `init()` and by
     * any map touch, and nothing shown resets it.
     */
    private boolean isGeo = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_xm_activity_map_address);
        mapView = findViewById(R.id.mapview);
        // Forwards the saved state so the map can restore itself; this must happen before
        // `getMap()` is used.
        mapView.onCreate(savedInstanceState);
        locationTv = findViewById(R.id.location_tv);
        amap = mapView.getMap();
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }
        CommonUtils.initTitleBar(this,findViewById(R.id.title_container));
        // A touch marks that the next finished camera move, usually a drag, should trigger an
        // address lookup.
        amap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                isGeo = true;
            }
        });
        // These defaults apply only when the caller passed no extras; a successful fix overwrites
        // them.
        lat = getIntent().getDoubleExtra("lat", 30.4969792709);
        lng = getIntent().getDoubleExtra("lng", 104.047908783);

        ImageView backImg = findViewById(R.id.back_img);
        TextView backTv = findViewById(R.id.back_tv);
        TextView ensureTv = findViewById(R.id.ensure);
        CommonUtils.setImageColor(backImg);
        CommonUtils.setTitleColor(backTv);
        CommonUtils.setTitleColor(ensureTv);
        backImg.setOnClickListener(v -> finish());
        backTv.setOnClickListener(v -> finish());
        ensureTv.setOnClickListener(v -> {
            // point stays null until init() runs after the location result or a camera move ends, so
            // confirming before then would return nothing.
            if (point == null) {
                Toast.makeText(MapAddressActivity.this, "获取位置失败，拖动地图试试", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent data = new Intent();
            data.putExtra("lat", point.latitude);
            data.putExtra("lng", point.longitude);
            // "addr" carries whatever the last finished reverse geocode produced, or null if none
            // has completed yet.
            data.putExtra("addr", street);
            setResult(RESULT_OK, data);
            finish();
        });
        initLocation();
    }

    /**
     * Requests a single high-accuracy fix. Both outcomes of the callback call `init()`, so the map
     * is set up once the fix attempt ends. If creating or starting the client throws, the
     * exception is only printed, the callback never fires, and `init()` is never reached.
     */
    private void initLocation() {
        AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // Error code 0 means the fix succeeded; on failure init() still runs with the
                // intent coordinates.
                if (null != amapLocation && amapLocation.getErrorCode() == 0) {
                    // 定位成功
                    lat = amapLocation.getLatitude();
                    lng = amapLocation.getLongitude();
                    init();
                } else {
                    Toast.makeText(MapAddressActivity.this, "获取位置信息失败", Toast.LENGTH_SHORT).show();
                    init();
                }
            }
        };
        // 初始化定位
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // 设置高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否单次定位
        mLocationOption.setOnceLocation(true);
        //获取一次定位结果
        try {
            //初始化定位
            mLocationClient = new AMapLocationClient(getApplicationContext());
            //设置定位回调监听
            mLocationClient.setLocationListener(mAMapLocationListener);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.stopLocation();
            // 启动定位
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化
     */
    private void init() {
        amap.setMapType(AMap.MAP_TYPE_NORMAL);
        amap.getUiSettings().setZoomControlsEnabled(true);
        try {
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
            // Set before the camera animation starts, so the move started by `updateLocation()`
            // produces the first address lookup when it finishes.
            isGeo = true;
            // Registered only now, so camera movement before the location result does not reach
            // updateMapState while geocoderSearch is still null.
            amap.setOnCameraChangeListener(this);
            updateLocation(lat, lng);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新经纬度信息显示
     */
    public void updateLocation(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        point = new LatLng(lat, lng);//中心点坐标
        amap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 15));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
        super.onDestroy();
    }

    /**
     * Left empty so lookups fire only when a move finishes, not on every intermediate camera
     * frame.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * Takes the camera target as the new `point` and asks for the address within a radius of 200
     * around it, using the AMAP coordinate type. The answer arrives later in
     * `onRegeocodeSearched()`.
     */
    private void updateMapState(CameraPosition cameraPosition) {
        point = cameraPosition.target;
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(point.latitude, point.longitude), 200,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (isGeo) {
            updateMapState(cameraPosition);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    /**
     * The result code is not checked; a null result or address leaves `street` and the label
     * unchanged.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        RegeocodeAddress regeocodeAddress = result == null ? null : result.getRegeocodeAddress();
        if (regeocodeAddress != null) {
            street = regeocodeAddress.getFormatAddress();
            locationTv.setText(street);
        }
    }
}
