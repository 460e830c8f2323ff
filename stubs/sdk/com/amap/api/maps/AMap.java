/*
 * Stand-in for the AMap 3D map SDK's map (com.amap.api:3dmap): no tiles and no native renderer. It keeps the
 * camera (centre and zoom), lays each added marker on its MapView as a tappable picture at its point (web
 * mercator, 256 dp tiles), calls the marker-click listener on a marker's tap and the map-click listener on a
 * tap elsewhere, pans on a drag (touch listener, camera change, then camera change finish on release), and a
 * camera move reports its change and, once done (posted), its finish.
 */
package com.amap.api.maps;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler main = new Handler(Looper.getMainLooper());
    final List<Marker> markers = new ArrayList<>();
    final List<ImageView> markerViews = new ArrayList<>();
    CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10);
    private OnMarkerClickListener markerClick;
    private OnMapClickListener mapClick;
    OnMapTouchListener touch;
    private OnCameraChangeListener cameraChange;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Only the normal map is drawn (a plain ground). */
    public void setMapType(int type) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClick = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClick = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touch = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChange = listener;
    }

    /**
     * Jumps to the new camera at once, then posts the finish, unlike the AMap SDK, which animates
     * the move over time.
     */
    public void animateCamera(CameraUpdate update) {
        moveTo(update.position);
        main.post(this::cameraFinished);
    }

    public Marker addMarker(MarkerOptions options) {
        ImageView picture = new ImageView(view.getContext());
        int size = Math.round(24 * view.getResources().getDisplayMetrics().density);
        picture.setMinimumWidth(size);
        picture.setMinimumHeight(size);
        Marker marker = new Marker("Marker" + (markers.size() + 1), options, picture);
        if (picture.getDrawable() == null) {
            picture.setBackground(new ColorDrawable(Color.rgb(5, 144, 223)));
        }
        picture.setOnClickListener(v -> {
            if (markerClick != null) {
                markerClick.onMarkerClick(marker);
            }
        });
        markers.add(marker);
        markerViews.add(picture);
        view.addView(picture, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    void moveTo(CameraPosition position) {
        camera = position;
        view.requestLayout();
        if (cameraChange != null) {
            cameraChange.onCameraChange(camera);
        }
    }

    void cameraFinished() {
        if (cameraChange != null) {
            cameraChange.onCameraChangeFinish(camera);
        }
    }

    void clicked(float x, float y) {
        if (mapClick != null) {
            mapClick.onMapClick(view.pointAt(x, y));
        }
    }

    void destroy() {
        main.removeCallbacksAndMessages(null);
        markers.clear();
        markerViews.clear();
        view.removeAllViews();
    }
}
