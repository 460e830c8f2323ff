package com.github.lormenix.simplertmp.packets;

/**
 * RTMP video data message
 * 
 */
public class Video extends ContentData {

    /**
     * Outgoing video uses a full type-0 header on chunk stream 6 with message type VIDEO.
     */
    public Video() {
        // Stream 6 keeps video apart from the control messages sent on stream 2.
        super(new RtmpHeader(RtmpHeader.ChunkType.TYPE_0_FULL,
            6, RtmpHeader.MessageType.VIDEO));
    }

    /**
     * For received messages; the header gives the body length.
     */
    public Video(RtmpHeader header) {
        super(header);
    }

    @Override
    public String toString() {
        return "RTMP Video";
    }
}
