package com.github.lormenix.simplertmp.io;

import com.github.lormenix.simplertmp.packets.RtmpHeader;

import java.util.EnumSet;
import java.util.Set;

/** What one RTMP session has sent so far: the message types that already went out. */
public class RtmpSessionInfo {
    /**
     * One set per session. A new session needs a new instance, so that its first message of each
     * type isn't taken as already sent.
     */
    private final Set<RtmpHeader.MessageType> mSent = EnumSet.noneOf(RtmpHeader.MessageType.class);

    /** True once a message of this type was sent, so a later one may use a relative header. */
    public boolean hasSent(RtmpHeader.MessageType type) {
        return mSent.contains(type);
    }

    public void markSent(RtmpHeader.MessageType type) {
        mSent.add(type);
    }
}
