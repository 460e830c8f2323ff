/*
 * Sends one SNTP request over UDP and reads the server's timestamps from the reply. From them it
 * works out the local clock's offset and an estimate of the current time, which getNtpTime
 * returns. Times are converted between NTP's 1900-based seconds with 32-bit fractions and Java's
 * 1970-based milliseconds.
 */
package com.pelnelix.ventures.api.utils.ntp;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/** Asks an NTP server for the time (SNTP, RFC 4330). */
public class SntpClient {
    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    /**
     * Set only by a successful request; zero before one.
     */
    private long ntpTime;

    /**
     * True when the server answered within timeout milliseconds; the time is then getNtpTime().
     * The setting ntp.server, when given, names the server to ask instead of host.
     */
    public boolean requestTime(String host, int timeout) {
        host = System.getProperty("ntp.server", host);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeout);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            buffer[0] = 0x1b; // version 3, client mode
            long requestTime = System.currentTimeMillis();
            // The local send time goes in the transmit field; the server echoes it back as the
            // originate field read below.
            writeTime(buffer, 40, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), NTP_PORT));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTime = System.currentTimeMillis();
            long originate = readTime(buffer, 24);
            long receive = readTime(buffer, 32);
            long transmit = readTime(buffer, 40);
            // Averages the two clock differences; e.g. originate 1000, receive 1500, transmit 1510
            // and response 1020 give (500 + 490) / 2 = 495, so ntpTime is 1515.
            long offset = ((receive - originate) + (transmit - responseTime)) / 2;
            ntpTime = responseTime + offset;
            return true;
        } catch (Exception e) {
            // Any failure, such as an unknown host or a timeout, returns false and leaves ntpTime
            // unchanged.
            return false;
        }
    }

    public long getNtpTime() {
        return ntpTime;
    }

    private static long read32(byte[] b, int at) {
        return ((b[at] & 0xffL) << 24) | ((b[at + 1] & 0xffL) << 16) | ((b[at + 2] & 0xffL) << 8) | (b[at + 3] & 0xffL);
    }

    private static long readTime(byte[] b, int at) {
        long seconds = read32(b, at);
        long fraction = read32(b, at + 4);
        // The fraction counts units of 1/2^32 s, so 0x80000000 gives 500 ms.
        return (seconds - OFFSET_1900_TO_1970) * 1000 + (fraction * 1000L) / 0x100000000L;
    }

    private static void writeTime(byte[] b, int at, long millis) {
        long seconds = millis / 1000L + OFFSET_1900_TO_1970;
        long fraction = (millis % 1000L) * 0x100000000L / 1000L;
        // Writes big-endian, filling the last byte first and shifting each value right by 8 after
        // every step.
        for (int i = 3; i >= 0; i--, seconds >>= 8, fraction >>= 8) {
            b[at + i] = (byte) seconds;
            b[at + 4 + i] = (byte) fraction;
        }
    }
}
