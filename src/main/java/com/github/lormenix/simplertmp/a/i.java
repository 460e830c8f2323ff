package com.github.lormenix.simplertmp.a;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** An AMF0 string: marker, 2-byte length, UTF-8 bytes. */
public class i extends c {
    private String a;

    public i(String value) {
        a = value;
    }

    i() {
    }

    @Override
    public void a(OutputStream out) throws IOException {
        byte[] bytes = a.getBytes(StandardCharsets.UTF_8);
        out.write(d.TYPE_STRING);
        out.write(bytes.length >>> 8);
        out.write(bytes.length);
        out.write(bytes);
    }

    @Override
    public void a(InputStream in) throws IOException {
        int length = (in.read() << 8) | in.read();
        byte[] bytes = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(bytes, read, length - read);
            if (n < 0) {
                throw new EOFException();
            }
            read += n;
        }
        a = new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public int a() {
        return 3 + a.getBytes(StandardCharsets.UTF_8).length;
    }
}
