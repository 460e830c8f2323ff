package com.xw.dlnaplayer.service.upnp;

import android.net.Uri;
import android.provider.MediaStore;

/** Serves the phone's shared image files under /image/. */
public class ImageResourceServlet extends ContentResourceServlet {
    /**
     * IDs handled by this servlet are looked up in the media store's external images table.
     */
    @Override
    Uri contentUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }
}
