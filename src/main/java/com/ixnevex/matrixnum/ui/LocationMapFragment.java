/*
 * Shows a map with one marker per area, centred on the device's single location fix, and lists an
 * area's media when its marker is tapped. Setup starts two independent jobs: a high-accuracy
 * one-shot location request that moves the camera, and a server request for the area list that
 * places the markers. Marker icons are bitmaps rendered from a small inflated layout, in one
 * colour for the selected marker and another for the rest. lastMarker holds the current selection
 * so the previous one can be restored when another marker is tapped. The MapView is driven by the
 * fragment's lifecycle callbacks.
 */
package com.ixnevex.matrixnum.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AreaCityResp;
import com.ixnevex.matrixnum.binder.adapter.HuaiRouParentAdapter;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.base.TMFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 定位地图页面
 */
public class LocationMapFragment extends TMFragment {
    private AMap amap = null;
    private MapView mapView;
    private Disposables disposables = new Disposables();
    private RecyclerView recyclerList;
    private TextView tvLocationName;
    private Marker lastMarker;
    private HuaiRouParentAdapter parentAdapter;
    private AMapLocationClient mLocationClient;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.matrix_fragment_location_map_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapView = view.findViewById(R.id.mapView);
        // MapView needs these lifecycle calls forwarded; here onCreate, with onResume, onPause and
        // onDestroyView below.
        mapView.onCreate(savedInstanceState);
        amap = mapView.getMap();
        amap.getUiSettings().setTiltGesturesEnabled(false);
        amap.getUiSettings().setZoomControlsEnabled(false);
        amap.getUiSettings().setRotateGesturesEnabled(false);
        // A tap on a marker carrying an AreaCityResp fetches that area's media, highlights the
        // marker, shows its name and un-highlights the previous marker; for example, tapping A and
        // then B leaves B highlighted, A restored and lastMarker pointing at B.
        amap.setOnMarkerClickListener(marker -> {
            Object object = marker.getObject();
            if (object instanceof AreaCityResp) {
                AreaCityResp resp = (AreaCityResp) object;
                getMediaByCode(resp.code);
                Bitmap bitmap = getMarkerBitMap(resp.name, true);
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                tvLocationName.setText(resp.name);
                // Runs before lastMarker is reassigned, so it still sees the previously selected
                // marker.
                resetMarker(marker.getId());
                lastMarker = marker;
                bitmap.recycle();
            }
            // Returning true marks every marker tap as handled, whether or not it carries area
            // data.
            return true;
        });
        // Tapping empty map hides the media list.
        amap.setOnMapClickListener(latLng -> {
            if (recyclerList.getVisibility() == View.VISIBLE) {
                recyclerList.setVisibility(View.GONE);
            }
        });
        tvLocationName = view.findViewById(R.id.tv_location_name);
        recyclerList = view.findViewById(R.id.recycler_list);
        recyclerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        parentAdapter = new HuaiRouParentAdapter();
        recyclerList.setAdapter(parentAdapter);
        initLocation();
        getAreaByCode();
    }

    private void initLocation() {
        AMapLocationListener mLocationListener = amapLocation -> {
            // A null result or any non-zero error code counts as a failed fix.
            if (amapLocation == null || amapLocation.getErrorCode() != 0) {
                UITools.toastShowLong(getContext(), "获取位置信息失败");
            } else {
                //地址初始化
                initMap(amapLocation.getLatitude(), amapLocation.getLongitude());
                tvLocationName.setText(amapLocation.getCity());
            }

        };
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //用于设置可以获得精确位置，使用低功耗的定位模式无法获得当前具体位置。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //用于设置单次定位，即每次定位动作最多返回一个定位结果,系统默认为false应该定为单次定位。
        try {
            mLocationOption.setOnceLocation(true);
            mLocationClient = new AMapLocationClient(getContext());
            mLocationClient.setLocationListener(mLocationListener);
            mLocationClient.setLocationOption(mLocationOption);
            //防止重复定位
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void resetMarker(String currentId) {
        // Tapping the already-selected marker again passes its own id and leaves its highlight
        // unchanged.
        if ((lastMarker != null) && !TextUtils.equals(currentId, lastMarker.getId())) {
            Object object = lastMarker.getObject();
            if (object instanceof AreaCityResp) {
                AreaCityResp resp = (AreaCityResp) object;
                lastMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getMarkerBitMap(resp.name, false)));
            }
        }
    }

    private void initMap(double latitude, double longitude) {
        amap.setMapType(AMap.MAP_TYPE_NORMAL);
        // Zoom controls, disabled during setup, appear only once a location fix has centred the
        // camera at zoom level 12.
        amap.getUiSettings().setZoomControlsEnabled(true);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 12);
        amap.animateCamera(cameraUpdate);
    }

    private void showMarker(List<AreaCityResp> respList) {
        for (AreaCityResp resp : respList) {
            // The coordinates are parsed from the response; a value that does not parse throws and
            // ends the loop for the remaining areas.
            LatLng latLng = new LatLng(Double.valueOf(resp.latitude), Double.valueOf(resp.longitude));
            Bitmap bitmap = getMarkerBitMap(resp.name, false);
            MarkerOptions markerOption = new MarkerOptions().position(latLng)
                    .draggable(true)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            Marker marker = amap.addMarker(markerOption);
            marker.setObject(resp);
            marker.setZIndex(1.0f);
            bitmap.recycle();
        }
    }

    /**
     * 将View转换成Bitmap
     */
    public Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED specs let the view take its natural size, which then becomes the bitmap
        // size.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The bitmap returned is the view's drawing cache, built after the explicit measure and
        // layout because the view is never attached to a window.
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Destroys the map, cancels pending requests so their handlers do not touch released
        // views, and stops and releases the location client.
        mapView.onDestroy();
        disposables.clear();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroyView();
    }

    private Bitmap getMarkerBitMap(String name, boolean click) {
        View view = View.inflate(getActivity(), R.layout.matrix_location_map_marker_layout, null);
        TextView tv_address = view.findViewById(R.id.tv_address);
        tv_address.setText(name);
        // The label's background must be a GradientDrawable; any other drawable type makes this
        // cast throw.
        GradientDrawable drawable = (GradientDrawable) tv_address.getBackground();
        if (click) {
            drawable.setColor(Color.parseColor("#FF9800"));
        } else {
            drawable.setColor(Color.parseColor("#0590DF"));
        }
        tv_address.setBackground(drawable);
        return convertViewToBitmap(view);
    }

    private void getAreaByCode() {
        Disposable disposable = Api.getInstance().service.getAreaCodeByCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((baseResultList -> {
                    // A missing or empty list places no markers.
                    if ((baseResultList.datas != null) && !baseResultList.datas.isEmpty()) {
                        showMarker(baseResultList.datas);
                    }

                }), throwable -> throwable.printStackTrace());
        disposables.add(disposable);
    }

    /**
     * Requests the media for one area code; the response either fills and shows the list or hides
     * it.
     */
    private void getMediaByCode(String code) {

        Disposable disposable = Api.getInstance().service.getAreaMedia(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((baseResultList -> {
                    if ((baseResultList.datas != null) && !baseResultList.datas.isEmpty()) {
                        // Each marker tap replaces the adapter's list with that area's media; an
                        // area without media hides the list, so no earlier area's media stays.
                        parentAdapter.addList(baseResultList.datas);
                        if (recyclerList.getVisibility() != View.VISIBLE) {
                            recyclerList.setVisibility(View.VISIBLE);
                        }
                    } else {
                        recyclerList.setVisibility(View.GONE);
                    }

                }), throwable -> throwable.printStackTrace());

        disposables.add(disposable);
    }

}
