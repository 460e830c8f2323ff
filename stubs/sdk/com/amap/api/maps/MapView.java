/*
 * Stand-in for the AMap 3D map SDK's map view (com.amap.api:3dmap): a plain light ground with the map's
 * markers laid on it at their points around the camera's centre (see AMap); no tiles, no native renderer.
 * A tap on the ground is a map click at that point, a drag pans the map; the life-cycle calls keep nothing.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragged;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        setClickable(true);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.destroy();
    }

    /** Pixels of the whole world at the camera's zoom (256 dp at zoom 0). */
    private double world() {
        return 256 * getResources().getDisplayMetrics().density * Math.pow(2, map.camera.zoom);
    }

    private static double x(double lng) {
        return (lng + 180) / 360;
    }

    private static double y(double lat) {
        double r = Math.toRadians(lat);
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2;
    }

    /** The point under the view's pixel (x, y). */
    LatLng pointAt(float px, float py) {
        double w = world();
        double x = x(map.camera.target.longitude) + (px - getWidth() / 2.0) / w;
        double y = y(map.camera.target.latitude) + (py - getHeight() / 2.0) / w;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        double w = world();
        for (int i = 0; i < map.markers.size(); i++) {
            ImageView v = map.markerViews.get(i);
            LatLng p = map.markers.get(i).getPosition();
            // the picture's bottom centre stands on the point
            int cx = (int) Math.round(getWidth() / 2.0 + (x(p.longitude) - x(map.camera.target.longitude)) * w);
            int by = (int) Math.round(getHeight() / 2.0 + (y(p.latitude) - y(map.camera.target.latitude)) * w);
            v.layout(cx - v.getMeasuredWidth() / 2, by - v.getMeasuredHeight(), cx - v.getMeasuredWidth() / 2 + v.getMeasuredWidth(), by);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (map.touch != null) {
            map.touch.onTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged |= Math.abs(event.getX() - downX) + Math.abs(event.getY() - downY) > 8;
                if (dragged) {
                    LatLng centre = pointAt(getWidth() / 2f - (event.getX() - lastX), getHeight() / 2f - (event.getY() - lastY));
                    map.moveTo(new CameraPosition(centre, map.camera.zoom));
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    map.cameraFinished();
                } else {
                    map.clicked(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        map.clicked(getWidth() / 2f, getHeight() / 2f);
        return true;
    }
}
