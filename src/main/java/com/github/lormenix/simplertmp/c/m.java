package com.github.lormenix.simplertmp.c;

import com.github.lormenix.simplertmp.amf.AmfData;
import com.github.lormenix.simplertmp.amf.AmfDecoder;
import com.github.lormenix.simplertmp.amf.AmfNull;
import com.github.lormenix.simplertmp.amf.AmfString;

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

    protected List<AmfData> a;

    public m(h header) {
        super(header);
    }
    
    /**
     * Creates the list on first use and stores a new AmfNull value in place of null, so the list never
     * holds null.
     */
    public void a(AmfData value) {
        if (this.a == null) {
            this.a = new ArrayList<AmfData>();
        }
        if (value == null) {
            value = new AmfNull();
        }
        this.a.add(value);
    }
    
    /**
     * readCount is the byte count already consumed; at least one value is read even if it already
     * reaches c.b().
     */
    protected void a(InputStream in, int readCount) throws IOException {
        do {
            AmfData val = AmfDecoder.readFrom(in);
            this.a(val);
            readCount += val.getSize();
        } while (readCount < c.b());
    }
    
    /**
     * Adds a new string value
     * 
     * @param val The value
     */
    public void a(String val) {
        this.a(new AmfString(val));
    }
    
    protected void b(OutputStream out) throws IOException {
        if (this.a != null) {
            for (AmfData val : this.a)
                val.writeTo(out);
        } else {
            // Write the null type value if we have no parameters
            AmfNull.writeNullTo(out);
        }
    }

    public List<AmfData> f() {
        return a;
    }
}
