package com.github.lormenix.simplertmp.c;

/**
 * RTMP video data message
 * 
 */
public class n extends e {

    /**
     * Outgoing video uses a full type-0 header with 6 and VIDEO.
     */
    public n() {
        super(new h(h.a_2.TYPE_0_FULL,
            6, h.b.VIDEO));
    }

    public n(h header) {
        super(header);
    }

    @Override
    public String toString() {
        return "RTMP Video";
    }
}
