/*
 * Writes packets into a ByteArrayOutputStream with a chunk size of 128 and compares the bytes, so
 * both tests fail on any change to header layout or chunk splitting.
 */
package com.github.lormenix.simplertmp.packets;

import com.github.lormenix.simplertmp.io.RtmpSessionInfo;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** RTMP packets as the pusher sends them: header, body, and chunks of the session's chunk size. */
public class PacketWriteTest {

    @Test
    public void windowAckSizeUsesARelativeHeaderOnceSent() throws IOException {
        RtmpSessionInfo session = new RtmpSessionInfo();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new WindowAckSize(2500000, session).writeTo(out, 128, session);
        assertArrayEquals(new byte[]{0x02, 0, 0, 0, 0, 0, 4, 0x05, 0, 0, 0, 0, 0x00, 0x26, 0x25, (byte) 0xA0},
                out.toByteArray());

        out.reset();
        // The same session object is passed again, and the expected output shrinks from 16 bytes
        // to 8.
        new WindowAckSize(2500000, session).writeTo(out, 128, session);
        assertArrayEquals(new byte[]{(byte) 0x82, 0, 0, 0, 0x00, 0x26, 0x25, (byte) 0xA0}, out.toByteArray());
    }

    @Test
    public void videoBodyIsReadByLengthAndSplitIntoChunks() throws IOException {
        RtmpHeader header = new RtmpHeader(RtmpHeader.ChunkType.TYPE_0_FULL, 6, RtmpHeader.MessageType.VIDEO);
        // Only this length is read from the stream: bytes 200 to 299 of the frame are left unread.
        header.setPacketLength(200);
        Video video = new Video(header);
        byte[] frame = new byte[300];
        frame[199] = 7;
        video.readBody(new ByteArrayInputStream(frame));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        video.writeTo(out, 128, new RtmpSessionInfo());
        byte[] bytes = out.toByteArray();
        // 200 body bytes in chunks of 128: a 12-byte full header and the first 128 bytes, then a
        // 1-byte header and the remaining 72.
        assertEquals(12 + 128 + 1 + 72, bytes.length);
        assertEquals(0x09, bytes[7]);
        // The continuation header for chunk stream 6 is a single byte of chunk type 3.
        assertEquals((byte) 0xC6, bytes[12 + 128]);
        // Byte 199 is the last one read, so it ends the output.
        assertEquals(7, bytes[bytes.length - 1]);
    }
}
