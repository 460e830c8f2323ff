package com.github.lormenix.simplertmp.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The AMF0 null value. */
public class f extends c {
    @Override
    public void a(OutputStream out) throws IOException {
        b(out);
    }

    @Override
    public void a(InputStream in) {
    }

    @Override
    public int a() {
        return 1;
    }

    public static void b(OutputStream out) throws IOException {
        out.write(d.TYPE_NULL);
    }
}
