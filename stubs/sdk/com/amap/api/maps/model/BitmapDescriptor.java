/* Stand-in for the AMap 3D map SDK's marker picture (com.amap.api:3dmap): a copy of the bitmap it was made from. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
