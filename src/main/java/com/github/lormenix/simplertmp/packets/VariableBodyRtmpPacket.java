package com.github.lormenix.simplertmp.packets;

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
public abstract class VariableBodyRtmpPacket extends RtmpPacket {

    /**
     * Null until the first addData; writeVariableData then writes a single AMF null instead.
     */
    protected List<AmfData> data;

    public VariableBodyRtmpPacket(RtmpHeader header) {
        super(header);
    }
    
    /**
     * Creates the list on first use and stores a new AmfNull value in place of null, so the list
     * never holds null.
     */
    public void addData(AmfData value) {
        if (this.data == null) {
            this.data = new ArrayList<AmfData>();
        }
        if (value == null) {
            value = new AmfNull();
        }
        this.data.add(value);
    }
    
    /**
     * readCount is the byte count already consumed; at least one value is read even if it already
     * reaches header.getPacketLength().
     */
    protected void readVariableData(InputStream in, int readCount) throws IOException {
        // The running byte count is compared with the header length, so reading stops once the
        // values cover the body; e.g. readCount 10 plus a 15-byte value ends a 25-byte body.
        do {
            AmfData val = AmfDecoder.readFrom(in);
            this.addData(val);
            readCount += val.getSize();
        } while (readCount < header.getPacketLength());
    }
    
    /**
     * Adds a new string value
     * 
     * @param val The value
     */
    public void addData(String val) {
        this.addData(new AmfString(val));
    }
    
    /**
     * Values go out in list order; with no list a lone AMF null is written, so the body is never
     * empty.
     */
    protected void writeVariableData(OutputStream out) throws IOException {
        if (this.data != null) {
            for (AmfData val : this.data)
                val.writeTo(out);
        } else {
            // Write the null type value if we have no parameters
            AmfNull.writeNullTo(out);
        }
    }

    /**
     * Null when nothing has been added or read.
     */
    public List<AmfData> getData() {
        return data;
    }
}
