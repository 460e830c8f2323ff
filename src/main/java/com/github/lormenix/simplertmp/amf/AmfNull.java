/*
 * Encodes the AMF0 null as its single type-marker byte, with nothing after it.
 */
package com.github.lormenix.simplertmp.amf;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The AMF0 null value. */
public class AmfNull extends AmfData {
    @Override
    public void writeTo(OutputStream out) throws IOException {
        writeNullTo(out);
    }

    /**
     * No bytes follow the marker, so there is nothing to read.
     */
    @Override
    public void readFrom(InputStream in) {
    }

    @Override
    public int getSize() {
        return 1;
    }

    public static void writeNullTo(OutputStream out) throws IOException {
        out.write(AmfDecoder.TYPE_NULL);
    }
}
