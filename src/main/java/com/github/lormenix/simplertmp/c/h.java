package com.github.lormenix.simplertmp.c;

import java.io.IOException;
import java.io.OutputStream;

/** An RTMP chunk header. */
public class h {
    /** Chunk header format: how much of the previous header on the stream is repeated. */
    public enum a_2 {
        TYPE_0_FULL(0x00),
        TYPE_2_RELATIVE_TIMESTAMP_ONLY(0x02),
        TYPE_3_RELATIVE_SINGLE_BYTE(0x03);

        final int value;

        a_2(int value) {
            this.value = value;
        }
    }

    /** Message type ids. */
    public enum b {
        WINDOW_ACKNOWLEDGEMENT_SIZE(0x05),
        VIDEO(0x09);

        final int value;

        b(int value) {
            this.value = value;
        }
    }

    final a_2 chunkType;
    final int chunkStreamId;
    final b messageType;
    private int packetLength;

    public h(a_2 chunkType, int chunkStreamId, b messageType) {
        this.chunkType = chunkType;
        this.chunkStreamId = chunkStreamId;
        this.messageType = messageType;
    }

    /** Body length in bytes. */
    public int b() {
        return packetLength;
    }

    public void a(int packetLength) {
        this.packetLength = packetLength;
    }

    /**
     * Writes the basic header (format and chunk stream id below 64), then what the format keeps:
     * timestamp, length, type and stream id for type 0, the timestamp delta for type 2. The
     * timestamps are 0 and the message stream is 0.
     */
    void a(OutputStream out) throws IOException {
        out.write((chunkType.value << 6) | chunkStreamId);
        if (chunkType == a_2.TYPE_0_FULL) {
            writeInt24(out, 0);
            writeInt24(out, packetLength);
            out.write(messageType.value);
            out.write(new byte[4]);
        } else if (chunkType == a_2.TYPE_2_RELATIVE_TIMESTAMP_ONLY) {
            writeInt24(out, 0);
        }
    }

    private static void writeInt24(OutputStream out, int value) throws IOException {
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
