package com.github.lormenix.simplertmp;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Big-endian number reading and writing for RTMP. */
public class Util {
    /** Reads a 4-byte big-endian int. */
    public static int readUnsignedInt32(InputStream in) throws IOException {
        int value = 0;
        for (int k = 0; k < 4; k++) {
            int b = in.read();
            if (b < 0) {
                throw new EOFException();
            }
            // Bytes come most significant first, so 00 00 01 02 gives 258. Values above 2^31-1
            // come back negative because Java's int is signed.
            value = (value << 8) | b;
        }
        return value;
    }

    /** Writes a 4-byte big-endian int. */
    public static void writeUnsignedInt32(OutputStream out, int value) throws IOException {
        // OutputStream.write keeps only the low 8 bits, so each shift writes one byte, top byte
        // first.
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
