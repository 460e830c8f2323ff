package com.github.lormenix.simplertmp.c;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A message whose body is raw media bytes (audio or video data). */
public abstract class e extends i {
    protected byte[] a;

    public e(h header) {
        super(header);
    }

    /** Reads as many bytes as the header's length says. */
    @Override
    public void a(InputStream in) throws IOException {
        a = new byte[c.b()];
        int read = 0;
        while (read < a.length) {
            int n = in.read(a, read, a.length - read);
            if (n < 0) {
                throw new EOFException();
            }
            read += n;
        }
    }

    @Override
    protected void a(OutputStream out) throws IOException {
        out.write(a);
    }

    @Override
    protected byte[] b() {
        return a;
    }

    @Override
    protected int c() {
        return a.length;
    }
}
