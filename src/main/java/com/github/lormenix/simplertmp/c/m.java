package com.github.lormenix.simplertmp.c;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Base for RTMP messages whose body is a list of AMF values
 * 
 */
public abstract class m extends i {

    protected List<com.github.lormenix.simplertmp.a.c> a;

    public m(h header) {
        super(header);
    }
    
    /**
     * Creates the list on first use and stores a new f value in place of null, so the list never
     * holds null.
     */
    public void a(com.github.lormenix.simplertmp.a.c value) {
        if (this.a == null) {
            this.a = new ArrayList<com.github.lormenix.simplertmp.a.c>();
        }
        if (value == null) {
            value = new com.github.lormenix.simplertmp.a.f();
        }
        this.a.add(value);
    }
    
    /**
     * readCount is the byte count already consumed; at least one value is read even if it already
     * reaches c.b().
     */
    protected void a(InputStream in, int readCount) throws IOException {
        do {
            com.github.lormenix.simplertmp.a.c val = com.github.lormenix.simplertmp.a.d.a(in);
            this.a(val);
            readCount += val.a();
        } while (readCount < c.b());
    }
    
    /**
     * Adds a new string value
     * 
     * @param val The value
     */
    public void a(String val) {
        this.a(new com.github.lormenix.simplertmp.a.i(val));
    }
    
    protected void b(OutputStream out) throws IOException {
        if (this.a != null) {
            for (com.github.lormenix.simplertmp.a.c val : this.a)
                val.a(out);
        } else {
            // Write the null type value if we have no parameters
            com.github.lormenix.simplertmp.a.f.b(out);
        }
    }

    public List<com.github.lormenix.simplertmp.a.c> f() {
        return a;
    }
}
