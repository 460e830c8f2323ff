package com.github.lormenix.simplertmp.packets;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A message whose body is raw media bytes (audio or video data). */
public abstract class ContentData extends RtmpPacket {
    protected byte[] data;

    public ContentData(RtmpHeader header) {
        super(header);
    }

    /** Reads as many bytes as the header's length says. */
    @Override
    public void readBody(InputStream in) throws IOException {
        // The whole body is buffered at once; a length of zero gives an empty array and reads
        // nothing.
        data = new byte[header.getPacketLength()];
        int read = 0;
        while (read < data.length) {
            // read may return fewer bytes than asked, so the loop repeats until the array is full;
            // -1 means the stream ended early.
            int n = in.read(data, read, data.length - read);
            if (n < 0) {
                throw new EOFException();
            }
            read += n;
        }
    }

    @Override
    protected void writeBody(OutputStream out) throws IOException {
        out.write(data);
    }

    @Override
    protected byte[] array() {
        return data;
    }

    @Override
    protected int size() {
        return data.length;
    }
}
