package com.github.lormenix.simplertmp.c;

import com.github.lormenix.simplertmp.io.RtmpSessionInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** An RTMP message: a header and a body. */
public abstract class i {
    protected h c;

    public i(h header) {
        c = header;
    }

    /** Reads the body; the header is already read. */
    public abstract void a(InputStream in) throws IOException;

    /** Writes the body when b() gives no array. */
    protected abstract void a(OutputStream out) throws IOException;

    /** The body as an array, or null when a(OutputStream) writes it. */
    protected abstract byte[] b();

    /** Length of b(). */
    protected abstract int c();

    /**
     * Writes the header and the body, split into chunks of chunkSize bytes that continue with
     * one-byte type-3 headers, and notes the message type in the session.
     */
    public void a(OutputStream out, int chunkSize, RtmpSessionInfo session) throws IOException {
        byte[] body = b();
        int length = c();
        if (body == null) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            a(buffer);
            body = buffer.toByteArray();
            length = body.length;
        }
        c.a(length);
        c.a(out);
        for (int pos = 0; pos < length; pos += chunkSize) {
            if (pos > 0) {
                out.write((h.a_2.TYPE_3_RELATIVE_SINGLE_BYTE.value << 6) | c.chunkStreamId);
            }
            out.write(body, pos, Math.min(chunkSize, length - pos));
        }
        session.markSent(c.messageType);
    }
}
