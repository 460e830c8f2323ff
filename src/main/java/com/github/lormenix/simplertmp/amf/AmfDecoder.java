package com.github.lormenix.simplertmp.amf;

import java.io.IOException;
import java.io.InputStream;

/** Reads AMF0 values by their type marker. */
public class AmfDecoder {
    static final int TYPE_STRING = 0x02;
    static final int TYPE_NULL = 0x05;

    /** Only strings and nulls are read; any other marker is an IOException. */
    public static AmfData readFrom(InputStream in) throws IOException {
        // read() returns -1 at the end of the stream, which ends up in the unsupported-type
        // IOException.
        int type = in.read();
        AmfData value;
        if (type == TYPE_STRING) {
            value = new AmfString();
        } else if (type == TYPE_NULL) {
            value = new AmfNull();
        } else {
            throw new IOException("Unsupported AMF0 type: " + type);
        }
        // The marker has been consumed already, as readFrom expects.
        value.readFrom(in);
        return value;
    }
}
