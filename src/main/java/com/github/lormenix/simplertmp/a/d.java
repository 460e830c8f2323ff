package com.github.lormenix.simplertmp.a;

import java.io.IOException;
import java.io.InputStream;

/** Reads AMF0 values by their type marker. */
public class d {
    static final int TYPE_STRING = 0x02;
    static final int TYPE_NULL = 0x05;

    /** Only strings and nulls are read; any other marker is an IOException. */
    public static c a(InputStream in) throws IOException {
        int type = in.read();
        c value;
        if (type == TYPE_STRING) {
            value = new i();
        } else if (type == TYPE_NULL) {
            value = new f();
        } else {
            throw new IOException("Unsupported AMF0 type: " + type);
        }
        value.a(in);
        return value;
    }
}
