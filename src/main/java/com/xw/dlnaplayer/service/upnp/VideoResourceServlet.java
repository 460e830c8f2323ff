package com.xw.dlnaplayer.service.upnp;

import android.net.Uri;
import android.provider.MediaStore;

/** Serves the phone's shared video files under /video/. */
public class VideoResourceServlet extends ContentResourceServlet {
    /**
     * IDs handled by this servlet are looked up in the media store's external video table.
     */
    @Override
    Uri contentUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }
}
