/* Stand-in for the ArtPlayer player manager (not served): no player here, so there is nothing to release. */
package org.salient.artplayer;

import android.content.Context;

public class MediaPlayerManager {
    private static final MediaPlayerManager INSTANCE = new MediaPlayerManager();

    public static MediaPlayerManager instance() {
        return INSTANCE;
    }

    /**
     * Empty here; ArtPlayer releases its player and view.
     */
    public void releasePlayerAndView(Context context) {
    }
}
