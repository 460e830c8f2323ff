/*
 * Holds the acknowledgement window size an RTMP peer sends, read and written as one unsigned
 * 32-bit body through Util. The outgoing constructor picks the chunk format from the session. It
 * uses a full type-0 header on chunk stream 2 until RtmpPacket.writeTo has called markSent for
 * this message type, and a type-2 header after that. Since array() gives null, writeTo buffers
 * writeBody's output and takes the header's length from that buffer.
 */
package com.github.lormenix.simplertmp.packets;

import com.github.lormenix.simplertmp.Util;
import com.github.lormenix.simplertmp.io.RtmpSessionInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WindowAckSize extends RtmpPacket {

    private int acknowledgementWindowSize;

    public WindowAckSize(int windowAckSize, RtmpSessionInfo capabilities) {
        // Uses a type-2 header when capabilities.hasSent reports WINDOW_ACKNOWLEDGEMENT_SIZE,
        // otherwise a full type-0 header.
        super(new RtmpHeader( 
                capabilities.hasSent(RtmpHeader.MessageType.WINDOW_ACKNOWLEDGEMENT_SIZE)
                ? RtmpHeader.ChunkType.TYPE_2_RELATIVE_TIMESTAMP_ONLY : RtmpHeader.ChunkType.TYPE_0_FULL,
                2, RtmpHeader.MessageType.WINDOW_ACKNOWLEDGEMENT_SIZE));
        this.acknowledgementWindowSize = windowAckSize;
    }

    public WindowAckSize(RtmpHeader header) {
        super(header);
    }

    public int getAcknowledgementWindowSize() {
        return acknowledgementWindowSize;
    }

    @Override
    public void readBody(InputStream in) throws IOException {
        this.acknowledgementWindowSize = Util.readUnsignedInt32(in);
    }

    @Override
    protected void writeBody(OutputStream out) throws IOException {
        Util.writeUnsignedInt32(out, this.acknowledgementWindowSize);
    }

    /**
     * The body is written by writeBody(OutputStream), so no byte array or length is supplied.
     */
    @Override
    protected byte[] array() {
        return null;
    }

    @Override
    protected int size() {
        // Not used for writing: writeTo replaces this with the buffered body's length whenever
        // array() is null.
        return 0;
    }

    @Override
    public String toString() {
        return "RTMP Window Acknowledgment Size";
    }

}
