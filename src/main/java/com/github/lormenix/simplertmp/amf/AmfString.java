/*
 * Writes and reads an AMF0 string as a marker byte, a big-endian 2-byte UTF-8 length and the
 * bytes; getSize matches what writeTo emits.
 */
package com.github.lormenix.simplertmp.amf;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** An AMF0 string: marker, 2-byte length, UTF-8 bytes. */
public class AmfString extends AmfData {
    private String value;

    public AmfString(String value) {
        this.value = value;
    }

    AmfString() {
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        out.write(AmfDecoder.TYPE_STRING);
        // write(int) keeps the low 8 bits, so a 300-byte string writes the length bytes 1 and 44.
        out.write(bytes.length >>> 8);
        out.write(bytes.length);
        out.write(bytes);
    }

    @Override
    public void readFrom(InputStream in) throws IOException {
        int length = (in.read() << 8) | in.read();
        byte[] bytes = new byte[length];
        int read = 0;
        // read may return fewer bytes than asked, so the loop runs until the length is filled; end
        // of stream throws EOFException.
        while (read < length) {
            int n = in.read(bytes, read, length - read);
            if (n < 0) {
                throw new EOFException();
            }
            read += n;
        }
        value = new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public int getSize() {
        // Marker plus two length bytes plus the UTF-8 byte count, e.g. "ab" gives 5.
        return 3 + value.getBytes(StandardCharsets.UTF_8).length;
    }
}
