/*
 * Stand-in for the AMap 3D map SDK's marker (com.amap.api:3dmap): a tappable picture on the map view (its
 * content description is its id, Marker1, Marker2, ... in the order added), standing at its point.
 */
package com.amap.api.maps.model;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public final class Marker {
    private final String id;
    private final LatLng position;
    private final ImageView view;
    private Object object;

    public Marker(String id, MarkerOptions options, ImageView view) {
        this.id = id;
        this.position = options.position;
        this.view = view;
        view.setContentDescription(id);
        setIcon(options.icon);
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setIcon(BitmapDescriptor icon) {
        view.setImageDrawable(icon == null || icon.bitmap == null ? null : new BitmapDrawable(view.getResources(), icon.bitmap));
        view.requestLayout();
    }

    public void setZIndex(float zIndex) {
        view.setZ(zIndex);
    }
}
