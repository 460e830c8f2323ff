package com.github.lormenix.simplertmp.amf;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** An AMF0 value. */
public abstract class AmfData {
    /** Writes the value with its type marker. */
    public abstract void writeTo(OutputStream out) throws IOException;

    /** Reads the value; its type marker has been read already. */
    public abstract void readFrom(InputStream in) throws IOException;

    /** Encoded size in bytes, type marker included. */
    public abstract int getSize();
}
