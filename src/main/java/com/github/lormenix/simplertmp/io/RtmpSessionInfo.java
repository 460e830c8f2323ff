package com.github.lormenix.simplertmp.io;

import com.github.lormenix.simplertmp.c.h;

import java.util.EnumSet;
import java.util.Set;

/** What one RTMP session has sent so far: the message types that already went out. */
public class RtmpSessionInfo {
    private final Set<h.b> mSent = EnumSet.noneOf(h.b.class);

    /** True once a message of this type was sent, so a later one may use a relative header. */
    public boolean hasSent(h.b type) {
        return mSent.contains(type);
    }

    public void markSent(h.b type) {
        mSent.add(type);
    }
}
