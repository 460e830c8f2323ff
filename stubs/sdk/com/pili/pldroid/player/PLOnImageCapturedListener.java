/* Stand-in for PLDroidPlayer's PLOnImageCapturedListener (not served). */
package com.pili.pldroid.player;

public interface PLOnImageCapturedListener {
    void onImageCaptured(byte[] data);
}
