package com.github.lormenix.simplertmp.packets;

import java.io.IOException;
import java.io.OutputStream;

/** An RTMP chunk header. */
public class RtmpHeader {
    /** Chunk header format: how much of the previous header on the stream is repeated. */
    public enum ChunkType {
        TYPE_0_FULL(0x00),
        TYPE_2_RELATIVE_TIMESTAMP_ONLY(0x02),
        TYPE_3_RELATIVE_SINGLE_BYTE(0x03);

        final int value;

        ChunkType(int value) {
            this.value = value;
        }
    }

    /** Message type ids. */
    public enum MessageType {
        WINDOW_ACKNOWLEDGEMENT_SIZE(0x05),
        VIDEO(0x09);

        final int value;

        MessageType(int value) {
            this.value = value;
        }
    }

    final ChunkType chunkType;
    final int chunkStreamId;
    final MessageType messageType;
    private int packetLength;

    public RtmpHeader(ChunkType chunkType, int chunkStreamId, MessageType messageType) {
        this.chunkType = chunkType;
        this.chunkStreamId = chunkStreamId;
        this.messageType = messageType;
    }

    /** Body length in bytes. */
    public int getPacketLength() {
        return packetLength;
    }

    /**
     * Set by RtmpPacket.writeTo just before each write; ContentData.readBody sizes its buffer from
     * it.
     */
    public void setPacketLength(int packetLength) {
        this.packetLength = packetLength;
    }

    /**
     * Writes the basic header (format and chunk stream id below 64), then what the format keeps:
     * timestamp, length, type and stream id for type 0, the timestamp delta for type 2. The
     * timestamps are 0 and the message stream is 0.
     */
    void writeTo(OutputStream out) throws IOException {
        // Format fills the top two bits and the id the low six, so an id of 64 or more would spill
        // into the format bits; e.g. type 3 on stream 6 gives 0xC6.
        out.write((chunkType.value << 6) | chunkStreamId);
        if (chunkType == ChunkType.TYPE_0_FULL) {
            writeInt24(out, 0);
            writeInt24(out, packetLength);
            out.write(messageType.value);
            out.write(new byte[4]);
        } else if (chunkType == ChunkType.TYPE_2_RELATIVE_TIMESTAMP_ONLY) {
            writeInt24(out, 0);
        }
    }

    /**
     * Big-endian, three bytes: write(int) keeps only the low byte of each shift, so bits above 24
     * are dropped; e.g. 300 writes 00 01 2C.
     */
    private static void writeInt24(OutputStream out, int value) throws IOException {
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
