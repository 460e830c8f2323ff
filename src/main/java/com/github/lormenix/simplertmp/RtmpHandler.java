package com.github.lormenix.simplertmp;

import java.io.IOException;
import java.net.SocketException;

/**
 * Carries a publisher's RTMP events to the screen that pushes the stream; the listener is kept for
 * the publisher to report to.
 */
public class RtmpHandler {
    private final RtmpListener mListener;

    public RtmpHandler(RtmpListener listener) {
        mListener = listener;
    }

    /**
     * One callback per publisher event. Each exception type has its own callback, so the screen
     * can react to each one separately.
     */
    public interface RtmpListener {
        void onRtmpConnecting(String msg);

        void onRtmpConnected(String msg);

        void onRtmpVideoStreaming();

        void onRtmpAudioStreaming();

        void onRtmpStopped();

        void onRtmpDisconnected();

        void onRtmpVideoFpsChanged(double fps);

        void onRtmpVideoBitrateChanged(double bitrate);

        void onRtmpAudioBitrateChanged(double bitrate);

        void onRtmpSocketException(SocketException e);

        void onRtmpIOException(IOException e);

        void onRtmpIllegalArgumentException(IllegalArgumentException e);

        void onRtmpIllegalStateException(IllegalStateException e);
    }
}
