/* Stand-in for the AMap 3D map SDK's camera move (com.amap.api:3dmap): the new centre and zoom. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
