/* Stand-in for the AMap 3D map SDK's control settings (com.amap.api:3dmap): kept; the stand-in map draws no controls and has no tilt or rotation. */
package com.amap.api.maps;

public final class UiSettings {
    boolean zoomControls = true;
    boolean tiltGestures = true;
    boolean rotateGestures = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }
}
