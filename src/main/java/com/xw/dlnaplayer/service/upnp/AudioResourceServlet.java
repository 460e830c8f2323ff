package com.xw.dlnaplayer.service.upnp;

import android.net.Uri;
import android.provider.MediaStore;

/** Serves the phone's shared audio files under /audio/. */
public class AudioResourceServlet extends ContentResourceServlet {
    /**
     * IDs handled by this servlet are looked up in the media store's external audio table.
     */
    @Override
    Uri contentUri() {
        return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }
}
