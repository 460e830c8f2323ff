package com.github.lormenix.simplertmp.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** An AMF0 value. */
public abstract class c {
    /** Writes the value with its type marker. */
    public abstract void a(OutputStream out) throws IOException;

    /** Reads the value; its type marker has been read already. */
    public abstract void a(InputStream in) throws IOException;

    /** Encoded size in bytes, type marker included. */
    public abstract int a();
}
