package com.github.lormenix.simplertmp.c;

import com.github.lormenix.simplertmp.Util;
import com.github.lormenix.simplertmp.io.RtmpSessionInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class o extends i {

    private int a;

    public o(int windowAckSize, RtmpSessionInfo capabilities) {
        // Uses a type-2 header when capabilities.hasSent reports WINDOW_ACKNOWLEDGEMENT_SIZE, otherwise
        // a full type-0 header.
        super(new h( 
                capabilities.hasSent(h.b.WINDOW_ACKNOWLEDGEMENT_SIZE)
                ? h.a_2.TYPE_2_RELATIVE_TIMESTAMP_ONLY : h.a_2.TYPE_0_FULL,
                2, h.b.WINDOW_ACKNOWLEDGEMENT_SIZE));
        this.a = windowAckSize;
    }

    public o(h header) {
        super(header);
    }

    public int a() {
        return a;
    }

    @Override
    public void a(InputStream in) throws IOException {
        this.a = Util.readUnsignedInt32(in);
    }

    @Override
    protected void a(OutputStream out) throws IOException {
        Util.writeUnsignedInt32(out, this.a);
    }

    /**
     * The body is written by a(OutputStream), so no byte array or length is supplied.
     */
    @Override
    protected byte[] b() {
        return null;
    }

    @Override
    protected int c() {
        return 0;
    }

    @Override
    public String toString() {
        return "RTMP Window Acknowledgment Size";
    }

}
