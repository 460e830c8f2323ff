package com.github.lormenix.simplertmp.packets;

import com.github.lormenix.simplertmp.io.RtmpSessionInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** An RTMP message: a header and a body. */
public abstract class RtmpPacket {
    protected RtmpHeader header;

    public RtmpPacket(RtmpHeader header) {
        this.header = header;
    }

    /** Reads the body; the header is already read. */
    public abstract void readBody(InputStream in) throws IOException;

    /** Writes the body when array() gives no array. */
    protected abstract void writeBody(OutputStream out) throws IOException;

    /** The body as an array, or null when writeBody(OutputStream) writes it. */
    protected abstract byte[] array();

    /** Length of array(). */
    protected abstract int size();

    /**
     * Writes the header and the body, split into chunks of chunkSize bytes that continue with
     * one-byte type-3 headers, and notes the message type in the session.
     */
    public void writeTo(OutputStream out, int chunkSize, RtmpSessionInfo session) throws IOException {
        // Packets holding an array skip the buffer; the rest are serialised into memory first so
        // the length is known before the header.
        byte[] body = array();
        int length = size();
        if (body == null) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            writeBody(buffer);
            body = buffer.toByteArray();
            length = body.length;
        }
        // Must come before the header is written, since a type-0 header carries the length.
        header.setPacketLength(length);
        header.writeTo(out);
        // E.g. 300 bytes with chunkSize 128 go as 128, 128, 44, the last two each after a one-byte
        // type-3 header. An empty body writes only the header.
        for (int pos = 0; pos < length; pos += chunkSize) {
            if (pos > 0) {
                out.write((RtmpHeader.ChunkType.TYPE_3_RELATIVE_SINGLE_BYTE.value << 6) | header.chunkStreamId);
            }
            out.write(body, pos, Math.min(chunkSize, length - pos));
        }
        session.markSent(header.messageType);
    }
}
